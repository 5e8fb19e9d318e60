/*
 * Mutable holder for two raw delimited strings. It does no splitting itself, so callers must parse
 * both fields and handle null.
 */
package com.ixrelor.moneytree.model;

/**
 * 机构数据: orgData 与 orgFund 都是以 ";" 分隔的序列.
 */
public class OrgData {
    private String orgData;
    private String orgFund;

    public String getOrgData() {
        return orgData;
    }

    public void setOrgData(String orgData) {
        this.orgData = orgData;
    }

    public String getOrgFund() {
        return orgFund;
    }

    public void setOrgFund(String orgFund) {
        this.orgFund = orgFund;
    }
}
