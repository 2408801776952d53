/*
 * Holds the logged-in user as a UserInfor in memory and broadcasts changes through
 * java.util.Observable. getInstance seeds it once from AppApplication's stored login. saveUser,
 * onLoginSuccess and refreshUser call setChanged and then notifyObservers, while setUser and
 * updateUserInfo replace the user without notifying. Login opens QuickLoginActivity for a result
 * with REQUEST_LOGIN, and the many variant methods all end in toLogin, onLoginSuccess, saveUser or
 * refreshUser. refreshUser fetches a fresh id, nickname, avatar and phone number from LoginManager
 * and merges them into the existing user object.
 */
package com.syletia.app.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syletia.AppApplication;
import com.syletia.app.bean.infor.UserInfor;
import com.syletia.app.bean.infor.UserTask;
import com.syletia.app.view.login.QuickLoginActivity;
import com.syletia.app.view.user.userinfo.activity.WebActivity;
import com.syletia.bean.UserInfo;
import com.syletia.listener.LoginCallback;
import com.syletia.utils.LoginManager;
import com.velbenix.account.utils.DialogUtils;

import java.util.Observable;

/**
 * 当前登录的用户：启动时取程序的登录用户（帐号模块存着），登录接口返回的 UserInfor 放在内存里，变化时通知观察者
 */
public class UserManager extends Observable {

    /** 打开登录页时的 requestCode，登录成功后以 RESULT_OK 返回 */
    public static final int REQUEST_LOGIN = 190;

    private static UserManager instance;
    /**
     * Null when nobody is logged in. Observers receive the new value, including null, through
     * notifyObservers.
     */
    private UserInfor user;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
            // The user is seeded only when the instance is first created; later logins must go
            // through the save or set methods.
            if (AppApplication.getApp().isLogin()) {
                instance.user = toUserInfor(AppApplication.getApp().getUserInfo(), null);
            }
        }
        return instance;
    }

    public boolean isLogin() {
        // A user object with an empty uid counts as logged out.
        return user != null && !TextUtils.isEmpty(user.getUid());
    }

    public UserInfor getUser() {
        return user;
    }

    /** 同 getUser */
    public UserInfor getUserInfo() {
        return user;
    }

    public UserInfor getUserInfor() {
        return user;
    }

    public UserInfor getCurrentUser() {
        return user;
    }

    /**
     * 设为当前用户（不通知观察者）
     */
    public void setUser(UserInfor userInfor) {
        user = userInfor;
    }

    /**
     * 用登录、注册接口返回的用户更新当前用户
     */
    public void updateUserInfo(UserInfor userInfor) {
        setUser(userInfor);
    }

    /**
     * 换当前用户并通知观察者
     */
    public void saveCurrentUser(UserInfor userInfor) {
        saveUser(userInfor);
    }

    /**
     * 换当前用户（null 为退出登录）并通知观察者
     */
    public void saveUser(UserInfor userInfor) {
        user = userInfor;
        // setChanged is required, because Observable.notifyObservers does nothing unless the
        // changed flag is set.
        setChanged();
        notifyObservers(userInfor);
    }

    /** 同 saveUser */
    public void saveUserInfo(UserInfor userInfor) {
        saveUser(userInfor);
    }

    /**
     * 换当前用户的任务并通知观察者
     */
    public void saveTask(UserTask task) {
        // Requires a logged-in user, since the task is set on the existing object before it is
        // saved again.
        user.setTask(task);
        saveUser(user);
    }

    /**
     * 打开登录页，登录成功后回到 activity 的 onActivityResult(190, RESULT_OK)
     */
    public void toLogin(Activity activity) {
        activity.startActivityForResult(new Intent(activity, QuickLoginActivity.class), REQUEST_LOGIN);
    }

    /** 同 toLogin */
    public void login(Activity activity) {
        toLogin(activity);
    }

    public void startLogin(Activity activity) {
        toLogin(activity);
    }

    /**
     * 登录成功：通知观察者；finishLogin 为 true 时登录页以 RESULT_OK 关闭
     */
    public void onLoginSuccess(Activity activity, boolean finishLogin) {
        setChanged();
        // Notifies observers with the user already held; this method does not change the user.
        notifyObservers(user);
        if (finishLogin) {
            // onActivityResult in the page that opened login looks for RESULT_OK together with
            // REQUEST_LOGIN.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /** 同 onLoginSuccess */
    public void finishLogin(Activity activity, boolean finishLogin) {
        onLoginSuccess(activity, finishLogin);
    }

    /**
     * 登录页返回 RESULT_OK 后：通知观察者
     */
    public void onLoginSuccess(Activity activity) {
        onLoginSuccess(activity, false);
    }

    public void handleLoginResult(Activity activity) {
        onLoginSuccess(activity, false);
    }

    /**
     * 向帐号模块重新取当前用户（程序的 LoginManager.flushUserInfo），取到后更新 id、昵称、头像和手机号并通知观察者；
     * showLoading 为 true 时取的过程中显示加载框
     */
    public void refreshUser(Context context, final boolean showLoading) {
        if (showLoading) {
            DialogUtils.getInstance().showProgressDialog(context);
        }
        LoginManager.getInstence().flushUserInfo(context, false, false, new LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                if (showLoading) {
                    DialogUtils.getInstance().dismissProgressDialog();
                }
                // Merging into the current user keeps its task and other fields and overwrites
                // only the id, nickname, avatar and mobile. With no current user, a new one with
                // an empty task is built.
                saveUser(toUserInfor(userInfo, user));
            }
        });
    }

    /** 同 refreshUser(context, false) */
    public void refreshUser(Context context) {
        refreshUser(context, false);
    }

    public void updateUserInfo(Context context) {
        refreshUser(context, false);
    }

    /** 同 refreshUser */
    public void refreshUserInfo(Context context, boolean showLoading) {
        refreshUser(context, showLoading);
    }

    /**
     * 程序登录用户的 id、昵称、头像和手机号写进 infor；infor 为 null 时新建一个，任务为空
     */
    private static UserInfor toUserInfor(UserInfo userInfo, UserInfor infor) {
        if (infor == null) {
            infor = new UserInfor();
            infor.setTask(new UserTask());
        }
        infor.setUid(userInfo.getId());
        infor.setNickName(userInfo.getNickname());
        infor.setHeadPic(userInfo.getUserImg());
        // A missing account information block leaves the mobile number null.
        infor.setMobile(userInfo.getAccountInformation() == null ? null : userInfo.getAccountInformation().phone_number);
        return infor;
    }

    /**
     * 手机号中间四位以 * 显示
     */
    public String getMobileText() {
        String mobile = user == null ? null : user.getMobile();
        // Null or empty values, and numbers shorter than 11 characters, are returned unmasked.
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            return mobile;
        }
        // Example: 13812345678 becomes 138****5678. Characters 3 to 6 are replaced and the rest is
        // kept, so longer strings keep their extra tail.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** 同 openWeb */
    public void openWebPage(Activity activity, String title, String url) {
        openWeb(activity, title, url);
    }

    public void openWeb(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        // Passes the title and url to WebActivity as Intent extras under those names.
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
