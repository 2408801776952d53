package com.syletia.app.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.utils.util.GsonProvider;
import com.syletia.AppApplication;
import com.syletia.app.bean.infor.UserInfor;
import com.syletia.app.view.login.QuickLoginActivity;
import com.syletia.app.view.user.userinfo.activity.WebActivity;

import java.util.Observable;

/**
 * 当前登录的用户：登录接口返回的 UserInfor 存在配置文件里，变化时通知观察者
 */
public class UserManager extends Observable {

    /** 打开登录页时的 requestCode，登录成功后以 RESULT_OK 返回 */
    public static final int REQUEST_LOGIN = 190;
    private static final String KEY_USER = "b_user_infor";

    private static UserManager instance;
    private UserInfor user;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
            String json = AppApplication.getApp().getStringInConfigFile(KEY_USER, "");
            if (!TextUtils.isEmpty(json)) {
                instance.user = GsonProvider.getInstance().getGson().fromJson(json, UserInfor.class);
            }
        }
        return instance;
    }

    public boolean isLogin() {
        return user != null && !TextUtils.isEmpty(user.getUid());
    }

    public UserInfor getUser() {
        return user;
    }

    /**
     * 设为当前用户（不存入配置文件）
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
     * 存下当前用户
     */
    public void saveCurrentUser(UserInfor userInfor) {
        saveUser(userInfor);
    }

    /**
     * 保存用户（null 为退出登录）并通知观察者
     */
    public void saveUser(UserInfor userInfor) {
        user = userInfor;
        AppApplication.getApp().saveStringInConfigFile(KEY_USER,
                userInfor == null ? "" : GsonProvider.getInstance().getGson().toJson(userInfor));
        setChanged();
        notifyObservers(userInfor);
    }

    /**
     * 打开登录页，登录成功后回到 activity 的 onActivityResult(190, RESULT_OK)
     */
    public void toLogin(Activity activity) {
        activity.startActivityForResult(new Intent(activity, QuickLoginActivity.class), REQUEST_LOGIN);
    }

    /**
     * 登录成功：通知观察者；finishLogin 为 true 时登录页以 RESULT_OK 关闭
     */
    public void onLoginSuccess(Activity activity, boolean finishLogin) {
        setChanged();
        notifyObservers(user);
        if (finishLogin) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * 用户信息有变化（绑定手机、改密码等）后让观察者按当前用户刷新
     */
    public void refreshUser(Context context, boolean showLoading) {
        setChanged();
        notifyObservers(user);
    }

    /**
     * 手机号中间四位以 * 显示
     */
    public String getMobileText() {
        String mobile = user == null ? null : user.getMobile();
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public void openWeb(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
