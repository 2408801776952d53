/*
 * Runs the app's login flows on top of the account SDK, turning each result into shared user state
 * and into callbacks sent through one Handler. Automatic, uid and third-party login all fetch the
 * expanded account info, build a UserInfo and store it on the application object. They then run
 * applyLoginState, always in loginByUid and only for fresh data elsewhere, and post numbered
 * messages: 0 or 6 for fresh success, 1 for cached data, 3 to close the progress dialog, 4 for
 * failure, 5 for the shop query and 7 for the first-login reward dialog.
 */
package com.syletia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.velbenix.account.AccountManager;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.LoginListener;
import com.velbenix.account.activity.LoginHistoryActivity;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.UserConfig;
import com.norrano.news.utils.ToastUtils;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.bean.UserInfo;
import com.syletia.config.AppConfig2;
import com.syletia.listener.LoginCallback;
import com.syletia.view.login.LoginStateNotifier;
import com.syletia.view.shop.ShopMessageManager;
import com.syletia.view.user.info.EditAccountPwdActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LoginManager {

    private static LoginManager instance;

    private LoginManager() {
    }

    public static LoginManager getInstence() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Built with the no-argument Handler constructor, so it handles messages on the Looper of the
     * thread that first calls getInstence. Posting here moves callbacks from SDK threads onto that
     * thread. When obj is set, it is the LoginCallback to notify.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fresh login: marks the user info as refreshed and passes it to the callback.
                // Login-state listeners are told only here, not for cached logins.
                case 0:        // 登录
                    if (msg.obj != null) {
                        AppApplication.getApp().getUserInfo().setIsFlush(true);
                        ((LoginCallback) msg.obj).onLoginSuccess(AppApplication.getApp().getUserInfo());
                    }
                    LoginStateNotifier.getInstence().onUserLoginOrLoginOut();
                    break;
                // Cached login: the flag is set to false so the callback can tell cached data from
                // fresh data.
                case 1://取缓冲登录
                    if (msg.obj != null) {
                        AppApplication.getApp().getUserInfo().setIsFlush(false);
                        ((LoginCallback) msg.obj).onLoginSuccess(AppApplication.getApp().getUserInfo());
                    }
                    break;
                case 3:        // 取消滚动对话框
                    DialogUtils.getInstance().dismissProgressDialog();
                    break;
                case 4:// 登录失败
                    DialogUtils.getInstance().dismissProgressDialog();
                    if (msg.obj != null) {
                        ((LoginCallback) msg.obj).onLoginError();
                    }
                    break;
                case 5: //查询商家消息
                    ShopMessageManager.getInstance().requestShopMsg();
                    break;
                // Has no break, so after the callback it falls through to case 7 and a refresh
                // ends with the first-login check; that check does nothing unless hasLoginReward
                // is set.
                case 6:   // 刷新用户信息后继续显示首次登录提示
                    if (msg.obj != null) {
                        AppApplication.getApp().getUserInfo().setIsFlush(true);
                        ((LoginCallback) msg.obj).onLoginSuccess(AppApplication.getApp().getUserInfo());
                    }
                case 7:
                    showFristLoginDialog();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Logs in with the given user id, then fetches the expanded account info. Unlike loginSuccess,
     * it runs applyLoginState on cached data too and sends the shop query only for fresh data.
     */
    public void loginByUid(final Context context, String id, final boolean showProgress, final LoginCallback callback) {
        if (showProgress)
            DialogUtils.getInstance().showProgressDialog(context, "正在登录");
        AccountSdk.getInstance(context).loginByUid(context, id, new LoginListener() {

            @Override
            public void onLoginSuccess(final AccountInformation information) {
                if (showProgress)
                    DialogUtils.getInstance().showProgressDialog(context);
                StatisticsManager.getInstence().thLogin(information.login_type, 1);
                AccountSdk.getInstance(context).getExpandAccountInformation(context, new AccountManager.ExpandAccountCallback() {
                    @Override
                    public void success(boolean cache, String backInfo) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserInfo(information, backInfo);
                        AppApplication.getApp().setUserInfo(userInfo);
                        applyLoginState(userInfo);
                        AppConfig2.isUpgrading = true;
                        userInfo.setIsFlush(true);
                        Message resulMsg = Message.obtain();
                        resulMsg.what = 0;
                        // The success message is sent only when there is a callback; without one,
                        // the shared state has still been updated above.
                        if (callback != null) {
                            callback.setUserInfo(userInfo);
                            resulMsg.obj = callback;
                            messageHandler.sendMessage(resulMsg);
                        }
                        if (showProgress) {
                            messageHandler.sendEmptyMessage(3);
                        }
                        if (!cache)
                            messageHandler.sendEmptyMessage(5);
                    }

                    @Override
                    public void faild(String s) {
                        if (showProgress) {
                            messageHandler.sendEmptyMessage(3);
                        }
                        Message resulMsg = Message.obtain();
                        resulMsg.what = 4;
                        resulMsg.obj = callback;
                        messageHandler.sendMessage(resulMsg);
                    }
                }, showProgress, false);
            }

            @Override
            public void onLoginFailure(int errorCode, String errorMessage) {

            }

            @Override
            public void onLoginCancel() {

            }
        });
    }

    public void toLogin(Activity context) {
        if (context == null || context.isFinishing())
            return;
        Intent intent = new Intent(context, LoginHistoryActivity.class);
        context.startActivity(intent);
    }

    public void login(Context context) {
        login(context, false, null);
    }

    /**
     * Tries the SDK's automatic login. Failure and cancel report to the callback directly, not
     * through the handler, while success goes through loginSuccess.
     */
    public void login(final Context context, final boolean showProgress, final LoginCallback callback) {
        AccountSdk.getInstance(context).loginAuto(context, new LoginListener() {

            @Override
            public void onLoginSuccess(final AccountInformation information) {
                loginSuccess(information, showProgress, context, callback);
            }

            @Override
            public void onLoginFailure(int errorCode, String errorMessage) {
                if (callback != null)
                    callback.onLoginError();
                if (showProgress) {
                    messageHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onLoginCancel() {
                if (callback != null) {
                    callback.onLoginCancle();
                }
                if (showProgress) {
                    messageHandler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Shared success step for automatic and third-party login: counts the login in statistics,
     * fetches the expanded account info and posts loginSuccess on LiveEventBus, then branches on
     * whether the info came from cache.
     */
    public void loginSuccess(final AccountInformation information, final boolean showProgress, final Context context, final LoginCallback callback) {
        StatisticsManager.getInstence().thLogin(information.login_type, 1);
        if (showProgress)
            DialogUtils.getInstance().showProgressDialog(context);
        AccountSdk.getInstance(context).getExpandAccountInformation(context, new AccountManager.ExpandAccountCallback() {

            @Override
            public void success(boolean cache, String backInfo) {
                LiveEventBus.get("loginSuccess", Boolean.class).postOrderly(true);
                // Fresh info: full state update, then messages 0 (only with a callback), 3 and 5,
                // handled in that order, so the callback runs before the dialog closes. If
                // applyLoginState queued message 7, that runs first.
                if (!cache) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserInfo(information, backInfo);
                    AppApplication.getApp().setUserInfo(userInfo);
                    applyLoginState(userInfo);
                    AppConfig2.isUpgrading = true;
                    userInfo.setIsFlush(true);
                    Message resulMsg = Message.obtain();
                    resulMsg.what = 0;
                    if (callback != null) {
                        callback.setUserInfo(userInfo);
                        resulMsg.obj = callback;
                        messageHandler.sendMessage(resulMsg);
                    }
                    if (showProgress) {
                        messageHandler.sendEmptyMessage(3);
                    }
                    messageHandler.sendEmptyMessage(5);
                } else {
                    if (showProgress) {
                        messageHandler.sendEmptyMessage(3);
                    }
                    if (TextUtils.isEmpty(backInfo)) {
                        return;
                    }
                    UserInfo userInfo = new UserInfo();
                    userInfo.setIsFlush(false);
                    userInfo.setUserInfo(information, backInfo);
                    AppApplication.getApp().setUserInfo(userInfo);
                    SharePrefUtils.saveSharePf("cancel_login", false);
                    if (callback != null) {
                        callback.setUserInfo(userInfo);
                        Message resulMsg = Message.obtain();
                        resulMsg.what = 1;
                        resulMsg.obj = callback;
                        messageHandler.sendMessage(resulMsg);
                    }
                }
            }

            @Override
            public void faild(String s) {
                if (showProgress) {
                    messageHandler.sendEmptyMessage(3);
                }
                // obj may be null here; case 4 still closes the dialog and only skips the
                // callback.
                Message resulMsg = Message.obtain();
                resulMsg.what = 4;
                resulMsg.obj = callback;
                messageHandler.sendMessage(resulMsg);
            }
        }, true);
    }

    /**
     * Resets the cancel and avatar-loaded flags and sets hasLoginReward from the login score. A
     * score of "0" means no reward; any other value, null included, sets the flag and queues
     * message 7.
     */
    private void applyLoginState(UserInfo userInfo) {
        SharePrefUtils.saveSharePf("cancel_login", false);
        AppConfig2.isAvatarLoaded = false;
        if ("0".equals(userInfo.getLoginScore())) { //没有登录奖励积分
            AppConfig2.hasLoginReward = false;
        } else {
            AppConfig2.hasLoginReward = true;
            messageHandler.sendEmptyMessage(7);
        }
    }

    /**
     * Refresh path that runs only when the SDK reports the expanded info needs refreshing. It uses
     * the SDK getter without a callback and posts no callback message, only the possible message 7
     * from applyLoginState.
     */
    public void flushUserInfo(Context ctx) {
        if (AccountSdk.getInstance(ctx).isNeedRefresExAccount()) {
            String backInfo = AccountSdk.getInstance(ctx).getExpandAccountInformation(ctx);
            if (!TextUtils.isEmpty(backInfo)) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserInfo(AccountSdk.getInstance(ctx).getCurrLoginedAccInfo(ctx), backInfo);
                AppApplication.getApp().setUserInfo(userInfo);
                applyLoginState(userInfo);
            }
        }
    }

    /**
     * Callback refresh. Fresh info goes through applyLoginState and message 6, which also runs the
     * first-login check. Cached info only replaces the stored user and resets the cancel and
     * avatar flags before sending message 1. isUpgrading is applied only to fresh info.
     */
    public void flushUserInfo(final Context ctx, final boolean isUpgrading, boolean useCache, final LoginCallback callback) {
        AccountSdk.getInstance(ctx).getExpandAccountInformation(ctx, new AccountManager.ExpandAccountCallback() {

            @Override
            public void success(boolean cache, String backInfo) {
                if (!cache) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserInfo(AccountSdk.getInstance(ctx).getCurrLoginedAccInfo(ctx), backInfo);
                    AppApplication.getApp().setUserInfo(userInfo);
                    applyLoginState(userInfo);
                    AppConfig2.isUpgrading = isUpgrading;
                    userInfo.setIsFlush(true);
                    Message resulMsg = Message.obtain();
                    resulMsg.what = 6;
                    resulMsg.obj = callback;
                    messageHandler.sendMessage(resulMsg);
                } else {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserInfo(AccountSdk.getInstance(ctx).getCurrLoginedAccInfo(ctx), backInfo);
                    AppApplication.getApp().setUserInfo(userInfo);
                    userInfo.setIsFlush(false);
                    SharePrefUtils.saveSharePf("cancel_login", false);
                    AppConfig2.isAvatarLoaded = false;
                    Message resulMsg = Message.obtain();
                    resulMsg.what = 1;
                    resulMsg.obj = callback;
                    messageHandler.sendMessage(resulMsg);
                }
            }

            @Override
            public void faild(String s) {
                // Unlike loginSuccess, a failure here queues no message when there is no callback.
                Message resulMsg = Message.obtain();
                resulMsg.what = 4;
                if (callback != null) {
                    resulMsg.obj = callback;
                    messageHandler.sendMessage(resulMsg);
                }
            }
        }, true, useCache);
    }

    /**
     * Sends a third-party login request built from the given fields. Each value is concatenated to
     * "", so a null becomes the text "null". The push client id and tags are added only when a
     * client id is set.
     */
    public void otherLoginRequest(final Activity context, int login_type, String user_id,
                                  final String loginName, final String loginPwd
            , String faceHeadUrl, String nickname, final LoginCallback callback) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("controller", "login");
        param.put("login_type", "" + login_type);
        param.put("user_id", "" + user_id);
        param.put("login_name", "" + loginName);
        param.put("login_pwd", "" + loginPwd);
        param.put("th_avatar_url", "" + faceHeadUrl);
        param.put("th_account_nickname", "" + nickname);
        if (!TextUtils.isEmpty(UserConfig.clientId)) {
            param.put("client_id", UserConfig.clientId);
            param.put("push_tags", UserConfig.pushTags);
        }
        HttpClient.getInstance().request(context, "mier_login", param, true, new HttpRequestStateListener(context) {

            @Override
            public void requestSuccess(String url, String result) {
                // On the UI thread, the response is parsed and the given password and current time
                // are attached. The account is then cached and made current, and loginSuccess runs
                // with the progress dialog shown.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AccountInformation info = new Gson().fromJson(result, AccountInformation.class);
                        info.login_pwd = loginPwd;
                        info.last_login_time = System.currentTimeMillis();
                        AccountManager.getInstance(context).cacheAccountInfo(info);
                        AccountManager.getInstance(context).setCurrLoginedAccount(info);
                        loginSuccess(info, true, context, callback);

                    }
                });
            }
        });
    }

    /**
     * Returns true only for a logged-in user who may go on. A type-1 user whose username status is
     * not "1" is sent to EditAccountPwdActivity with from as the type extra. A logged-out user
     * starts an automatic login with a progress dialog. Both cases return false.
     */
    public boolean isRefularArmy(Context mContext, int from) {
        if (AppApplication.getApp().isLogin()) {
            UserInfo userInfo = AppApplication.getApp().getUserInfo();
            if (AppApplication.getApp().getUserType() == 1 && !"1".equals(userInfo.getUsername_status())) {
                Intent intent = new Intent(mContext, EditAccountPwdActivity.class);
                intent.putExtra("type", from);
                mContext.startActivity(intent);
                return false;
            }
            return true;
        } else {
            login(mContext, true, null);
            return false;
        }
    }

    /**
     * Needs a tracked activity, a logged-in user and hasLoginReward, and clears the flag when
     * done, so one reward flag gives one dialog. A pending level-up ("1") shows the upgrade dialog
     * instead of the reward.
     */
    public static void showFristLoginDialog() {
        Activity activity = AppManager.getAppManager().getLastActivity();
        if (activity == null)
            return;
        // 显示首次登陆时奖励积分
        if (AppApplication.getApp().isLogin()) {
            if (AppConfig2.hasLoginReward) {
                if (AppApplication.getApp().getUserInfo().getIs_upgrade().equals("1")) {
                    AppApplication.getApp().getUserInfo().setIs_upgrade("0");
                    KeyboardUtils.showUpgrade(activity, AppApplication.getApp().getUserInfo().getLevel());
                } else {
                    UserInfo userInfo = AppApplication.getApp().getUserInfo();
                    // The last day seen is stored per user id as a yyMMdd number.
                    String currentKey = "current_login_time" + userInfo.getId();
                    long currentTime = Long.valueOf(TimeUtils.getCurrentTime("yyMMdd"));
                    long cuttentLoginTime = SharePrefUtils.getSharePf().getLong(currentKey, -1);
                    // No stored day, or a gap of 7 or more days, shows the reward dialog;
                    // otherwise a new day only shows a toast. The stored day moves forward on each
                    // new day, so with visits 3 days apart the gap never reaches 7 and only the
                    // toast appears.
                    if (cuttentLoginTime == -1 || daysBetween(cuttentLoginTime, currentTime) >= 7) {
                        SharePrefUtils.getSharePf().edit().putLong(currentKey, currentTime).commit();
                        KeyboardUtils.showIntoAppDialog(activity, userInfo.getLoginScore(), userInfo.getLoginGold(), activity.getResources().getString(R.string.mainactivity_login_dayone));
                    } else {
                        if (cuttentLoginTime != currentTime) {
                            SharePrefUtils.getSharePf().edit().putLong(currentKey, currentTime).commit();
                            ToastUtils.makeText(activity.getResources().getString(R.string.mainactivity_one));
                        }
                    }
                }
                AppConfig2.hasLoginReward = false;
            }
        }
    }

    /**
     * Turns two yyMMdd numbers into a whole number of days. %06d restores a leading zero lost in
     * the numeric form, and rounding the millisecond difference absorbs a 23- or 25-hour day. If
     * parsing fails, it returns the raw difference, which matches the day count only within the
     * same month.
     */
    private static long daysBetween(long from, long to) {
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd", Locale.US);
        try {
            long start = format.parse(String.format(Locale.US, "%06d", from)).getTime();
            long end = format.parse(String.format(Locale.US, "%06d", to)).getTime();
            return Math.round((end - start) / 86400000d);
        } catch (ParseException e) {
            return to - from;
        }
    }

}
