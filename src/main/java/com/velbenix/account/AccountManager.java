/*
 * Keeps the logged-in account and the history of past logins in the AccountLibrary
 * shared-preferences store, and calls the server for account linking and extended user data. One
 * eager instance is shared, but every getInstance call replaces the static context, so each
 * persistence call uses the context passed last. Reads go back to preferences each time, so the
 * currentAccount and accountHistory fields are only snapshots of the last read. Updating the
 * current account clears the loginfaceimg cache, merges the record into the history and then makes
 * it current.
 */
package com.velbenix.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.CustomConfig;
import com.velbenix.account.utils.SharedPreferencesUtils;
import com.velbenix.account.utils.UserConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 账号管理
 */
public class AccountManager {

    /**
     * Used by every method that takes no context, so it must be set through getInstance or
     * setmContext before any of them runs.
     */
    private static Context context;

    public interface AccountCallback {

        void success(AccountInformation accountInformation);

        void faild(String info);
    }

    private AccountInformation currentAccount;
    private List<AccountInformation> accountHistory;


    private static final AccountManager instance = new AccountManager();

    /**
     * 获取实例
     */
    public static AccountManager getInstance(Context context) {

        AccountManager.context = context;

        return instance;
    }

    /**
     * 设置初始化Context
     */
    public static void setmContext(Context context) {
        AccountManager.context = context;
    }

    private AccountManager() {
    }

    /**
     * 缓存账号历史记录
     */
    public boolean cacheAccountInfo(AccountInformation accountInformation) {

        // Reloads and re-sorts the stored history, so the list edited here starts newest first.
        accountHistory = getAccountInfoHistory();

        if (accountHistory != null) {

            Iterator<AccountInformation> iterator = accountHistory.iterator();
            while (iterator.hasNext()) {

                AccountInformation info = iterator.next();
                // Two kinds of stored entries are dropped. The first shares the new record's
                // non-empty master_user_id (other than "0") but has a different user_id, meaning
                // it was merged into that master. The second has the same user_id; its open_id,
                // login_name and login_pwd fill any of those fields the new record left empty.
                // Example: a new record {user_id 7, master 5} removes {user_id 5, master 5} and
                // replaces {user_id 7, master 0}.
                if (!TextUtils.isEmpty(accountInformation.master_user_id)
                        && accountInformation.master_user_id.equals(info.master_user_id)
                        && !accountInformation.master_user_id.equals("0")
                        && !info.user_id.equals(accountInformation.user_id)) {
                    //被合并账号的历史记录，直接删除
                    iterator.remove();
                } else if (info.user_id.equals(accountInformation.user_id)) {
                    //同账号的重复登录记录，删除之前的数据（新记录没有的登录信息沿用之前的）
                    if (TextUtils.isEmpty(accountInformation.open_id))
                        accountInformation.open_id = info.open_id;
                    if (TextUtils.isEmpty(accountInformation.login_name))
                        accountInformation.login_name = info.login_name;
                    if (TextUtils.isEmpty(accountInformation.login_pwd))
                        accountInformation.login_pwd = info.login_pwd;
                    iterator.remove();
                }
            }
        } else {
            accountHistory = new ArrayList<>();
        }

        // The new record goes last in the saved list; where it appears when read back depends only
        // on the last_login_time sort.
        accountHistory.add(accountInformation);

        SharedPreferencesUtils.getInstance(context, "AccountLibrary").putObject("accountHistorys", accountHistory);

        return false;
    }

    /**
     * 设置当前登录的账号
     */
    public void setCurrLoginedAccount(AccountInformation accountInformation) {

        currentAccount = accountInformation;
        // Written through at once, because getCurrLoginedAccountInfo reads the stored copy rather
        // than this field.
        SharedPreferencesUtils.getInstance(context, "AccountLibrary").putObject("loginedAccount", currentAccount);
    }


    /**
     * 更新当前登录账号信息
     */
    public void updataCurrLoginAccount(AccountInformation accountInformation) {

        try {
            // Empties the loginfaceimg folder in the app cache. A failure here is only printed, so
            // the account update still goes ahead.
            File file =
                    new File(context.getApplicationContext().getCacheDir().getAbsolutePath() + "/loginfaceimg");
            if (file.exists()) {
                deleteDirectoryContents(file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read before setCurrLoginedAccount overwrites it. This carries the stored password of the
        // account now logged in over to the new record, replacing any password the new record had.
        AccountInformation currentAccount = getCurrLoginedAccountInfo(context);

        if (currentAccount != null)
            accountInformation.login_pwd = currentAccount.login_pwd;

        cacheAccountInfo(accountInformation);

        setCurrLoginedAccount(accountInformation);
    }

    /**
     * Deletes files directly and recurses into subfolders, removing each one after emptying it;
     * the folder at filePath itself is kept. Returns true only when at least one subfolder was
     * met. Returns false when the path is missing, is not a folder, or holds only files.
     */
    private boolean deleteDirectoryContents(String filePath) {

        File directory = new File(filePath);
        boolean deleted = false;
        if (!directory.exists()) {
            return deleted;
        }
        if (!(directory.isDirectory())) {
            return deleted;
        }
        String[] filelist = directory.list();
        File tempFile = null;

        for (int i = 0; i < filelist.length; i++) {
            if (filePath.endsWith(File.separator)) {
                tempFile = new File(filePath + filelist[i]);
            } else {
                tempFile = new File(filePath + File.separator + filelist[i]);
            }
            if (tempFile.isFile()) {
                tempFile.delete();
            }
            if (tempFile.isDirectory()) {
                deleteDirectoryContents(filePath + "/" + filelist[i]);
                deleteDirectory(filePath + "/" + filelist[i]);
                deleted = true;
            }
        }
        return deleted;
    }

    /**
     * Paired with deleteDirectoryContents because File.delete only removes a folder once it is
     * empty.
     */
    private void deleteDirectory(String filePath) {

        try {
            deleteDirectoryContents(filePath);
            (new File(filePath)).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取账号历史纪录
     */
    public List<AccountInformation> getAccountInfoHistory() {

        accountHistory =
                (List<AccountInformation>) SharedPreferencesUtils.getInstance(context, "AccountLibrary").getObject("accountHistorys");

        // Sorts in place, newest last_login_time first, by swapping any later entry that is newer
        // into slot i. Example: times 10, 30, 20 become 30, 20, 10. Lists of zero or one entry
        // come back as stored, and the sorted order is not written back.
        if (accountHistory != null && accountHistory.size() > 1) {
            AccountInformation tempAccountInfo;

            for (int i = 0; i < accountHistory.size() - 1; i++) {

                for (int j = i + 1; j < accountHistory.size(); j++) {

                    if (accountHistory.get(i).last_login_time < accountHistory.get(j).last_login_time) {

                        tempAccountInfo = accountHistory.get(i);
                        accountHistory.set(i, accountHistory.get(j));
                        accountHistory.set(j, tempAccountInfo);
                    }
                }
            }
        }

        return accountHistory;
    }

    /**
     * 清除账号历程
     */
    public void cleanHistorysAccount() {

        // Stores an empty list instead of removing the key, so later reads return an empty list
        // and hasLoginHistory reports false.
        ArrayList<AccountInformation> accountInfoHistory = new ArrayList<>();
        SharedPreferencesUtils.getInstance(context, "AccountLibrary").putObject("accountHistorys", accountInfoHistory);
    }

    //获取当前登录账号
    public AccountInformation getCurrLoginedAccountInfo(Context context) {

        // Null when nothing is stored, which callers treat as logged out. This also refreshes the
        // currentAccount field.
        currentAccount = (AccountInformation) SharedPreferencesUtils.getInstance(context, "AccountLibrary").getObject("loginedAccount");
        return currentAccount;
    }

    /**
     * 关联主账号
     *
     * @param currentAcc      当前登陆的账号（login_type 登陆类型，open_id OpenID）
     * @param historyAccInfo  需要关联的账号（login_type 登录类型，login_pwd 账号密码，open_id 第三方登陆唯一ID，login_name 账号名）
     * @param accountCallback 关联结果回调
     */
    public void associationAccount(AccountInformation currentAcc, AccountInformation historyAccInfo, AccountCallback accountCallback) {

        // The current account's fields identify the session, and the bind_ fields identify the
        // account to attach; each value is turned into text by concatenating it onto an empty
        // string.
        Map<String, String> map = new HashMap<>();
        map.put("controller", "account_relation");

        map.put("login_type", "" + currentAcc.login_type);

        map.put("open_id", "" + currentAcc.open_id);

        map.put("bind_acc_type", "" + historyAccInfo.login_type);

        map.put("bind_open_id", "" + historyAccInfo.open_id);

        map.put("bind_login_pwd", "" + historyAccInfo.login_pwd);

        map.put("bing_nameor_phone", "" + historyAccInfo.login_name);

        HttpClient.getInstance().request(context, "index", map, true, new HttpRequestStateListener(context) {

            @Override
            public void requestSuccess(String interId, String data) {

                Gson gson = new Gson();
                AccountInformation resultAccountInfo = gson.fromJson(data, AccountInformation.class);

                // The server's reply becomes the current account directly; the login history is
                // not updated here.
                setCurrLoginedAccount(resultAccountInfo);

                if (accountCallback != null) {
                    accountCallback.success(resultAccountInfo);
                }
            }

            @Override
            public void requestFailure(Context context, String errorMsg) {

                if (accountCallback != null) {
                    accountCallback.faild(errorMsg);
                }
            }
        });
    }

    /**
     * 保存用户扩展信息
     *
     * @param expandInfo 对象的json型
     */
    public boolean updataExpandAccountInformation(String expandInfo) {
        //先判断是否登录用户
        AccountInformation accountInformation = getCurrLoginedAccountInfo(context);
        // Returns true only when a user is logged in, an extended-info string is already stored
        // for that user, and the new one is non-empty; only then is the stored value overwritten.
        if (accountInformation == null) {
            return false;
        }
        //为扩展参数添加内容
        String exInfo = SharedPreferencesUtils.getInstance(context, "AccountLibrary").getString(accountInformation.user_id + "expandAcountInformation");
        if (exInfo != null && exInfo.length() > 0) {
            if (expandInfo != null && expandInfo.length() > 0) {
                SharedPreferencesUtils.getInstance(context, "AccountLibrary").putString(accountInformation.user_id + "expandAcountInformation", expandInfo);
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public interface ExpandAccountCallback {

        void success(boolean islogin, String story);

        void faild(String msg);
    }

    //获取用户信息中需要打开应用时才能获得的
    public void getExpandAccountInformation(ExpandAccountCallback callback, boolean isShowLoading, boolean canRequestStart) {

        AccountInformation accountInformation = getCurrLoginedAccountInfo(context);

        if (accountInformation != null) {

            Map<String, String> params = new HashMap<>();
            params.put("controller", "user");

            // One-shot flag: it is cleared as soon as it is added, so only the first request after
            // it is set reports a login.
            if (CustomConfig.needReportLogin) {

                params.put("login", "" + 1);
                CustomConfig.needReportLogin = false;
            }

            // Push client fields are sent only when a client id has been registered.
            if (!TextUtils.isEmpty(UserConfig.clientId)) {

                params.put("client_id", UserConfig.clientId);
                params.put("push_tags", UserConfig.pushTags);
            }

            HttpClient.getInstance().request(context, "mier_acc_detail", params, isShowLoading, new HttpRequestStateListener(context) {

                @Override
                public void requestStart() {

                    // The loading state starts only when both flags are set, while requestEnd
                    // checks only isShowLoading.
                    if (isShowLoading && canRequestStart) {

                        super.requestStart();
                    }
                }

                @Override
                public void requestEnd() {

                    if (isShowLoading) {
                        super.requestEnd();
                    }
                }

                @Override
                public void requestSuccess(String interId, String data) {

                    // Re-read when the reply arrives, so the data is filed under whoever is logged
                    // in at that moment. The callback still fires when nobody is logged in.
                    AccountInformation ainfo = getCurrLoginedAccountInfo(context);
                    if (ainfo != null) {
                        SharedPreferencesUtils.getInstance(context, "AccountLibrary").putString(ainfo.user_id + "expandAcountInformation", data);
                    }

                    if (callback != null) {
                        callback.success(false, data);
                    }
                }

                @Override
                public void requestFailure(Context context, String errorMsg) {

                    if (callback != null) {
                        // The server's errorMsg is dropped in favour of a fixed message.
                        callback.faild("\u6ca1\u6709\u53ef\u7528\u7f51\u7edc");
                    }
                }
            });
        } else {

            if (callback != null) {
                // When nobody is logged in, no request is made and the callback gets a fixed
                // message.
                callback.faild("\u5f53\u524d\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\uff01");
            }
        }
    }


    /**
     * 清理当前登录的账号数据
     */
    public void loginOut() {

        currentAccount = null;

        // Only the current-account key is cleared; the login history and stored extended info
        // remain.
        SharedPreferencesUtils.getInstance(context, "AccountLibrary").clearCache("loginedAccount");
    }
}
