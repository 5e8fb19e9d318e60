/*
 * Holds a user id, nickname and avatar path. UserDetailInfoBusiness keys its table rows by user_id
 * and replaces a row on conflict. Its queryBykey returns an instance with user_id 0 and null texts
 * when no row matches.
 */
package com.ixrelor.moneytree.act.db.entity;

/**
 * 用户资料: 用户 id、昵称和头像地址. 从服务器取得后存入本地数据库(UserDetailInfoBusiness).
 */
public class UserDetailBean {
    private long user_id;
    private String nickname;
    private String avatar_path;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_path() {
        return avatar_path;
    }

    public void setAvatar_path(String avatar_path) {
        this.avatar_path = avatar_path;
    }
}
