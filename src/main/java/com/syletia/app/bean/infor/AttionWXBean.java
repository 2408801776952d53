/*
 * Holds only the invite code string from the reply, read through one getter.
 */
package com.syletia.app.bean.infor;


/**
 * 关注公众号任务的邀请码
 */
public class AttionWXBean {
    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }
}
