/*
 * Entry point that other modules use for login, account screens and account state. A lazily
 * created singleton reads the app id, auth value and enabled login types from manifest meta-data
 * once, and holds the login and pay listeners and the API code. Most queries delegate to
 * AccountManager, which reads the persisted current account each time, so isLogin and similar
 * checks reflect storage rather than cached state. Every screen jump goes through startActivity,
 * which picks the launch mode from the context type.
 */
package com.velbenix.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velbenix.account.activity.AssociationListActivity;
import com.velbenix.account.activity.LoginAndRegisterActivity;
import com.velbenix.account.activity.LoginHistoryActivity;
import com.velbenix.account.activity.NewCompleteMobileInfoActivity;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.entity.AppConfig;
import com.velbenix.account.entity.AppInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.ManifestFileUtils;
import com.velbenix.account.utils.SharedPreferencesUtils;
import com.velbenix.account.utils.UserConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 账号管家单例，其他模块直接调用它实现跳转和登录。
 */
public class AccountSdk {

    /**
     * Created on the first getInstance call and dropped by cleanData. The next getInstance then
     * rebuilds it from the manifest, losing the listeners and keys set on the old instance.
     */
    private static AccountSdk instance = null;

    private LoginListener loginListener;
    private PayListener payListener;

    private String aesKey;

    private AppInformation appInformation;
    private AppConfig appConfig;

    private ShareManager shareManager;

    /**
     * Static, so it can be set without an instance and survives cleanData.
     */
    private static boolean needRefreshExpandAccount = false;

    private String apiCode;

    public String getApiCode() {
        return apiCode;
    }

    public void setApiCode(String apiCode) {
        this.apiCode = apiCode;
    }

    /**
     * 释放数据
     */
    public static void cleanData() {

        instance = null;
    }

    /**
     * 是否需要刷新扩展验证
     */
    public boolean isNeedRefresExAccount() {


        // Read and reset in one call: the first caller after the flag is set gets true, and later
        // callers get false until it is set again.
        boolean temp = needRefreshExpandAccount;

        if (needRefreshExpandAccount) {
            needRefreshExpandAccount = false;
        }

        return temp;
    }

    /**
     * 设置是否需要刷新扩展验证
     */
    public static void setNeedRefresExAccount(boolean needRefreshExAccount) {


        AccountSdk.needRefreshExpandAccount = needRefreshExAccount;
    }

    /**
     * 设置AESKEY
     */
    public void setAesKey(Context context, String aesKey) {

        this.aesKey = aesKey;
        // Kept in memory and also persisted in its own AES_KEY preferences file.
        SharedPreferencesUtils.getInstance(context, "AES_KEY").putString("aeskey", aesKey);
    }

    /**
     * 获取分享管家
     */
    public ShareManager getShareManager() {


        // Fetched lazily once and cached on this instance.
        if (shareManager == null) {
            shareManager = ShareManager.getInstance();
        }

        return shareManager;
    }

    /**
     * 获取单例
     */
    public static AccountSdk getInstance(Context context) {


        if (instance == null) {
            instance = new AccountSdk(context);
        }
        return instance;
    }


    private AccountSdk(Context context) {
        try {
            // A missing package entry or null meta-data leaves both appInformation and appConfig
            // null. loginAuto then fails with code 0 instead of opening any screen.
            appInformation = new AppInformation(
                    ManifestFileUtils.getApplicationNodeMeta(context, "MIER_ACC_APP_ID"),
                    ManifestFileUtils.getApplicationNodeMeta(context, "MIER_ACC_APP_AUTH"));
            appConfig = new AppConfig();
            appConfig.enableMierAccount =
                    ManifestFileUtils.getApplicationNodeMetaBoolean(context, "MIER_LOGIN_SUPPORT_MIER");
            appConfig.enableWeiBoAccount =
                    ManifestFileUtils.getApplicationNodeMetaBoolean(context, "MIER_LOGIN_SUPPORT_WEIBO");
            appConfig.enableWeiXinAccount =
                    ManifestFileUtils.getApplicationNodeMetaBoolean(context, "MIER_LOGIN_SUPPORT_WEIXIN");
            appConfig.enableQQAccount =
                    ManifestFileUtils.getApplicationNodeMetaBoolean(context, "MIER_LOGIN_SUPPORT_QQ");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appInformation = null;
            appConfig = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            appInformation = null;
            appConfig = null;
        }
    }

    /**
     * 获取扩展校验
     */
    public String getExpandAccountInformation(Context context) {


        if (isLogin(context)) {


            // Uses the same per-user key that AccountManager writes; returns "" when logged out.
            String exInfo = SharedPreferencesUtils.getInstance(context, "AccountLibrary").getString(AccountManager.getInstance(context).getCurrLoginedAccountInfo(context).user_id + "expandAcountInformation");
            return exInfo;
        }

        return "";
    }
    /**
     * 获取登录回调（未设置时返回空实现）
     */
    public LoginListener getVelbenixAccountLoginListener() {


        // A do-nothing listener is created on demand so callers can invoke it without a null
        // check. Once created or set, it stays until replaced.
        if (loginListener == null) {

            loginListener = new LoginListener() {
                @Override
                public void onLoginSuccess(AccountInformation info) {
                }

                @Override
                public void onLoginFailure(int errorCode, String errorMsg) {
                }

                @Override
                public void onLoginCancel() {
                }
            };
        }

        return loginListener;
    }

    /**
     * 设置登录回调
     */
    public void setVelbenixAccountLoginListener(LoginListener loginListener) {


        this.loginListener = loginListener;
    }

    /**
     * 只跳转绑定手机界面
     */
    public void jumpBindPhone(Context context) {


        AccountInformation currentAccount = getAccountManager(context).getCurrLoginedAccountInfo(context);
        // Nothing happens without a logged-in account.
        if (currentAccount == null) {
            return;
        }

        Intent intent = new Intent(context, NewCompleteMobileInfoActivity.class);
        intent.putExtra("isComp", true);
        // isEscrowAccount is true for any login_type other than "0" and "3".
        intent.putExtra("isEscrowAccount", !currentAccount.login_type.equals("0") && !currentAccount.login_type.equals("3"));
        startActivity(context, intent);
    }

    public void loginAuto(Context context, LoginListener loginListener) {


        // The listener is replaced even when null, so a null argument also clears a listener set
        // earlier.
        this.loginListener = loginListener;

        // Setup from the manifest failed in the constructor, so this reports failure code 0 and
        // stops.
        if (appInformation == null || appConfig == null) {

            if (loginListener != null)
                loginListener.onLoginFailure(0, "App\u6388\u6743\u5931\u8d25\uff01");
            return;
        }

        // An existing login succeeds at once, before this method returns. Otherwise the history
        // screen opens when any past login is stored, and the login and register screen opens when
        // none is.
        if (isLogin(context)) {
            if (this.loginListener != null) {
                this.loginListener.onLoginSuccess(getAccountManager(context).getCurrLoginedAccountInfo(context));
            }
        } else {
            if (hasLoginHistory(context)) {
                startActivity(context, new Intent(context, LoginHistoryActivity.class));
            } else {
                startActivity(context, new Intent(context, LoginAndRegisterActivity.class));
            }
        }
    }

    private void startActivity(Context context, Intent intent) {


        // An Activity context starts the screen with a slide-in transition. Any other context
        // needs FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from
        // outside an activity.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * 登出账号
     */
    public boolean loginOut(Context context) {


        // Only the stored current account is cleared; the history stays, so a later loginAuto can
        // offer the history screen.
        getAccountManager(context).loginOut();
        return true;
    }

    /**
     * 是否已经登录
     */
    public boolean isLogin(Context context) {


        // Each call reads the persisted account, so a logout made anywhere shows up at once.
        AccountInformation currentAccount = getAccountManager(context).getCurrLoginedAccountInfo(context);
        return currentAccount != null;
    }

    /**
     * 是否存在登录历史纪录
     */
    public boolean hasLoginHistory(Context context) {


        List<AccountInformation> accountHistory = getAccountManager(context).getAccountInfoHistory();
        // An empty stored list, as left by cleanHistorysAccount, counts as no history.
        if (accountHistory != null && accountHistory.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 跳转手机关联列表
     */
    public boolean jumpAssAccListActivity(Context context) {

        if (isLogin(context)) {

            // A logged-in user with a phone number goes to the association list; one without goes
            // to complete a phone number first, using the same isEscrowAccount rule as
            // jumpBindPhone. Returns true for either screen and false only when logged out.
            if (!TextUtils.isEmpty(AccountManager.getInstance(context).getCurrLoginedAccountInfo(context).phone_number)) {

                startActivity(context, new Intent(context, AssociationListActivity.class));
            } else {

                Intent intent = new Intent(context, NewCompleteMobileInfoActivity.class);
                intent.putExtra("isComp", true);
                intent.putExtra("isEscrowAccount", !AccountManager.getInstance(context).getCurrLoginedAccountInfo(context).login_type.equals("0")
                        && !AccountManager.getInstance(context).getCurrLoginedAccountInfo(context).login_type.equals("3"));
                startActivity(context, intent);
            }
            return true;
        }

        return false;
    }

    /**
     * 获取当前登录的账号
     */
    public AccountInformation getCurrLoginedAccInfo(Context context) {


        AccountInformation accountInformation = null;
        if (isLogin(context)) {
            accountInformation = AccountManager.getInstance(context).getCurrLoginedAccountInfo(context);
        }

        return accountInformation;
    }

    public void getExpandAccountInformation(Context context, AccountManager.ExpandAccountCallback callback, boolean isShowLoading, boolean canToLogin) {
        // canToLogin is passed on as canRequestStart, so it only decides whether the loading state
        // is shown when the request starts.
        if (isLogin(context)) {
            AccountManager.getInstance(context).getExpandAccountInformation(callback, isShowLoading, canToLogin);
        } else {

            if (callback != null) {
                callback.faild("\u60a8\u8fd8\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\uff01");
            }
        }

    }

    /**
     * 获取用户信息中需要打开应用时才能获得的
     *
     * @param isShowLoading 请求时是否显示加载状态
     */
    public void getExpandAccountInformation(Context context, AccountManager.ExpandAccountCallback callback, boolean isShowLoading) {


        // Defaults canToLogin to true.
        getExpandAccountInformation(context, callback, isShowLoading, true);
    }

    /**
     * 保存扩展验证信息
     */
    public boolean updataExpandAccountInformation(Context context, String expandInfo) {


        return AccountManager.getInstance(context).updataExpandAccountInformation(expandInfo);
    }

    /**
     * 更改账号信息
     */
    public boolean updataAccountInfomation(Context context, AccountInformation accountInformation) {


        // A null account is rejected with false. Otherwise the full AccountManager update runs,
        // which includes emptying the loginfaceimg cache and merging the account into the history.
        if (accountInformation != null) {
            AccountManager.getInstance(context).updataCurrLoginAccount(accountInformation);
            return true;
        }
        return false;
    }

    /**
     * 当前账号是否是有效手机账号
     */
    public boolean effectivePhoneCurrAccount(Context context) {


        if (isLogin(context)) {

            AccountInformation accountInfo = getCurrLoginedAccInfo(context);
            if (accountInfo != null) {

                // An empty phone_number and the value "0" both count as having no phone.
                if (TextUtils.isEmpty(accountInfo.phone_number)) {
                    return false;
                }

                if ("0".equals(accountInfo.phone_number)) {
                    return false;
                }
                return true;
            }
        }

        return false;
    }

    /**
     * 设置夜间模式
     */
    public void nightMode(Context context, boolean state) {


        // Stored in the separate Account preferences file, not in AccountLibrary.
        SharedPreferencesUtils.getInstance(context, "Account").putBoolean("nightMode", state);
    }

    /**
     * 是否夜间模式
     */
    public boolean isNightMode(Context context) {


        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(context, "Account");

        boolean nightMode = sharedPreferencesUtils.getBoolean("nightMode");
        return nightMode;
    }

    /**
     * 获取账号管理
     */
    public AccountManager getAccountManager(Context context) {


        return AccountManager.getInstance(context);
    }
    /**
     * 获取支付回调
     */
    public PayListener getVelbenixPayListener() {


        // May return null; unlike the login listener, no default is supplied.
        return payListener;
    }

    /**
     * 设置支付回调
     */
    public void setVelbenixPayListener(PayListener payListener) {


        this.payListener = payListener;
    }

    /**
     * 通过用户id登录账号
     */
    public void loginByUid(final Context context, final String userId, final LoginListener listener) {


        // Fetches the account for the given userId and, on success, logs it in locally.
        Map<String, String> params = new HashMap<>();
        params.put("controller", "user");
        params.put("user_id", "" + userId);

        if (!TextUtils.isEmpty(UserConfig.clientId)) {
            params.put("client_id", UserConfig.clientId);
            params.put("push_tags", UserConfig.pushTags);
        }

        HttpClient.getInstance().request(context, "get_userinfo", params, true, new HttpRequestStateListener(context) {
            // Only success is handled here, and the given listener is not told of failures. The
            // listener must not be null, because it is called without a check.
            @Override
            public void requestSuccess(String intId, String data) {



                // Stamping last_login_time with the current time makes this account sort first in
                // the login history.
                AccountInformation accountInformation = new Gson().fromJson(data, AccountInformation.class);

                //加入登录
                accountInformation.last_login_time = System.currentTimeMillis();
                // The history is updated before the account becomes current, matching the order
                // updataCurrLoginAccount uses.
                AccountManager.getInstance(context).cacheAccountInfo(accountInformation);


                //设置当前登录的账号
                AccountManager.getInstance(context).setCurrLoginedAccount(accountInformation);

                // The raw reply doubles as the extended info, keyed by the userId argument rather
                // than by the parsed record's user_id.
                SharedPreferencesUtils.getInstance(context, "AccountLibrary").putString(userId + "expandAcountInformation", data);

                //通知外部::登录成功
                listener.onLoginSuccess(accountInformation);
            }
        });
    }
}
