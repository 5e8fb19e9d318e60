/*
 * Holds one article review or question, filled through setters and read through getters. Apart
 * from plain storage, addGoodNum adds one to the like count in place. No field is checked, and the
 * strings stay null until set.
 */
package com.ixrelor.moneytree.bean;

/**
 * 文章评价或提问. type 区分提问与评价(option 1 好评, 2 中评, 3 差评); 提问带 answer 和点赞数 good.
 * checkGood 记录本机是否已点过赞.
 */
public class SuggestionBean {
    private long id;
    private int type;
    private int status;
    /**
     * Boxed Long, unlike id, so it can be null when no user was set. Unboxing it into a long in
     * that case throws.
     */
    private Long userId;
    private String nickname;
    private String avatarPath;
    private String suggestion;
    private String answer;
    private int option;
    /**
     * Like count as received; it changes locally only through setGood or addGoodNum.
     */
    private int good;
    /**
     * Starts false and is set only through setCheckGood.
     */
    private boolean checkGood;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public boolean isCheckGood() {
        return checkGood;
    }

    public void setCheckGood(boolean checkGood) {
        this.checkGood = checkGood;
    }

    /**
     * Raises the count by one and leaves checkGood alone, so a caller that wants both changes must
     * also call setCheckGood.
     */
    public void addGoodNum() {
        good++;
    }
}
