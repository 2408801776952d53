/*
 * Plain holder for one participation record, with an int type plus user id, nickname, avatar,
 * purchase and datetime strings, all read and written through unchecked getters and setters.
 */
package com.syletia.bean;

/**
 * 夺宝参与记录的一条：type 为 1 时是占位行
 */
public class UserIndianaList {

    /**
     * Defaults to 0 when never set, so a fresh instance is not a placeholder row; placeholder rows
     * carry 1.
     */
    private int type;
    private String user_id;
    private String nick_name;
    private String avatar;
    private String buy;
    private String datetime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
