/*
 * Serializable holder for one user in a praise list, with id, name, avatar and VIP flag strings.
 * It has getters only and no setters.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 点赞用户列表中的一个用户（Praise/threadPraiseList）
 */
public class UserBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String user_id;
    private String username;
    private String avatar;
    /** "1" 为 VIP */
    private String vip;

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVip() {
        return vip;
    }
}
