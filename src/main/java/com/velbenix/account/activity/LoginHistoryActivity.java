/*
 * Runs a login screen that offers a swipeable carousel of accounts previously used on this device,
 * plus entry points for phone, QQ and WeChat login. initView builds the views; loadLoginHistory
 * first shows locally cached accounts, then fetches the device's account list from the server.
 * sortAndShowAccounts orders whichever list it gets and hands it to setupHistoryAdapter, whose tap
 * handler logs in through loginByUid2. Third-party logins go through loginWithAccount instead.
 * Every successful login either finishes the screen or, when the account has no phone number,
 * starts the showBindPhone/bindMobile flow, and all logins except the phone entry are blocked
 * until the agreement box is checked.
 */
package com.velbenix.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.google.gson.Gson;
import com.velbenix.account.AccountManager;
import com.velbenix.account.R;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.LoginListener;
import com.velbenix.account.adapter.EscrowAccountAdapter;
import com.velbenix.account.adapter.HistoryAccsAdapter;
import com.velbenix.account.adapter.OnPageItemClickListener;
import com.velbenix.account.adapter.ZoomPageTransformer;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.entity.ItemEscrowIconData;
import com.velbenix.account.escrowaccount.qq.QQLoginManager;
import com.velbenix.account.escrowaccount.qq.QQUserInfo;
import com.velbenix.account.escrowaccount.weibo.WeiboLoginManager;
import com.velbenix.account.escrowaccount.wx.WXLoginManager;
import com.velbenix.account.escrowaccount.wx.WXUserInfo;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.SharedPreferencesUtils;
import com.velbenix.account.utils.SyUtils;
import com.velbenix.account.utils.UserConfig;
import com.sina.weibo.sdk.openapi.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginHistoryActivity extends BaseActivity {

    private ViewPager viewPager;
    private HistoryAccsAdapter historyAdapter;
    private GridView escrowGrid;
    private EscrowAccountAdapter escrowAdapter;
    /**
     * Passed to the handler's first render; when it is empty, sortAndShowAccounts falls back to
     * the AccountManager cache.
     */
    private List<AccountInformation> historyList;
    /**
     * Filled only from the server response in loadLoginHistory and shown once it holds at least
     * one account.
     */
    private List<AccountInformation> accounts;
    private Handler handler;
    private SharedPreferencesUtils prefs;
    private TextView userProtocolView, privacyProtocolView;
    private RelativeLayout historyLayout;
    private CheckBox agreeCheckBox;
    private LinearLayout agreeLayout;
    @Override
    protected void initView(View topView) {
        setMiddleTitle("登录");
        setContentLayout(R.layout.activity_login_history);
        // Holds the agreement and privacy page URLs that the two protocol links read when tapped.
        prefs = SharedPreferencesUtils.getInstance(LoginHistoryActivity.this, "AccountLibrary");
        userProtocolView = (TextView) findViewById(R.id.tvUserProtocol);
        privacyProtocolView = (TextView) findViewById(R.id.tvPrivacyProtocol);
        viewPager = (ViewPager) findViewById(R.id.history_accs);
        agreeCheckBox = (CheckBox) findViewById(R.id.cbAgree);
        agreeLayout = (LinearLayout) findViewById(R.id.layout_agree);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // On screens at most 500 px wide, the pager is narrowed to a centred 150 dp column. For
        // example, density 1.5 gives 150 * 1.5 + 0.5 = 225.5, truncated to 225 px; the + 0.5
        // rounds to the nearest pixel.
        if (metrics.widthPixels <= 500) {
            int dp_width = 150;
            float scale = getResources().getDisplayMetrics().density;
            int px_width = (int) (dp_width * scale + 0.5f);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(px_width, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            viewPager.setLayoutParams(layoutParams);
        }
        // The title-bar back button reports a cancel to the SDK's login listener before closing,
        // the same as the hardware back key in onKeyDown.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountSdk.getInstance(LoginHistoryActivity.this).getVelbenixAccountLoginListener().onLoginCancel();
                LoginHistoryActivity.this.finish();
            }
        });
        //显示加载历史登录账号数据
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // Message 0 is the only case handled; it renders historyList, so posting it from
                // loadLoginHistory redraws the carousel on the handler's thread.
                switch (msg.what) {
                    case 0:
                        sortAndShowAccounts(historyList);
                        break;
                }
            }
        };

        escrowGrid = (GridView) findViewById(R.id.escrow_acc_grid);
        // Icons go into the grid in this order, so grid position 0 is phone, 1 is QQ and 2 is
        // WeChat, which is what the switch below keys on. The first constructor argument (3, 1, 4)
        // is stored by the icon data and is not read here.
        List<ItemEscrowIconData> icons = new ArrayList<ItemEscrowIconData>();
        ItemEscrowIconData itemEscrowIconData = new ItemEscrowIconData(3, R.drawable.button_login_mier, "", "手机");
        ItemEscrowIconData itemQQIconData = new ItemEscrowIconData(1, R.drawable.button_login_qq, "", "QQ");
        ItemEscrowIconData itemWeiXinIconData = new ItemEscrowIconData(4, R.drawable.button_login_weixin, "", "微信");
        icons.add(itemEscrowIconData);
        icons.add(itemQQIconData);
        icons.add(itemWeiXinIconData);
        escrowAdapter = new EscrowAccountAdapter(this, icons);
        escrowGrid.setAdapter(escrowAdapter);
        escrowGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {

                // Dispatch is by grid position, not by the icon's type number. Phone login opens
                // its own screen without the agreement check, and every other branch stops with a
                // toast and the shake hint until the box is checked.
                switch (arg2) {
                    case 0:
                        startActivity(new Intent(LoginHistoryActivity.this, LoginAndRegisterActivity.class));
                        break;
                    case 1:
                        if (!agreeCheckBox.isChecked()) {
                            ToastUtils.showLong("请勾选同意后再进行登录");
                            shakeAgreementHint();
                        } else {
                            QQLoginManager.getInstance(LoginHistoryActivity.this).login(new QQLoginManager.QQLoginListener() {
                                @Override
                                public void success(String token, QQUserInfo data) {
                                    // QQ passes login type 1 with the Tencent open id as
                                    // login_name; user_id and password are sent empty.
                                    loginWithAccount(1, "", QQLoginManager.getInstance(LoginHistoryActivity.this).getTencent().getOpenId(),
                                            "", data.figureurl_qq_1, data.nickname);
                                }
                            });
                        }
                        break;
                    case 2:
                        if (!agreeCheckBox.isChecked()) {
                            ToastUtils.showLong("请勾选同意后再进行登录");
                            shakeAgreementHint();
                        } else {
                            WXLoginManager.getInstance(LoginHistoryActivity.this).login(new WXLoginManager.WXLoginListener() {
                                @Override
                                public void success(WXUserInfo data) {
                                    // WeChat passes login type 4 with its openid as login_name. A
                                    // failure from the WeChat manager is ignored, so the screen
                                    // stays as it is.
                                    loginWithAccount(4, "", data.openid, "", data.headimgurl, data.nickname);
                                }

                                @Override
                                public void faild(String msg) {

                                }
                            });
                        }
                        break;
                    case 3:
                        if (!agreeCheckBox.isChecked()) {
                            ToastUtils.showLong("请勾选同意后再进行登录");
                            shakeAgreementHint();
                        } else {
                            WeiboLoginManager.getInstance(LoginHistoryActivity.this).login(new WeiboLoginManager.WeiboLoginListener() {
                                @Override
                                public void success(String token, User user) {
                                    // Weibo passes login type 2 with the access token itself as
                                    // login_name, plus the HD avatar and the display name.
                                    loginWithAccount(2, "", token,
                                            "", user.avatar_hd, user.name);
                                }
                            });
                        }
                        break;
                }
            }
        });
        // Both lists must exist before loadLoginHistory, because the handler message it posts
        // reads historyList and the response handler appends to accounts.
        historyList = new ArrayList<>();
        accounts = new ArrayList<>();
        loadLoginHistory();
        userProtocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = prefs.getString(UserConfig.KEY_USER_AGREEMENT_URL);
                Intent intent = new Intent(LoginHistoryActivity.this, CommWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        privacyProtocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = prefs.getString(UserConfig.KEY_PRIVACY_AGREEMENT_URL);
                Intent intent = new Intent(LoginHistoryActivity.this, CommWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取历史登录信息
     */
    private void loadLoginHistory() {
        // Without a network connection, only the cached history is shown and no request is made.
        if (!HttpClient.getInstance().isNetworkAvailable(LoginHistoryActivity.this)) {
            handler.sendEmptyMessage(0);
            return;
        }

        //展现之前数据
        handler.sendEmptyMessage(0);

        // The cached list is rendered first, then the device_login_user request may replace it;
        // the false argument is passed through to HttpClient unchanged.
        Map<String, String> params = new HashMap<String, String>();
        params.put("controller", "login");

        //加载历史登录的账号
        HttpClient.getInstance().request(LoginHistoryActivity.this, "device_login_user",
                params, false, new HttpRequestStateListener(LoginHistoryActivity.this) {
                    @Override
                    public void requestSuccess(String code, final String json) {
                        // Posting to the pager runs the parse and the adapter setup on the UI
                        // thread, where the views may be touched.
                        viewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONArray userjsonArray = new JSONArray(json);
                                    for (int i = 0; i < userjsonArray.length(); i++) {
                                        AccountInformation accountInformation = new AccountInformation();
                                        JSONObject userjsonObject = userjsonArray.getJSONObject(i);
                                        accountInformation.user_id = userjsonObject.optString("user_id", "");
                                        // These two user ids are skipped and neither shown nor
                                        // cached.
                                        if ("1001205".equals(accountInformation.user_id) || "1168417".equals(accountInformation.user_id)) {
                                            continue;
                                        }
                                        accountInformation.nick_name = userjsonObject.optString("nick_name", "");
                                        accountInformation.avatar_url = userjsonObject.optString("avatar_url");
                                        accountInformation.login_type = userjsonObject.optString("login_type", "0");
                                        // The value is scaled by 1000 so it sorts on the same
                                        // scale as the System.currentTimeMillis() stamp that
                                        // loginWithAccount writes.
                                        accountInformation.last_login_time = userjsonObject.optLong("last_login_time", 0) * 1000;
                                        accounts.add(accountInformation);
                                        // Each parsed account is also written to the local account
                                        // cache, which is what the offline path and the empty-list
                                        // fallback read next time.
                                        AccountSdk.getInstance(LoginHistoryActivity.this).getAccountManager(LoginHistoryActivity.this).cacheAccountInfo(accountInformation);
                                    }
                                } catch (Exception e) {
                                    // A parse error keeps the accounts read before the bad entry;
                                    // the size check below still decides whether to redraw.
                                    e.printStackTrace();
                                }

                                // An empty or unparseable response leaves the earlier cached
                                // carousel on screen instead of replacing it with nothing.
                                if (accounts == null || accounts.size() == 0) {
                                    return;
                                }
                                sortAndShowAccounts(accounts);
                            }
                        });

                    }

                    @Override
                    public void requestStart() {
                    }

                });

    }

    private void sortAndShowAccounts(List<AccountInformation> accos) {

        // An empty input is replaced by the AccountManager history. If that is null or empty too,
        // one blank AccountInformation is added so the carousel always has at least one page.
        if (accos.size() == 0) {
            accos = AccountManager.getInstance(LoginHistoryActivity.this).getAccountInfoHistory();
            if (accos == null) {

                accos = new ArrayList<>();
            }
            if (accos.size() == 0) {
                accos.add(new AccountInformation());
            }
        }

        // Sorts in place by last_login_time, newest first, swapping whenever a later item is
        // newer. For example, times 5,9,7 become 9,5,7 after i=0 and 9,7,5 after i=1.
        for (int i = 0; i < accos.size(); i++) {
            for (int j = i + 1; j < accos.size(); j++) {
                if (accos.get(i).last_login_time < accos.get(j).last_login_time) {
                    AccountInformation account = accos.get(i);
                    accos.set(i, accos.get(j));
                    accos.set(j, account);
                }
            }
        }
        setupHistoryAdapter(accos);
    }


    private void setupHistoryAdapter(final List<AccountInformation> accos) {
        historyAdapter = new HistoryAccsAdapter(this, accos);
        // A high offscreen limit keeps every history page built, so the zoom transformer can scale
        // neighbours that sit visibly beside the current page.
        viewPager.setOffscreenPageLimit(100);
        viewPager.setPageMargin(30);//修改页面间隔
        if (Build.VERSION.SDK_INT >= 11)
            viewPager.setPageTransformer(true, new ZoomPageTransformer());
        viewPager.setAdapter(historyAdapter);

        historyLayout = (RelativeLayout) findViewById(R.id.history_accs_layout);

        /**
         * 设置该布局向viewPager分发触摸事件
         */
        historyLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the surrounding layout are forwarded to the pager, so swipes outside
                // the narrowed pager still move it.
                return viewPager.dispatchTouchEvent(event);
            }

        });


        //单击，重新进行登录
        historyAdapter.setItemClick(new OnPageItemClickListener() {

            @Override
            public void onClick(int pos, View view) {
                if (!agreeCheckBox.isChecked()){
                    ToastUtils.showLong("请勾选同意后再进行登录");
                    shakeAgreementHint();
                    return;
                }
                // A tap on a page other than the current one moves only one step toward it, and
                // that page's account is used. For example, current 2 and tapped 4 give pos 3,
                // which logs in as accos.get(3); tapping the current page keeps pos.
                int curPos = viewPager.getCurrentItem();
                if (curPos > pos) {
                    pos = curPos - 1;
                } else if (curPos < pos) {
                    pos = curPos + 1;
                }
                //当前页面动画切换至对应页面
                viewPager.setCurrentItem(pos, true);
                // accos is the list given to the adapter, so pos indexes the same order the pages
                // show. A blank placeholder account passes its default user_id on to loginByUid2.
                AccountInformation accountInformation = accos.get(pos);
                if (accountInformation != null) {
                    final AccountInformation finalAccountInformation = accountInformation;
                    loginByUid2(finalAccountInformation.user_id);
                }
            }
        });


    }

    /**
     * Logs in with a third-party identity through the mier_login request. Callers pass type 1
     * (QQ), 4 (WeChat) or 2 (Weibo) with the platform id or token as login_name.
     */
    private void loginWithAccount(final int loginType, final String user_id, final String login_name, final String login_pwd, final String imgUrl, final String nickName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("controller", "login");
        // '' + value turns each argument into a String; a null argument becomes the text null.
        params.put("login_type", "" + loginType);
        params.put("user_id", "" + user_id);
        params.put("login_name", "" + login_name);
        params.put("login_pwd", "" + login_pwd);
        params.put("th_avatar_url", "" + imgUrl);
        params.put("th_account_nickname", "" + nickName);
        // client_id and push_tags are sent together, only when a non-empty client id is set.
        if (!TextUtils.isEmpty(UserConfig.clientId)) {
            params.put("client_id", UserConfig.clientId);
            params.put("push_tags", UserConfig.pushTags);
        }

        //登陆
        HttpClient.getInstance().request(LoginHistoryActivity.this, "mier_login",
                params, true, new HttpRequestStateListener(LoginHistoryActivity.this) {
                    @Override
                    public void requestSuccess(String code, final String json) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The response JSON is mapped directly onto AccountInformation;
                                // the password and a fresh millisecond login time are added
                                // locally because the response is not relied on for them.
                                AccountInformation accountInformation = new Gson().fromJson(json, AccountInformation.class);
                                accountInformation.login_pwd = login_pwd;
                                accountInformation.last_login_time = System.currentTimeMillis();
                                // The account is cached and made current before any phone binding,
                                // because bindMobile later reads the current account to store the
                                // bound number.
                                AccountManager.getInstance(LoginHistoryActivity.this).cacheAccountInfo(accountInformation);
                                AccountManager.getInstance(LoginHistoryActivity.this).setCurrLoginedAccount(accountInformation);
                                AccountSdk.getInstance(LoginHistoryActivity.this).getVelbenixAccountLoginListener().onLoginSuccess(accountInformation);
                                //未绑定手机号时提示绑定
                                if (StringUtils.isEmpty(accountInformation.phone_number)) {
                                    showBindPhone();
                                } else {
                                    finish();
                                }
                            }
                        });

                    }
                });

    }

    private void showBindPhone() {
        // Takes two callbacks. After the first, the screen finishes in every case and opens the
        // SDK's manual bind-phone page when the code is not 1000. After the second, a token in a
        // code-1000 result is sent to bindMobile; any code other than 1000 or 1011 also opens the
        // manual bind page.
        SyUtils.showBindPhone(new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                LogUtils.e("getOpenLoginAuthStatus" + code + " " + result);
                if (code != 1000) {
                    AccountSdk.getInstance(LoginHistoryActivity.this).jumpBindPhone(LoginHistoryActivity.this);
                }
                finish();
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                //成功结果中含有token，不写入日志
                LogUtils.e("getOneKeyLoginStatus" + code + " " + (code == 1000 ? "" : result));
                // The screen finishes right after bindMobile only starts its request, so that
                // request must not depend on this activity staying open.
                if (code == 1000) {
                    String token = JsonUtils.getString(result, "token");
                    if (!StringUtils.isEmpty(token)) {
                        LogUtils.e("token received");
                        bindMobile(token);
                    }
                } else if (code != 1011) {
                    AccountSdk.getInstance(LoginHistoryActivity.this).jumpBindPhone(LoginHistoryActivity.this);
                }
                finish();
            }
        });
    }

    private void bindMobile(String token) {
        //绑定手机号
        Map<String, String> params = new HashMap<String, String>();
        params.put("controller", "Flash");
        params.put("token", token);
        // Sends the token under the Flash controller; finishAuth is called on both success and
        // failure so the binding UI is closed either way.
        HttpClient.getInstance().request(LoginHistoryActivity.this, "bindMobile", params, true, new HttpRequestStateListener(LoginHistoryActivity.this) {
            @Override
            public void requestFailure(Context cxt, String reason) {
                super.requestFailure(cxt, reason);
                LogUtils.e("bindError->" + reason);
                SyUtils.finishAuth();
            }

            @Override
            public void requestSuccess(String code, String json) {
                LogUtils.e("bindCode->" + code);
                LogUtils.e("bindJson->" + json);
                String mobile = JsonUtils.getString(json, "mobile");
                if (!StringUtils.isEmpty(mobile)) {
                    // The application context is used here because the activity has usually
                    // finished by the time this answer arrives. Only a non-empty mobile updates
                    // the stored current account.
                    AccountInformation accountInfo = AccountManager.getInstance(Utils.getApp()).getCurrLoginedAccountInfo(Utils.getApp());
                    accountInfo.phone_number = mobile;
                    AccountManager.getInstance(Utils.getApp()).setCurrLoginedAccount(accountInfo);
                }
                SyUtils.finishAuth();
            }
        });
    }

    private void loginByUid2(String uid) {
        // Logs in by user id for a tapped history page; the login time and caching are left to
        // loginByUid, and only the listener notification and phone check happen here.
        AccountSdk.getInstance(LoginHistoryActivity.this).loginByUid(LoginHistoryActivity.this, uid, new LoginListener() {
            @Override
            public void onLoginSuccess(final AccountInformation accountInfo) {
                // loginByUid answers on the network thread; the login goes on (and shows its dialogs) on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AccountSdk.getInstance(LoginHistoryActivity.this).getVelbenixAccountLoginListener().onLoginSuccess(accountInfo);
                        if (StringUtils.isEmpty(accountInfo.phone_number)) {
                            showBindPhone();
                        } else {
                            finish();
                        }
                    }
                });
            }

            // Cancel and failure do nothing, so the carousel stays open for another try.
            @Override
            public void onLoginCancel() {

            }

            @Override
            public void onLoginFailure(int code, String msg) {

            }
        });
    }

    /**
     * 处理返回键点击
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first back press, with repeat count 0, is consumed. It reports a cancel and
            // closes; held-key repeats go to the default handling.
            AccountSdk.getInstance(this).getVelbenixAccountLoginListener().onLoginCancel();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void shakeAgreementHint() {
        // Moves the agreement row vertically from -10 to +10 px over 200 ms; a repeat count of 3
        // plays it four times in total.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, -10f, 10f);
        translateAnimation.setDuration(200);
        translateAnimation.setRepeatCount(3);
        agreeLayout.setAnimation(translateAnimation);
        agreeLayout.startAnimation(translateAnimation);
    }
}
