/*
 * Shows the logged-in user's account page and lets the user change the avatar, nickname, phone
 * binding and password, open address lists, or log out. onCreate injects the views and reads the
 * app-wide UserInfo. onResume reads it again and refills every field, so edits made on other
 * screens appear when the user returns. An avatar change runs as a chain of activity results: the
 * camera (103) or gallery (101) result goes to the clip screen (102), whose output is decoded,
 * written to a file and posted to the upload URL, with at most three attempts. A successful upload
 * updates the user object, the image caches and the saved prefs, and sets resultChanged, which
 * makes back navigation return RESULT_OK.
 */
package com.syletia.view.user.info;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velbenix.account.AccountManager;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.activity.NewCompleteMobileInfoActivity;
import com.velbenix.account.activity.ResetPasswordActivity;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.SyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.ChangeImageBean;
import com.syletia.bean.UserInfo;
import com.syletia.callback.HttpCallback;
import com.syletia.callback.SimpleCallback;
import com.syletia.config.ApiUrls;
import com.syletia.config.AppConfig2;
import com.syletia.customview.CircleImageView;
import com.syletia.image.loader.ImageLoadHelper;
import com.syletia.utils.AppFileUtils;
import com.syletia.utils.AppManager;
import com.syletia.utils.ConfirmDialogUtils;
import com.syletia.utils.ImageUtils;
import com.syletia.utils.ParseUtils;
import com.syletia.utils.RankUtils;
import com.syletia.utils.SharePrefUtils;
import com.norrano.news.utils.ToastUtils;
import com.syletia.view.login.LoginStateNotifier;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.syletia.view.shop.ShopMessageManager;
import com.syletia.view.shop.manager.ShopCartManager;
import com.syletia.view.shop.activity.ShoppingAddressList;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc 账户资料Activity
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the rank name, not the raw level; fillUserInfo fills it through RankUtils from the
     * level parsed as an int.
     */
    @ViewInject(R.id.avatar1)
    private TextView tv_rank;

    @ViewInject(R.id.avatar5)
    private TextView tv_level;

    @ViewInject(R.id.avatar_time)
    private TextView military_time;

    @ViewInject(R.id.re_uid_text)
    private TextView tv_uid;

    @ViewInject(R.id.re_account_text)
    private TextView tv_account;

    @ViewInject(R.id.avatar2)
    private TextView tv_integral;

    @ViewInject(R.id.avatar3)
    private TextView tv_gold;

    @ViewInject(R.id.text_bind_phone)
    private TextView tv_phone;

    @ViewInject(R.id.avatar)
    private CircleImageView avatarView;

    @ViewInject(R.id.image_useicon)
    private RelativeLayout avatarLayout;

    @ViewInject(R.id.re_nickname)
    private RelativeLayout nicknameLayout;

    @ViewInject(R.id.re_nickname_text)
    private TextView nicknameText;

    @ViewInject(R.id.re_layout_rank)
    private RelativeLayout rankLayout;

    @ViewInject(R.id.re_level)
    private RelativeLayout levelLayout;

    @ViewInject(R.id.re_account)
    private RelativeLayout re_account;

    @ViewInject(R.id.re_phone)
    private RelativeLayout re_phone;

    @ViewInject(R.id.re_bind_phone_password)
    private RelativeLayout re_bind_phone_password;

    @ViewInject(R.id.receiptAddress)
    private RelativeLayout receiptAddress;

    @ViewInject(R.id.re_bind_phone)
    private RelativeLayout re_bind_phone;

    @ViewInject(R.id.re_account_text_s)
    private TextView re_account_text_s;

    @ViewInject(R.id.text_bind_password1)
    private TextView text_bind_password;

    @ViewInject(R.id.re_account_text_jinggao)
    private TextView re_account_text_jinggao;

    @ViewInject(R.id.re_account_type)
    private TextView tv_account_type;

    /**
     * Re-read from AppApplication in onCreate and in every onResume; the upload success handler
     * changes its image fields in place and saves it.
     */
    private UserInfo userInfo;
    private final int initialValue = 2;
    private SharedPreferences prefs;
    /**
     * JPEG written from the clipped bitmap; reassigned on each saveAvatarBitmap call and read back
     * there to make the down-sampled copy.
     */
    private File imageFile;
    /**
     * Camera output target; the camera writes here through EXTRA_OUTPUT, so the path must outlive
     * recreation of this activity.
     */
    private File tempFile;
    /**
     * Set only after a successful avatar upload; doBack and onKeyDown turn it into RESULT_OK for
     * the caller.
     */
    private boolean resultChanged;
    /**
     * Counts upload attempts for the current avatar; reset to 0 when the avatar dialog opens and
     * after the final failed attempt.
     */
    private int retryCount;
    /**
     * Value of the "onBack" extra; when it equals "intent_key_onback_zhuye", logout steps back
     * twice instead of once.
     */
    private String backTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // Runs first so that a camera result arriving after recreation still points at the same
        // file the camera wrote to.
        initTempFile(savedInstanceState);
        // bindViews runs before the null check, so the injected views exist even when the page
        // finishes at once.
        userInfo = AppApplication.getApp().getUserInfo();
        bindViews();
        prefs = SharePrefUtils.getSharePf();
        // With no logged-in user there is nothing to show, so the page is closed and the rest of
        // setup is skipped.
        if (userInfo == null) {
            AppManager.getAppManager().finishActivity();
            return;
        }
        MobclickAgent.onEvent(this, "1157", "用户中心页面");

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Left null when the intent has no extra, which logout treats as a single back step.
        backTarget = intent.getStringExtra("onBack");

    }//OnCreate

    /**
     * 初始化临时文件
     *
     * @param savedInstanceState
     */
    private void initTempFile(Bundle savedInstanceState) {
        // On recreation the saved File is reused; otherwise a new name is built from the current
        // time in milliseconds, with a .jpg suffix.
        if (savedInstanceState != null && savedInstanceState.containsKey("tempFile")) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        } else {
            // ensureDirectory creates the image directory first so the camera app has a folder to
            // write into.
            tempFile = new File(ensureDirectory(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        }
    }

    /**
     * Returns the path unchanged after creating any missing directories; a null or empty path
     * returns "" without touching the file system, and the mkdirs result is not checked.
     */
    private static String ensureDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one initTempFile reads, or a recreated page would build a new,
        // empty target file.
        outState.putSerializable("tempFile", tempFile);
    }

    /**
     * 跳转到剪裁界面
     *
     * @param uri 启动系统相册选择uri 或者跳转到本地系统拍照完成的照片uri
     */
    public void gotoClipActivity(Uri uri) {
        // A null uri, such as a gallery result without data, ends the avatar flow silently.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        // The clip screen is started under request code 102; onActivityResult expects the cropped
        // image's uri in the returned data under that code.
        intent.putExtra("type", 2);
        intent.setData(uri);
        startActivityForResult(intent, 102);
    }

    /**
     * 根据Uri取得路径
     *
     * @param context
     * @param uri
     * @return String
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 保存头像
     *
     * @param avatarBitmap
     */
    private void saveAvatarBitmap(Bitmap avatarBitmap) {
        // Writes the bitmap as a JPEG at quality 100 to imageFile, decodes that file again
        // down-sampled, saves the result into a second file from getImageFile and uploads that
        // second file. Each failing step shows a toast and stops before the upload.
        FileOutputStream fos = null;
        File file = null;
        // A null bitmap arrives when decodeFile could not read the path returned by the clip
        // screen.
        if (avatarBitmap == null) {
            ToastUtils.makeText("获取图片失败,请重新选择");
            return;
        }
        try {
            imageFile = AppFileUtils.getImageFile(getApplicationContext());
            fos = new FileOutputStream(imageFile);
            avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                fos.flush();
                fos.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        try {
            // The target for the down-sampled copy comes from a second getImageFile call; if it
            // throws, file stays null and the check below reports the failure.
            file = AppFileUtils.getImageFile(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != imageFile) {
            Bitmap bmp = null;
            // Down-sampling keeps the upload small; a null result means the JPEG just written
            // could not be decoded.
            bmp = ImageUtils.sampBitmap(imageFile.getAbsolutePath());
            if (null == bmp) {
                ToastUtils.makeText("找不到图片,请检查图片是否存在");
                return;
            }
            // A missing target or a false return from saveBitmap2file ends the flow with the
            // resource failure message.
            if (null == file || !ImageUtils.saveBitmap2file(bmp, file)) {
                ToastUtils.makeText(getResources().getString(R.string.sendarticleactivity_failsd));
                return;
            }
            uploadAvatar(file);
        } else {
            ToastUtils.makeText("修改失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so that changes made in the nickname, username or avatar screens
        // show when the user comes back.
        userInfo = AppApplication.getApp().getUserInfo();
        if (userInfo == null) {
            AppManager.getAppManager().finishActivity();
            return;
        }
        // Text fields are filled first, then the phone row, then the password row's visibility,
        // then the avatar, with the default drawable as both placeholder and error image.
        fillUserInfo(userInfo);

        refreshPhoneBinding();

        updatePasswordVisibility();

        ImageLoadHelper.loadImageView(this, userInfo.getUserImg(), avatarView,
                R.drawable.uer, R.drawable.uer);
    }

    /**
     * Keeps the phone row always visible and changes only its label, number and phoneBound. The
     * phone counts as bound only when the app reports a phone account and the stored phone_number
     * is not "0". Also called after bindPhoneWithToken stores a new number.
     */
    private void refreshPhoneBinding() {
        if (AppApplication.getApp().isPhone()) {
            AccountInformation accountInformation = AccountManager.getInstance(this).getCurrLoginedAccountInfo(this);
            if (accountInformation != null && !"0".equals(accountInformation.phone_number)) {
                re_bind_phone.setVisibility(View.VISIBLE);
                text_bind_password.setText("修改");
                if (accountInformation != null) {
                    tv_phone.setText(accountInformation.phone_number);
                }
                phoneBound = true;
            } else {
                re_bind_phone.setVisibility(View.VISIBLE);
                tv_phone.setText("");
                text_bind_password.setText("绑定");
                phoneBound = false;
            }
        } else {
            re_bind_phone.setVisibility(View.VISIBLE);
            text_bind_password.setText("绑定");
            tv_phone.setText("");
            phoneBound = false;
        }
    }

    private void bindViews() {
        // Injection fills every @ViewInject field, so it must come before any listener below is
        // registered.
        ViewUtils.inject(this);
        // Both this row and receiptAddress open ShoppingAddressList; this one waits for result
        // code 200, the other passes start_way "1".
        findViewById(R.id.shouhuo_layout).setOnClickListener(this);// 收货地址
        re_bind_phone.setOnClickListener(this);// 绑定手机号
        avatarLayout.setOnClickListener(this);// 更换头像
        re_account.setOnClickListener(this);
        levelLayout.setOnClickListener(this);// 军衔
        nicknameLayout.setOnClickListener(this);// 昵称
        TextView cancelLogin = (TextView) findViewById(R.id.textView_cancel_login);
        cancelLogin.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.page_head_title);
        title.setText("账号资料");
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.re_layout_title);
        re_phone.setOnClickListener(this);
        re_bind_phone_password.setOnClickListener(this);// 修改 绑定密码
        receiptAddress.setOnClickListener(this);
    }

    /**
     * @Title: updatePasswordVisibility
     * @Description: 显示修改密码
     * @param:
     * @return: void
     */
    private void updatePasswordVisibility() {
        // Chooses the password row and warning visibility by user type. Type 1 depends on
        // username_status: "0" hides the password row and shows the styled warning; any other
        // status shows the row and hides the warning. Type 2 shows the row and hides the warning,
        // type 3 only hides the row, and every other type shows the row.
        UserInfo userInfo = null;
        switch (AppApplication.getApp().getUserType()) {
            case 1:
                userInfo = AppApplication.getApp().getUserInfo();
                if ("0".equals(userInfo.getUsername_status())) {
                    re_bind_phone_password.setVisibility(View.GONE);
                    re_account_text_s.setVisibility(View.VISIBLE);
                    re_account_text_jinggao.setVisibility(View.VISIBLE);
                    // The spans style characters 0–24 and 31–44 with stylesize12 and 24–31 with
                    // stylesize14; the rest of the text keeps the view's style. The offsets count
                    // characters of this literal, so editing the text means recomputing them.
                    SpannableString spannableString = new SpannableString("如果您还未绑定手机号和设置密码，请尽快绑定手机，用户名或手机号将是您再次登录头条观察的重要凭证");
                    //第一个参数Context， 第二个参数resId（样式的资源文件）
                    spannableString.setSpan(new TextAppearanceSpan(this, R.style.stylesize12), 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(this, R.style.stylesize14), 24, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(this, R.style.stylesize12), 31, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    re_account_text_jinggao.setText(spannableString, TextView.BufferType.SPANNABLE);
                } else {
                    re_bind_phone_password.setVisibility(View.VISIBLE);
                    re_account_text_s.setVisibility(View.GONE);
                    re_account_text_jinggao.setVisibility(View.GONE);
                }
                break;
            case 2:
                re_bind_phone_password.setVisibility(View.VISIBLE);
                re_account_text_s.setVisibility(View.GONE);
                re_account_text_jinggao.setVisibility(View.GONE);
                break;
            case 3:
                // Only the password row is changed here; the warning views keep whatever
                // visibility they already had.
                re_bind_phone_password.setVisibility(View.GONE);
                break;
            default:
                re_bind_phone_password.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * @Title: showProgress
     * @Description: 显示进度框
     * @param:
     * @return: void
     */
    private void showProgress() {
        // Called from the upload's onStart, so it runs once per attempt; hideProgress follows a
        // success or the last failed attempt.
        DialogUtils.getInstance().showProgressDialog(this, getResources().getString(R.string.userinfoactivity_updatewait));
    }

    /**
     * @Title: hideProgress
     * @Description: 隐藏进度框
     * @param:
     * @return: void
     */
    private void hideProgress() {
        DialogUtils.getInstance().dismissProgressDialog();
    }

    /**
     * Written by refreshPhoneBinding each time the phone row is refreshed.
     */
    boolean phoneBound;

    /**
     * Copies the user fields into the views as strings. The level is parsed to an int only to pick
     * the rank name, while tv_level shows the raw string. The rank row's click listener is
     * registered here, so it is set again on every resume.
     */
    private void fillUserInfo(UserInfo userInfo) {
        //账号类型
        fillAccountType(userInfo);
        tv_integral.setText(userInfo.getIntegral());
        nicknameText.setText(userInfo.getNickname());
        tv_gold.setText(userInfo.getGold());
        int toInt = ParseUtils.toInt(userInfo.getLevel());
        RankUtils.setRankName(tv_rank, toInt);
        rankLayout.setOnClickListener(this);
        tv_gold.setGravity(android.view.Gravity.CENTER);
        tv_level.setText(userInfo.getLevel());
        tv_uid.setText(userInfo.getId());
        military_time.setText(userInfo.getMilitary_time());
    }

    /**
     * 账号类型
     *
     * @param userInfo
     */
    private void fillAccountType(UserInfo userInfo) {
        // Types 0 and 5 share one label, and types 1 to 4 each have their own. Any other type
        // leaves the label empty, while the username is shown in every case.
        int type = userInfo.getType();
        String s = "";
        if (type == 0 || type == 5) {
            s = "头条观察账号登录中";
        } else if (type == 1) {
            s = "QQ授权登录中";
        } else if (type == 2) {
            s = "新浪授权登录中";
        } else if (type == 3) {
            s = "手机号登录中";
        } else if (type == 4) {
            s = "微信授权登录中";
        }
        tv_account.setText(userInfo.getUserName());
        tv_account_type.setText(s);
    }

    /**
     * 弹出上传头像对话框
     */
    private void showAvatarDialog() {
        // Each option in the dialog sends its click back to this activity's onClick, where
        // iv_photo, tv_cancel, iv_images and iv_mier are handled and the dialog is dismissed.
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.head_edit, null);
        LinearLayout layout_mier_avatar = (LinearLayout) dialogView.findViewById(R.id.layout_mier_avatar);
        layout_mier_avatar.setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.iv_photo).setOnClickListener(UserInfoActivity.this);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(UserInfoActivity.this);
        dialogView.findViewById(R.id.iv_images).setOnClickListener(UserInfoActivity.this);
        dialogView.findViewById(R.id.iv_mier).setOnClickListener(UserInfoActivity.this);
        DialogUtils.getInstance().showCoustomDialog(this, dialogView);
    }

    private void takePhoto() {
        try {
            // The camera writes the full image into tempFile, so the 103 result is read from that
            // file rather than from the returned intent. Exceptions such as no camera app being
            // available are only logged.
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定照片存储路径
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent, 103);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pickImage() {
        try {
            // The gallery pick goes through a chooser under request 101; its result data carries
            // the uri of the chosen image.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            try {
                startActivityForResult(Intent.createChooser(intent, "请选择图片"), 101);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for both the page rows and the avatar dialog buttons, keyed on the
        // clicked view's id.
        switch (v.getId()) {
            case R.id.re_bind_phone://绑定手机
                // Without a phone account, the one-key flow starts. In the auth-page listener, any
                // code other than 1000 opens the regular bind page and closes the auth page. In
                // the login listener, 1000 with a non-empty token binds through the server, and
                // any code other than 1000 and 1011 falls back to the bind page.
                if (!AppApplication.getApp().isPhone()) {
                    SyUtils.showBindPhone(new OpenLoginAuthListener() {
                        @Override
                        public void getOpenLoginAuthStatus(int code, String result) {

                            if (code != 1000) {
                                AccountSdk.getInstance(Utils.getApp()).jumpBindPhone(activity);
                                SyUtils.finishAuth();
                            }
                        }
                    }, new OneKeyLoginListener() {
                        @Override
                        public void getOneKeyLoginStatus(int code, String result) {
                            if (code == 1000) {
                                String token = JsonUtils.getString(result, "token");
                                if (!StringUtils.isEmpty(token)) {
                                    LogUtils.e("token received");
                                    bindPhoneWithToken(token);
                                }
                            } else if (code != 1011) {
                                AccountSdk.getInstance(Utils.getApp()).jumpBindPhone(activity);
                            }
                        }
                    });
                } else {
                    //跳转到手机绑定界面
                    Intent intent = new Intent(this, NewCompleteMobileInfoActivity.class);
                    // Result 2012 is not handled in onActivityResult; the new number appears
                    // through refreshPhoneBinding in onResume.
                    intent.putExtra("isComp", false);
                    startActivityForResult(intent, 2012);
                }
                break;
            case R.id.re_nickname:// 修改呢称
                openNicknameEdit();
                break;
            case R.id.re_layout_rank:// 军衔等级
            case R.id.re_level:
                // The rank row and the level row both open the rank details page in
                // PayDetailsActivity.
                Intent in = new Intent(this, PayDetailsActivity.class);
                in.putExtra("url", ApiUrls.RANK_DETAILS_URL);
                startActivity(in);
                break;
            case R.id.re_account:
                // Acts only when logged in. Type 1 with username_status "0" opens the username
                // editor under 2089; status "1" or any other type shows the cannot-change toast;
                // any other status of type 1 does nothing.
                if (AppApplication.getApp().isLogin()) {
                    int userType = AppApplication.getApp().getUserType();
                    if (userType == 1) {
                        if ("0".equals(userInfo.getUsername_status())) {
                            //绑定用户名
                            startActivityForResult(new Intent(this, EditAccountPwdActivity.class), 2089);
                        } else if ("1".equals(userInfo.getUsername_status())) {
                            ToastUtils.makeText("用户名作为登录名不可以修改～");
                        }
                    } else {
                        ToastUtils.makeText("用户名作为登录名不可以修改～");
                    }
                }
                break;
            case R.id.re_phone://绑定关联账号
                AccountSdk.getInstance(this).jumpAssAccListActivity(this);
                break;
            case R.id.receiptAddress:
                Intent intent = new Intent(this, ShoppingAddressList.class);
                intent.putExtra("start_way", "1");
                startActivity(intent);
                break;
            case R.id.shouhuo_layout: {
                Intent addressList = new Intent(this, ShoppingAddressList.class);
                startActivityForResult(addressList, 200);
            }
            break;
            case R.id.textView_cancel_login: {
                logout();
            }
            break;

            case R.id.re_bind_phone_password:
                openPasswordPage();//修改 绑定密码
                break;
            case R.id.image_useicon:
                // Each new avatar attempt starts with a fresh retry budget for uploadAvatar.
                retryCount = 0;
                showAvatarDialog();
                break;
            case R.id.iv_photo:
                DialogUtils.getInstance().dismissDialog();
                // Without camera permission, a confirm dialog explains the need first. Its confirm
                // callback asks the system, the rationale always requests again, and a grant
                // continues into takePhoto. The cancel callback does nothing.
                boolean isCamera = PermissionUtils.isGranted("CAMERA");
                if (isCamera) {
                    takePhoto();
                } else {
                    ConfirmDialogUtils.show(UserInfoActivity.this, getString(R.string.camera_permission_apply), new SimpleCallback() {
                        @Override
                        public void onClick() {
                            PermissionUtils.permission("CAMERA")
                                    .rationale(new PermissionUtils.OnRationaleListener() {
                                        @Override
                                        public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                                            shouldRequest.again(true);
                                        }
                                    })
                                    .callback(new PermissionUtils.SimpleCallback() {
                                        @Override
                                        public void onGranted() {
                                            takePhoto();
                                        }

                                        @Override
                                        public void onDenied() {
                                            ToastUtils.showText("权限已拒绝");
                                        }
                                    })
                                    .request();
                        }
                    }, new SimpleCallback() {
                        @Override
                        public void onClick() {

                        }
                    });
                }
                break;
            case R.id.tv_cancel:
                DialogUtils.getInstance().dismissDialog();
                break;
            case R.id.iv_images:
                DialogUtils.getInstance().dismissDialog();
                // Same pattern as the camera branch, using the storage permission and continuing
                // into pickImage.
                boolean isStorage = PermissionUtils.isGranted("STORAGE");
                if (!isStorage) {
                    ConfirmDialogUtils.show(UserInfoActivity.this, getString(R.string.storage_permission_apply), new SimpleCallback() {
                        @Override
                        public void onClick() {
                            PermissionUtils.permission("STORAGE")
                                    .rationale(new PermissionUtils.OnRationaleListener() {
                                        @Override
                                        public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                                            shouldRequest.again(true);
                                        }
                                    })
                                    .callback(new PermissionUtils.SimpleCallback() {
                                        @Override
                                        public void onGranted() {
                                            pickImage();

                                        }

                                        @Override
                                        public void onDenied() {
                                            ToastUtils.showText("权限已拒绝");
                                        }
                                    })
                                    .request();
                        }
                    }, new SimpleCallback() {
                        @Override
                        public void onClick() {

                        }
                    });
                    // This break leaves the switch from the denied branch; the granted branch
                    // picks an image at once.
                    break;
                } else {
                    pickImage();
                }
                break;
            case R.id.iv_mier:
                DialogUtils.getInstance().dismissDialog();
                // Started without a result code, so any avatar chosen there shows through the
                // avatar reload in onResume.
                Intent intent_mier = new Intent(this, MierAvatarActivity.class);
                startActivity(intent_mier);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the one-key token with controller "Flash" to the "bindMobile" action. A response with
     * a non-empty "mobile" field writes that number into the current account and refreshes the
     * phone row. The auth page is closed after both success and failure.
     */
    private void bindPhoneWithToken(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("controller", "Flash");
        params.put("token", token);
        HttpClient.getInstance().request(this, "bindMobile", params, true, new HttpRequestStateListener(this) {
            @Override
            public void requestSuccess(String code, String result) {
                LogUtils.e("bindCode->" + code);
                LogUtils.e("bindJson->" + result);
                String phone = JsonUtils.getString(result, "mobile");
                if (!StringUtils.isEmpty(phone)) {//更新手机号
                    AccountInformation accountInformation = AccountManager.getInstance(Utils.getApp()).getCurrLoginedAccountInfo(Utils.getApp());
                    accountInformation.phone_number = phone;
                    AccountManager.getInstance(Utils.getApp()).setCurrLoginedAccount(accountInformation);
                    refreshPhoneBinding();
                }
                SyUtils.finishAuth();
            }

            @Override
            public void requestFailure(Context mContext, String errorMessage) {
                super.requestFailure(mContext, errorMessage);
                LogUtils.e("bindError->" + errorMessage);
                SyUtils.finishAuth();
            }

        });
    }

    /**
     *修改 绑定密码
     */
    private void openPasswordPage() {
        // Acts only when logged in. Types 1 and 5 open EditPwdActivity, and types 2, 4 and 6 open
        // the reset page with the account's phone number. Any other type, including 3, does
        // nothing.
        if (AppApplication.getApp().isLogin()) {
            int userType = AppApplication.getApp().getUserType();
            AccountInformation currLoginedAccountInfo = AccountManager.getInstance(this).getCurrLoginedAccountInfo(this);
            switch (userType) {
                case 1:
                case 5:
                    startActivity(new Intent(this, EditPwdActivity.class));
                    break;
                case 2:
                case 4:
                case 6:
                    Intent intent = new Intent(this, ResetPasswordActivity.class);
                    intent.putExtra("mobileNumber", currLoginedAccountInfo.phone_number);
                    startActivity(intent);
                    break;
            }
        }
    }


    /**
     * @Title: openNicknameEdit
     * @Description: 修改呢称
     * @param:
     * @return: void
     */
    private void openNicknameEdit() {
        // Request code 2088 is matched in onActivityResult to refresh the nickname text.
        startActivityForResult(new Intent(this, UpdateNickName.class), 2088);
    }

    /**
     * @Title: logout
     * @Description: 注销
     * @param:
     * @return: void
     */
    private void logout() {
        // Runs the logout steps in order: it posts the event, zeroes the message counts, logs out
        // of the account SDK, clears the app user, flags the avatar for reload, stores the
        // cancel_login mark, notifies listeners and empties the cart. It then steps back once, or
        // twice when backTarget asks for it.
        LiveEventBus.get("logoutSuccess", Boolean.class).postOrderly(true);
        ShopMessageManager.getInstance().returnToZero();// 重置所有消息数为零
        AccountSdk.getInstance(this).loginOut(this);
        AppApplication.getApp().setUserInfo(null);
        AppConfig2.isAvatarLoaded = false;
        // 打个标记
        SharePrefUtils.saveSharePf("cancel_login", true);
        //通知用户状态变化
        LoginStateNotifier.getInstence().onUserLoginOrLoginOut();
        //注销取消购物车数字
        ShopCartManager.getInstence().cleanShoppingCar();
        if ("intent_key_onback_zhuye".equals(backTarget)) {
            onBackPressed();
            onBackPressed();
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result ignores the returned data because the photo was written to tempFile.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            gotoClipActivity(Uri.fromFile(tempFile)); //从拍照得到的结果
        } else if (requestCode == 101 && resultCode == RESULT_OK && null != data) {
            //从系统相册选择完成
            gotoClipActivity(data.getData());
        } else if (requestCode == 102 && resultCode == RESULT_OK && null != data) {
            //剪切完成
            Uri uri = data.getData();
            if (null == uri) {
                return;
            }
            // The cropped image's uri is resolved to a file path and fully decoded; a null path
            // gives a null bitmap, which saveAvatarBitmap reports with a toast.
            String pathStr = getRealFilePathFromUri(getApplicationContext(), uri);
            saveAvatarBitmap(BitmapFactory.decodeFile(pathStr));
        } else if (requestCode == 2088 && resultCode == RESULT_OK && null != data) {
            // Shows the nickname held in userInfo; onResume runs after this callback and refills
            // all fields from the app's current object anyway.
            if (null != userInfo) {
                nicknameText.setText(userInfo.getNickname());
            }
        } else if (requestCode == 2089 && resultCode == RESULT_OK && null != data) {
            // After a username has been set, this matches the non-"0" branch of
            // updatePasswordVisibility: the password row is shown and the warning is hidden.
            fillAccountType(userInfo);
            re_bind_phone_password.setVisibility(View.VISIBLE);
            re_account_text_s.setVisibility(View.GONE);
            re_account_text_jinggao.setVisibility(View.GONE);
        }
    }

    /**
     * Counts this attempt, then posts uid and the image file as a multipart body. onError calls
     * this method again while the count is below 3, so there are at most three attempts: the count
     * becomes 1, then 2, then 3, and on the third failure 3 < 3 is false, so the toast shows, the
     * count resets and the file is deleted.
     */
    private void uploadAvatar(final File file) {
        retryCount = retryCount + 1;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", userInfo.getId());
        params.addBodyParameter("upavatar", file);
        netUtils.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.UPLOAD_AVATAR_URL, params, new HttpCallback() {

            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onError(HttpException error, String message) {
                if (retryCount < 3) {
                    uploadAvatar(file);
                } else {
                    hideProgress();
                    ToastUtils.makeText(getResources().getString(R.string.advertorialdetailsactivity_network));
                    retryCount = 0;
                    deleteTempFile(file);
                }
            }

            @Override
            public void onSuccess(String content) {
                hideProgress();
                ChangeImageBean bean = null;
                try {
                    bean = JSONObject.parseObject(content, ChangeImageBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success needs a parsed bean whose error field is "0"; a parse failure leaves
                // bean null and shows the failure toast.
                if (bean == null || !bean.getError().equals("0")) {
                    ToastUtils.makeText("修改失败");
                } else {
                    // The local file is shown at once, so the new avatar appears without
                    // downloading it from the returned URL.
                    ImageLoadHelper.loadImageView(UserInfoActivity.this, file.getAbsolutePath(), avatarView,
                            R.drawable.uer, R.drawable.uer);
                    AppConfig2.isAvatarLoaded = false;
                    userInfo.setUserImg(bean.getImg());
                    userInfo.setChangeImg(true);
                    // If the disk cache already has an entry for the new image URL, it is
                    // overwritten with the local file, and the memory cache is cleared so views
                    // load the new picture.
                    File file1 = ImageLoader.getInstance().getDiscCache().get(userInfo.getUserImg());
                    if (file1 != null && file1.exists()) {
                        AppFileUtils.copyfile(file, file1, true);
                    }
                    ImageLoader.getInstance().clearMemoryCache();
                    ToastUtils.makeText("修改成功");
                    // The updated user is saved to prefs, and resultChanged makes the back paths
                    // report RESULT_OK.
                    SharePrefUtils.saveUserInfo(userInfo);
                    resultChanged = true;
                }
                // The uploaded file is removed after every server response, whether or not the
                // change was accepted.
                deleteTempFile(file);
            }
        });
    }

    /**
     * Deletes the MediaStore row whose _data matches the path and then the file itself; a null or
     * already missing file is skipped.
     */
    private void deleteTempFile(final File file) {
        if (file != null && file.exists()) {
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{file.getAbsolutePath()});
            file.delete();
        }
    }

    /**
     * 单击主页返回按钮
     */
    @Override
    public void doBack(View view) {
        // Back via the title button reports RESULT_OK only after a successful avatar upload.
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        super.doBack(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as doBack, setting the result before the
        // default handling finishes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (resultChanged) {
                setResult(RESULT_OK);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
