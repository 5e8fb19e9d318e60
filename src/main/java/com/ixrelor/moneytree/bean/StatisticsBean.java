/*
 * Holds one int log id, which reads 0 until it is set. The value is never checked.
 */
package com.ixrelor.moneytree.bean;

/**
 * 页面统计上报后服务器返回的日志 id, 离开页面时再用它上报.
 */
public class StatisticsBean {
    private int page_log_id;

    public int getPage_log_id() {
        return page_log_id;
    }

    public void setPage_log_id(int page_log_id) {
        this.page_log_id = page_log_id;
    }
}
