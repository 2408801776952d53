/*
 * Holds one user's id, nickname and avatar address as settable strings. UserHomePageAttBean
 * extends it unchanged, and PostDetailEntity keeps a list of these for the users who liked a post.
 */
package com.syletia.app.bean.comment;


/**
 * 赞过的用户（或主页关注的人）：id、昵称、头像
 */
public class PariseBean {
    private String uid;
    private String nickName;
    private String headPic;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
