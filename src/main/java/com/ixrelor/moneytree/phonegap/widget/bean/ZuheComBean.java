/*
 * Holds a parsed portfolio reply; result stays null until it is set, and each poolstock entry
 * supplies its stockId and marketId.
 */
package com.ixrelor.moneytree.phonegap.widget.bean;

import java.util.List;

/**
 * 一个组合及其股票.
 */
public class ZuheComBean {
    private List<poolstock> result;

    public List<poolstock> getResult() {
        return result;
    }

    public void setResult(List<poolstock> result) {
        this.result = result;
    }
}
