/*
 * Holds the signed-in user's profile fields and task data. Most fields have setters so the local
 * copy can be updated in place. loginType has only a getter, so it keeps the value the object was
 * built with. The password can be set but is never read back through this class. The task is held
 * by reference, so setTask replaces the whole UserTask object.
 */
package com.syletia.app.bean.infor;


/**
 * 登录接口返回的用户：id、昵称、头像、签名、手机号、登录方式（1 手机、2 第三方、3 已绑定）和任务信息
 */
public class UserInfor {
    private String uid;
    private String nickName;
    private String headPic;
    private String signature;
    private String mobile;
    private String password;
    private String loginType;
    private UserTask task;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginType() {
        return loginType;
    }

    public UserTask getTask() {
        return task;
    }

    public void setTask(UserTask task) {
        this.task = task;
    }
}
