/*
 * Read-only holder for a post author's name, group and group logo. It has getters only, so its
 * fields are set only by reflection-based parsing such as Gson.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 被回复评论所在文章/帖子的作者信息（comment_chat 的 post_data.post_userinfo）
 */
public class ComPosterInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String from_username;
    private String user_group;
    private String user_group_logo;

    public String getFrom_username() {
        return from_username;
    }

    public String getUser_group() {
        return user_group;
    }

    public String getUser_group_logo() {
        return user_group_logo;
    }
}
