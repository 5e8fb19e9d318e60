/*
 * Mutable holder for one recorded user interaction: user, app version, time, action, page and
 * button, plus three free-form extra strings. Every field is a boxed type or a String, so any of
 * them can be null when unset, and the accessors pass values through without checks.
 */
package com.ixrelor.moneytree.model;

/**
 * 行为监测轨迹表 touch_history 的一行.
 */
public class MTTouchHistoryModel {
    private String userId;
    private String appVersion;
    /**
     * This is a boxed Long rather than a long, so callers that unbox it, for arithmetic or into a
     * primitive, must handle null first.
     */
    private Long touchTime;
    private Integer touchAction;
    private String touchPage;
    private String touchButton;
    /**
     * The three extras carry no fixed meaning in this class, so the code that writes them and the
     * code that reads them must agree on their use.
     */
    private String extra1;
    private String extra2;
    private String extra3;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Long getTouchTime() {
        return touchTime;
    }

    public void setTouchTime(Long touchTime) {
        this.touchTime = touchTime;
    }

    public Integer getTouchAction() {
        return touchAction;
    }

    public void setTouchAction(Integer touchAction) {
        this.touchAction = touchAction;
    }

    public String getTouchPage() {
        return touchPage;
    }

    public void setTouchPage(String touchPage) {
        this.touchPage = touchPage;
    }

    public String getTouchButton() {
        return touchButton;
    }

    public void setTouchButton(String touchButton) {
        this.touchButton = touchButton;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }
}
