/*
 * Adds a user's id, nickname, avatar and signature to the follow status inherited from
 * AttentionStautsBean. One row therefore carries both who the user is and whether they are
 * followed.
 */
package com.syletia.app.bean.infor;


/**
 * 关注或粉丝列表里的一个用户，status 为关注状态（0 未关注）
 */
public class AttentionAndFansBean extends AttentionStautsBean {
    private String uid;
    private String nickName;
    private String headPic;
    private String signature;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getSignature() {
        return signature;
    }
}
