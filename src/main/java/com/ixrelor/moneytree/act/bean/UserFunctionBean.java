/*
 * Holds only the sn string that identifies one function the user has.
 */
package com.ixrelor.moneytree.act.bean;

/**
 * 用户已开通的一项功能, 以 sn 标识.
 */
public class UserFunctionBean {
    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
