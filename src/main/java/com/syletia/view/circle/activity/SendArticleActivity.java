package com.syletia.view.circle.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.library.mierviews.view.MierBiaoQin;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velbenix.account.utils.DialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.db.DataCallback;
import com.syletia.config.AppConfig2;
import com.syletia.config.ApiUrls;
import com.syletia.config.AppData;
import com.syletia.base.BaseActivity;
import com.syletia.bean.DraftsData;
import com.syletia.bean.EGoITDetailsBean;
import com.syletia.bean.ImageItem;
import com.syletia.bean.IndianaGetBean;
import com.syletia.bean.SendArticalBase;
import com.syletia.bean.UserInfo;
import com.syletia.callback.HttpCallback;
import com.syletia.callback.ImageLoadCallback;
import com.syletia.utils.AppFileUtils;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.ImageUtils;
import com.syletia.utils.http.HttpManager;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.LoginManager;
import com.syletia.utils.AppManager;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.KeyboardUtils;
import com.syletia.utils.CommentSender;
import com.syletia.utils.TimeUtils;
import com.syletia.view.circle.span.ClickableImageSpan;
import com.syletia.view.circle.span.EmojiMovementMethod;
import com.syletia.view.onemoneyshop.activity.ShaiDanDetailActivity;
import com.syletia.view.user.drafts.DraftsActivity;
import com.syletia.view.user.drafts.DraftsHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Serves as the Handler.Callback for its own main-thread handler, which receives restored text
 * pieces (what 1) and picture paths (what 2) from sendTextParts, and as the click and focus
 * listener for the two text fields, the toolbar buttons and the circle selector.
 */
public class SendArticleActivity extends BaseActivity implements
        Handler.Callback, View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener {

    public String className = SendArticleActivity.class.getSimpleName();
    /**
     * 标题输入框
     */
    private EditText titleEdit;
    /**
     * 内容输入框
     */
    private EditText contentEdit;

    /**
     * 板块名称
     */
    private TextView channelText;

    /**
     * 夺宝信息栏
     */
    private LinearLayout indianaLayout;

    /**
     * 商品名称
     */
    private TextView goodsTitleText;

    /**
     * 期号
     */
    private TextView phaseSnText;

    /**
     * 幸运号码
     */
    private TextView luckyNumberText;

    /**
     * 夺宝时间
     */
    private TextView winTimeText;

    /**
     * 点击图片区域
     */
    private RelativeLayout imageLayout;
    /**
     * 点击图列时显示图册
     */
    private ImageView imageShow;

    /**
     * Circle id sent as fid; readIntentExtras and publishThread both fall back to "671" when it is
     * empty, and a circle picker result replaces it.
     */
    private String circleId;

    private String circleName;
    /**
     * Set only by onPublishSuccess; finish() then blanks the stored title and body instead of
     * saving them.
     */
    private boolean published;
    /**
     * Record loaded in initViews2 only when an art_db_id extra was passed; its uuid is used to
     * delete the record after a successful forum post.
     */
    private DraftsData draft;
    String articleTitle;
    String articleContent;
    /**
     * Database id from the art_db_id extra, -1 when absent; findDraft treats -1 as "no id".
     */
    long draftDbId;
    private DraftsHelper draftsHelper;
    private int phaseId;
    /**
     * Created in init() on the main thread with this activity as its callback, so messages posted
     * by the sendTextParts worker are handled by handleMessage on the UI thread.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendarticle);
        init();
    }

    /**
     * Extras are read before the views are built because initViews2 depends on fromIndiana,
     * circleName and draftDbId.
     */
    private void init() {
        draftsHelper = new DraftsHelper(this);
        handler = new Handler(this);
        readIntentExtras();
        initViews2();
        // This check runs only after the views exist; when isRefularArmy(this, 4) returns false
        // the activity is finished straight away.
        if (!LoginManager.getInstence().isRefularArmy(this, 4)) {
            AppManager.getAppManager().finishActivity(this);
            return;
        }
    }

    private void readIntentExtras() {
        fromIndiana = getIntent().getBooleanExtra("fromindiana", false);
        phaseId = getIntent().getIntExtra("indiana_phase_id", 0);
        circleId = getIntent().getStringExtra("fid");
        circleName = getIntent().getStringExtra("name");
        // An empty fid and the value "-1" both fall back to "671", and a missing name to the
        // default circle name, so the circle text is never blank on entry.
        if (TextUtils.isEmpty(circleId) || "-1".equals(circleId)) {
            circleId = "671";
        }
        if (TextUtils.isEmpty(circleName)) {
            circleName = "战友畅谈";
        }
        // These are the same keys that setDraftResult and saveDraftOnFailure put into their result
        // intents; articleContent is read again by onPublishSuccess to choose which result to
        // return.
        articleTitle = getIntent().getStringExtra("art_title");
        articleContent = getIntent().getStringExtra("art_cont");
        draftDbId = getIntent().getLongExtra("art_db_id", -1);
        draftUid = getIntent().getStringExtra("art_db_uid");
    }

    private MierBiaoQin emojiView;
    private View menuLayout;
    private View bottomView;

    /**
     * Sizes menuLayout to fill the space between the bottom of bottomView and the bottom of the
     * screen. The measurement runs one second after focus arrives and then tags bottomView, so
     * later focus changes return at the tag check. Example: with getHeightPixels() at 1920 and
     * bottomView's top at 1000 with height 100, bottom is 1100 and the menu height becomes 820.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (bottomView != null && menuLayout != null) {
            if (bottomView.getTag() != null) {
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    bottomView.getLocationOnScreen(location);
                    float bottom = location[1] + bottomView.getHeight();
                    int height = (int) (DisplayUtils.getHeightPixels() - bottom);
                    menuLayout.getLayoutParams().height = height;
                    bottomView.setTag(true);
                }
            }, 1000);

        }
    }

    /**
     * Closes the emoji menu whenever the activity leaves the screen, so it is closed when the user
     * comes back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Binds views and listeners, loads both emoji sets into the panel and, when a draft id was
     * passed, fills the title and starts rebuilding the body. In indiana mode the circle selector
     * is hidden and the phase summary row is filled by loadIndianaPhase; otherwise that row is
     * hidden.
     */
    private void initViews2() {
        ((TextView) findViewById(R.id.textView_apptitle)).setText(AppApplication.getApp().getString(R.string.sendarticleactivity_isscard));
        TextView textView = (TextView) findViewById(R.id.page_head_function);
        textView.setText(AppApplication.getApp().getString(R.string.sendcommentactivity_iss));
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(this);

        imageShow = (ImageView) findViewById(R.id.image_show);
        imageLayout = (RelativeLayout) findViewById(R.id.re_show_img);
        imageLayout.setOnClickListener(this);
        // These two ids come from com.apm.applog.R rather than the app's R; onClick and
        // onFocusChange compare against the same ids, so all three places must change together.
        titleEdit = (EditText) findViewById(com.apm.applog.R.id.title);
        contentEdit = (EditText) findViewById(com.apm.applog.R.id.content);

        indianaLayout = (LinearLayout) findViewById(R.id.ll_indianaresult);
        goodsTitleText = (TextView) findViewById(R.id.tv_goodstitle);
        phaseSnText = (TextView) findViewById(R.id.tv_phase_sn);
        luckyNumberText = (TextView) findViewById(R.id.tv_num);
        winTimeText = (TextView) findViewById(R.id.tv_time);

        channelText = (TextView) findViewById(R.id.text_channel);
        channelText.setText(circleName);
        channelText.setOnClickListener(this);
        titleEdit.setOnClickListener(this);
        titleEdit.setOnFocusChangeListener(this);
        contentEdit.setOnClickListener(this);
        contentEdit.setOnFocusChangeListener(this);
        if (fromIndiana) {
            channelText.setVisibility(View.GONE);
            loadIndianaPhase();
        } else {
            indianaLayout.setVisibility(View.GONE);
            channelText.setVisibility(View.VISIBLE);
        }
        bottomView = findViewById(R.id.includeBottom);
        menuLayout = findViewById(R.id.menushowLayout);
        findViewById(R.id.menu1).setOnClickListener(this);
        View menu2 = findViewById(R.id.menu2);
        menu2.setVisibility(View.VISIBLE);
        menu2.setOnClickListener(this);
        emojiView = (MierBiaoQin) findViewById(R.id.mierbiaoqing);
        emojiView.addList(AppData.BQGreenTxtList(), AppData.BQGreenPiclist());
        emojiView.addList(AppData.BQWhiteTxtList(), AppData.BQWhitePiclist());
        // The emoji panel starts out writing into contentEdit; onFocusChange retargets it to
        // whichever field gains focus.
        emojiView.configView(contentEdit, bottomView, 5, R.drawable.yuandian);

        // The text watchers are attached 500 ms later, so setting the title from a draft further
        // down, which happens synchronously during this method, does not set textChanged.
        // onBackPressed uses textChanged to decide whether to offer saving a draft.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        textChanged = true;
                    }
                });
                titleEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        textChanged = true;
                    }
                });

                // Returning false leaves the touch to the EditText's own handling; the listener
                // only makes the cursor visible again after a picture tap has hidden it.
                contentEdit.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                contentEdit.setCursorVisible(true);// 再次点击显示光标
                                break;
                        }
                        return false;
                    }
                });
            }
        }, 500);
        // Only a non-null subject or message is copied in; the message goes through sendTextParts
        // so its picture tags turn back into image spans rather than plain text.
        if (draftDbId != -1) {
            draft = findDraft(draftDbId, null, null);
        }
        if (draft != null) {
            if (draft.getSubject() != null) {
                titleEdit.setText(draft.getSubject());
            }
            if (draft.getMessage() != null) {
                sendTextParts(draft.getMessage());
            }
        }
    }

    /**
     * Fetches the phase summary for phaseId. The row is shown only when the response parses, its
     * error field is 0 and data is non-null; a parse exception, a non-zero error, missing data or
     * an error callback all hide it, and publishing still works without it.
     */
    private void loadIndianaPhase() {
        ApiParams params = new ApiParams();
        params.addPublicParameter("homepage", "phase");
        params.addBodyParameter("phase_id", phaseId);
        netUtils.postEgoByVolley(activity, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                IndianaGetBean indianaGetBean = null;
                try {
                    indianaGetBean = gson.fromJson(result, IndianaGetBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (indianaGetBean != null && indianaGetBean.getError() == 0) {
                    IndianaGetBean.DataBean data = indianaGetBean.getData();
                    if (data == null) {
                        indianaLayout.setVisibility(View.GONE);
                    } else {
                        showIndianaInfo(data);
                        indianaLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    indianaLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(HttpException error, String redata) {
                indianaLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示夺宝信息
     */
    private void showIndianaInfo(IndianaGetBean.DataBean date) {
        goodsTitleText.setText("夺宝商品：" + date.getTitle());
        phaseSnText.setText("期      号：" + date.getPhase_sn());
        luckyNumberText.setText("幸运号：" + date.getNumber());
        winTimeText.setText("夺宝时间：" + date.getWin_time());
    }

    /**
     * Taps on either text field only reopen the keyboard. The channel text opens
     * CircleListActivity with request code 103, and onActivityResult copies the chosen circle
     * back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.apm.applog.R.id.content:
            case com.apm.applog.R.id.title:
                showInputMethod();
                break;
            case R.id.menu1:
                //选择图片
                pickImages();
                break;
            case R.id.menu2:
                //选择表情
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    toggleEmojiPanel();
                    lastClickTime = System.currentTimeMillis();
                }
                break;

            case R.id.page_head_function:
                //发布按钮
                DialogUtils.getInstance().closeSoftKeyBoard(this, contentEdit);
                publish();
                break;
            case R.id.re_show_img:
                //隐藏点击的图片区域
                imageLayout.setVisibility(View.GONE);
                break;
            case R.id.text_channel:
                MobclickAgent.onEvent(activity, "1156", "发帖页面：圈子选择");
                Intent intent = new Intent(activity, CircleListActivity.class);
                intent.putExtra("sendarticle", "sendarticle");
                startActivityForResult(intent, 103);
                break;
            case R.id.tv_cancel:
                DialogUtils.getInstance().dismissDialog();
                break;
        }
    }

    /**
     * On API 16 and above a missing READ_EXTERNAL_STORAGE permission shows the rationale dialog
     * and returns; onRequestPermissionsResult calls this method again after a grant. Otherwise the
     * picker opens with a camera entry and a limit of 6 per pick, returning under request code
     * 102. Several picks can add more than 6 in total; the cap of 9 is only applied at upload
     * time.
     */
    private void pickImages() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionWithRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        getString(R.string.mis_permission_rationale),
                        103);
                return;
            }
        }

        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(true);
        selector.count(6);
        selector.multi();
        selector.start(this, 102);
    }

    /**
     * The dialog title depends on shouldShowRequestPermissionRationale: true, meaning the user has
     * declined before, uses the dialog-title string, false uses the no-permission string. Only the
     * positive button issues the system request, with the caller's request code; the negative
     * button just closes the dialog.
     */
    private void requestPermissionWithRationale(final String permission,
                                                final String rationale, final int requestCode) {
        int message = ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                ? R.string.mis_permission_dialog_title : R.string.mis_error_no_permission;
        new AlertDialog.Builder(this).
                setTitle(message).
                setMessage(rationale).
                setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(SendArticleActivity.this,
                                new String[]{permission},
                                requestCode);
                    }
                }).
                setNegativeButton(R.string.mis_permission_dialog_cancel, null).
                create().show();
    }

    /**
     * Here 103 is the storage permission request; the circle picker also uses 103, but its result
     * arrives through onActivityResult instead. Only a first result of GRANTED restarts
     * pickImages, a denial does nothing, and other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 103) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImages();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 显示输入法
     */
    private void showInputMethod() {
        // Hides the emoji menu and panel before bringing up the keyboard on contentEdit, so panel
        // and keyboard are not on screen together.
        if (menuLayout != null) {
            menuLayout.setVisibility(View.GONE);
        }
        if (emojiView != null)
            emojiView.setVisibility(View.GONE);
        KeyboardUtils.showSoftwareByView(contentEdit);
    }

    /**
     * Read from the fromindiana extra; true routes publishing to publishShaiDan, keeps the phase
     * summary row, asks before an image-free post and turns a failed forum post into a toast
     * instead of a draft.
     */
    private boolean fromIndiana = false;

    /**
     * 表情按钮事件
     */
    private void toggleEmojiPanel() {

        // The panel counts as open only when both the menu container and the emoji view are
        // visible; any other state opens it, with menuLayout shown 100 ms after
        // emojiView.showView().
        if (menuLayout != null && emojiView != null) {
            //正在显示
            if (menuLayout.getVisibility() == View.VISIBLE && emojiView.getVisibility() == View.VISIBLE) {
                emojiView.hideView();
                menuLayout.setVisibility(View.GONE);
            } else {
                emojiView.showView();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        menuLayout.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        }
    }

    /**
     * Created fresh on every publish past the login check; saveDraftOnFailure uses it to report
     * the failed post.
     */
    private CommentSender errorSender;

    /**
     * 发布帖子
     */
    private void publish() {

        if (!AppApplication.getApp().isLogin()) {
            LoginManager.getInstence().login(this);
            return;
        }
        errorSender = new CommentSender();
        articleTitle = titleEdit.getText().toString();
        final String content = contentEdit.getText().toString();
        // Checks run in order: empty title, title longer than 30 characters, empty body; the first
        // that fails shows a toast and stops. Example: a 31-character title with an empty body
        // gets the length message, not the empty-body one. articleTitle was updated just above,
        // and uploadImage reads it later when it submits.
        if (TextUtils.isEmpty(articleTitle)) {
            ToastUtils.makeText(AppApplication.getApp().getString(R.string.sendarticleactivity_title_null));
            return;
        }
        if (articleTitle.length() > 30) {
            ToastUtils.makeText("标题字数不能超过30");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.makeText(AppApplication.getApp().getString(R.string.sendarticleactivity_null));
            return;
        }


        // Decoding and writing the pictures happens on a worker thread while the progress dialog
        // is showing; the upload chain is then started back on the UI thread through
        // runOnUiThread.
        DialogUtils.getInstance().showUpLoadImgProgressDialog(this, "正在上传图片");
        //显示上传进度
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<ImageItem> items = new ArrayList<>();
                List<ImageItem> mList = items;
                // The pattern is greedy and '.' does not cross line breaks, so each match runs
                // from the first "file:" to the last "mier" on one line; insertImageSpan, when not
                // restoring a draft, gives every tag a line of its own.
                Pattern pattern = Pattern.compile("file:.*mier");
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    ImageItem item = new ImageItem();
                    String group = matcher.group();
                    String path = group.substring(7, group.indexOf("##"));
                    item.sourcePath = path;
                    item.imageName = group;
                    mList.add(item);
                }
                // Each picture is resampled with 800 and 480 passed as bounds, written to the file
                // getOffFileByUrlNew returns for its tag, and its bitmap width and height recorded
                // for the img element; a null bitmap leaves the size fields untouched.
                if (mList.size() != 0) {
                    for (ImageItem item : mList) {
                        File file = AppFileUtils.getOffFileByUrlNew(item.imageName, getApplicationContext());
                        Bitmap sampBitmapForSize = ImageUtils.sampBitmapForSize(item.sourcePath, 800f, 480F);
                        ImageUtils.saveBitmap2file(sampBitmapForSize, file);
                        item.file = file;
                        if (null != sampBitmapForSize) {
                            item.width = sampBitmapForSize.getWidth();
                            item.hight = sampBitmapForSize.getHeight();
                        }
                    }
                }
                // An empty list still reaches uploadImage, which then publishes straight away or,
                // in indiana mode, first asks whether to add pictures.
                final List<ImageItem> finalMList = mList;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadImage(0, finalMList, content);
                    }
                });
            }
        }.start();
    }

    /**
     * Submits a share post for phaseId through postEgoByVolley. With error 0 and data present, the
     * returned sid becomes the result, ShaiDanDetailActivity is opened for it and this screen
     * finishes; any other outcome dismisses the progress dialog and shows the server message or a
     * generic failure toast, leaving the text in place for another try.
     */
    private void publishShaiDan(List<ImageItem> items, String content, String subject) {
        UserInfo userInfo = AppApplication.getApp().getUserInfo();
        DialogUtils.getInstance().hintSeekBar("正在发表");
        ApiParams params = new ApiParams();
        params.addBodyParameter("controller", "Order");
        params.addBodyParameter("action", "share");
        params.addBodyParameter("title", subject);
        params.addBodyParameter("content", content);
        params.addBodyParameter("phase_id", phaseId + "");
        HttpManager httpManager = new HttpManager();
        httpManager.postEgoByVolley(activity, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                EGoITDetailsBean eGoITDetailsBean = null;
                try {
                    eGoITDetailsBean = gson.fromJson(result, EGoITDetailsBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Data is checked before the error code, so a response with error 0 but no data
                // falls into the generic failure branch.
                if (eGoITDetailsBean != null && eGoITDetailsBean.getData() != null) {
                    if (eGoITDetailsBean.getError() == 0) {
                        ToastUtils.makeText(eGoITDetailsBean.getMsg());
                        int sid = eGoITDetailsBean.getData().getSid();
                        Intent intent1 = new Intent();
                        intent1.putExtra("sid", sid);
                        setResult(RESULT_OK, intent1);
                        Intent intent = new Intent(activity, ShaiDanDetailActivity.class);
                        intent.putExtra("sid", sid);
                        startActivity(intent);
                        DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
                        AppManager.getAppManager().finishActivity();
                    } else {
                        DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
                        ToastUtils.makeText(eGoITDetailsBean.getMsg());
                    }
                } else {
                    DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
                    ToastUtils.makeText("晒单失败,请稍后再试");
                }


            }

            @Override
            public void onError(HttpException error, String redata) {
                DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
                ToastUtils.makeText("晒单失败,请稍后再试");
            }
        });
    }

    /**
     * Posts the thread to bbsIndexUrl with the circle id, subject, body (pictures already swapped
     * for img elements) and the logged-in user's id and nickname, plus the public parameters. An
     * error callback in forum mode saves the post as a draft; a parsed response with error 0
     * deletes any loaded draft and runs onPublishSuccess, otherwise the server message or a
     * generic toast is shown.
     */
    private void publishThread(List<ImageItem> item, String content, final String subject) {
        UserInfo userInfo = AppApplication.getApp().getUserInfo();
        DialogUtils.getInstance().hintSeekBar("正在发表");
        RequestParams params = new RequestParams();
        // Second fallback to the default circle, covering an empty circleId left by a circle
        // picker result.
        if (TextUtils.isEmpty(circleId)) {
            circleId = "671";
        }
        params.addBodyParameter("controller", "Thread");
        params.addBodyParameter("action", "postThread");
        params.addBodyParameter("fid", circleId);
        params.addBodyParameter("subject", subject);
        params.addBodyParameter("message", content);
        params.addBodyParameter("uid", userInfo.getId());
        params.addBodyParameter("username", userInfo.getNickname());
        ApiUrls.addPublicParams(params);
        HttpManager httpManager = new HttpManager();
        httpManager.send(HttpRequest.HttpMethod.POST, ApiUrls.bbsIndexUrl, params, new HttpCallback() {
            @Override
            public void onError(HttpException error, String redata) {
                if (fromIndiana) {
                    //夺宝晒单
                    ToastUtils.makeText("没有可用网络");
                } else {
                    saveDraftOnFailure(subject, content);
                }
                DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                SendArticalBase caseSnapshotsThread = null;
                try {
                    caseSnapshotsThread = JSONObject.parseObject(result, SendArticalBase.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (caseSnapshotsThread != null && caseSnapshotsThread.error == 0) {
                    if (draft != null) {
                        draftsHelper.deleteDrafts(draft.getUuid());
                    }
                    onPublishSuccess(caseSnapshotsThread);

                    DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
                } else if (caseSnapshotsThread != null) {
                    DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
                    ToastUtils.makeText(caseSnapshotsThread.msg);
                } else {
                    DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
                    ToastUtils.makeText(AppApplication.getApp().getString(R.string.sendarticleactivity_themeno));
                }
            }
        });
    }


    /**
     * Uploads items one at a time: position is the index being sent and content is the body with
     * every earlier tag already replaced, so each call hands the rewritten text to the next. More
     * than 9 items cancels the publish with a toast; the list never changes, so only the first
     * call can hit this. A failure at any step dismisses the dialog and ends the chain, leaving
     * later pictures unsent and nothing published.
     */
    private void uploadImage(final int position, final List<ImageItem> items, final String content) {
        // In indiana mode an image-free post first offers adding pictures, which closes both
        // dialogs and reopens the picker, or posting directly through publishShaiDan; forum mode
        // publishes without asking.
        if (null == items || items.size() == 0) {
            if (fromIndiana) {
                DialogUtils.getInstance().showTwoBtnDialog(activity, "提示", "您还没有上传图片,添加图片可以让战友们更好的了解您的战利品!是否添加图片?", "添加图片", "直接发表", new DialogUtils.OnDialogTwoBtnClick() {
                    @Override
                    public void onOkClick() {
                        DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
                        DialogUtils.getInstance().dismissDialog();
                        pickImages();
                    }

                    @Override
                    public void onCancleClick() {
                        DialogUtils.getInstance().dismissDialog();
                        publishShaiDan(items, content, articleTitle);
                    }
                });
            } else {
                publishThread(items, content, articleTitle);
            }
            return;
        }
        //判断一下图片数量
        if (items.size() > 9) {
            DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
            ToastUtils.makeText("图片数量不能大于9张");
            return;
        }
        // showSeekBar is called only for the first picture, with the total count; later pictures
        // only update it.
        if (position == 0) {
            DialogUtils.getInstance().showSeekBar(items.size());
        }
        final ImageItem item = items.get(position);
        RequestParams params = new RequestParams();
        params.addBodyParameter("controller", "Thread");
        params.addBodyParameter("action", "imgUpload");
        params.addBodyParameter("img", item.file, "image/jpg");
        ApiUrls.addPublicParams(params);
        HttpManager httpManager = new HttpManager();
        httpManager.send(HttpRequest.HttpMethod.POST, ApiUrls.bbsApiIndexUrl, params, new HttpCallback() {
            @Override
            public void onError(HttpException error, String redata) {
                ToastUtils.makeText("没有可用网络");
                DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Progress is sent as a whole percent of the current file together with the
                // 1-based picture number. Example: 512 of 2048 bytes sent for the second of three
                // pictures reports 25 percent and number 2.
                if (isUploading) {
                    DialogUtils.getInstance().updateSeekBar(items.size(), (int) ((double) current / total * 100), position + 1);
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e("upimg_1111->" + result);
                String fileName = null;
                String msg = null;
                try {
                    org.json.JSONObject object = new org.json.JSONObject(result);
                    org.json.JSONObject data = object.optJSONObject("data");
                    msg = object.optString("msg");
                    fileName = data.optString("fileName");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success means a non-empty data.fileName. msg is read before fileName, so a
                // response without a data object throws after msg is set and ends in the
                // server-message branch.
                if (!TextUtils.isEmpty(fileName)) {
                    // The tag becomes an img element whose data-src carries the uploaded file name
                    // and whose width and height come from the resampled bitmap. Example: fileName
                    // "a.jpg" with an 800 by 600 bitmap yields data-src "a.jpg" width "800" height
                    // "600". replace swaps every occurrence of the tag, and the random part of
                    // each tag keeps different pictures apart.
                    String mPicturePath = "<img class=\"image\" src=\"\" data-src=\"" + fileName + "\" width=\"" + item.width + "\" height=\"" + item.hight + "\" >";
                    String newContent = content.replace(item.imageName, mPicturePath);
                    item.imageName = mPicturePath;
                    // Only the last picture's success submits the post, with the fully rewritten
                    // body; an earlier one recurses with position + 1.
                    if (position == items.size() - 1) {
                        //上传下一步
                        if (fromIndiana) {
                            publishShaiDan(items, newContent, articleTitle);
                        } else {
                            publishThread(items, newContent, articleTitle);
                        }
                    } else {
                        uploadImage(position + 1, items, newContent);
                    }
                } else if (msg != null) {
                    DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
                    ToastUtils.makeText(msg);
                } else {
                    DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
                    ToastUtils.makeText(AppApplication.getApp().getString(R.string.sendarticleactivity_themeno));
                }
            }
        });
    }

    /**
     * 发帖成功
     */
    private void onPublishSuccess(SendArticalBase caseSnapshotsThread) {
        // Marks published so finish() blanks the saved text, then sets a result that depends on
        // the art_cont extra: when present RESULT_OK with art_sucess, otherwise result code 50000
        // carrying the new thread data. After finishing, CircleDetailActivity is opened for that
        // thread with isShowHeadCircle set.
        DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
        published = true;


        ToastUtils.makeText(caseSnapshotsThread.msg);
        if (draft != null) {
            draftsHelper.deleteDrafts(draft.getUuid());
        }
        if (articleContent != null) {
            //草稿箱
            setResult(RESULT_OK, new Intent().putExtra("art_sucess", true));
        } else {
            Intent intent = new Intent(activity, CircleActivity.class);
            intent.putExtra("sendArticl", caseSnapshotsThread.getData());
            setResult(50000, intent);
        }
        AppManager.getAppManager().finishActivity();
        Intent intent = new Intent(activity, CircleDetailActivity.class);
        intent.putExtra("news", caseSnapshotsThread.getData());
        intent.putExtra("isShowHeadCircle", true);
        activity.startActivity(intent);
    }

    /**
     * Set once a failed post has been turned into a draft, or when saving from the back dialog
     * fails; onBackPressed then leaves without offering the draft dialog.
     */
    private boolean draftSaved = false;

    /**
     * 失败时保存到草稿箱
     */
    private void saveDraftOnFailure(final String subject, final String message) {
        // Looks for an existing record by draftDbId, or failing that by the same subject and body,
        // and otherwise builds a new one with a millisecond uuid. The record is saved, then
        // errorSender reports the failure; its result callback sets draftSaved, returns the text
        // as a DraftsActivity result and finishes. Any exception is printed and the screen stays
        // open.
        try {
            DraftsData draftsData = findDraft(draftDbId, subject, message);
            if (draftsData == null) {
                draftsData = new DraftsData();
                draftsData.setPid("");
                draftsData.setTid("");
                draftsData.setType(6);
                draftsData.setUuid(System.currentTimeMillis());
            }
            draftsData.setSubject(subject);
            draftsData.setMessage(message);
            new DraftsHelper(this).saveToDrafts(draftsData, null);
            errorSender.onErrorSend(this, message, draftsData, "网络异常，发帖失败", "贴子", new CommentSender.OnResultListener() {
                @Override
                public void result(boolean flag) {
                    draftSaved = true;
                    DialogUtils.getInstance().dismissProgressDialog();
                    if (message != null) {
                        //草稿箱
                        Intent intent = new Intent(SendArticleActivity.this, DraftsActivity.class);
                        intent.putExtra("art_title", subject);
                        intent.putExtra("art_cont", message);
                        setResult(RESULT_OK, intent);
                    }
                    AppManager.getAppManager().finishActivity();
                    overridePendingTransition(0, R.anim.translate_slide_out_bottom);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches by database id when ruid is not -1, ignoring the text; otherwise by subject and
     * message equality, joined with AND when both are non-empty. Returns null without querying
     * when there is no id and both strings are null. Example: findDraft(-1, "t", "") filters only
     * on subject == "t".
     */
    private DraftsData findDraft(long ruid, String subject, String message) {
        if (ruid == -1 && subject == null && message == null) {
            return null;
        }
        DataCallback<DraftsData> finder = new DataCallback<>(DraftsData.class);
        Selector query = Selector.from(DraftsData.class);
        int whereCount = 0;
        if (ruid != -1) {
            query.where("id", "=", ruid);
        } else {
            if (subject != null && !TextUtils.isEmpty(subject)) {
                ++whereCount;
                query.where("subject", "==", subject);
            }
            if (message != null && !TextUtils.isEmpty(message)) {
                if (whereCount != 0) {
                    query.and("message", "==", message);
                } else {
                    query.where("message", "==", message);
                }
            }
        }
        return finder.findDataByTid(query);
    }

    /**
     * A null intent returns early, so a screen closed without data changes nothing. Both codes
     * also require RESULT_OK: 102 inserts each selected path at the cursor as a picture, 103 takes
     * the chosen circle id and name and shows the name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (requestCode == 102) {// 选择图片结果
            if (resultCode == RESULT_OK) {
                List<String> paths = data.getStringArrayListExtra("select_result");
                if (paths != null && paths.size() != 0) {
                    for (int i = 0; i < paths.size(); ++i) {
                        loadAndInsertImage(paths.get(i), false, null);
                    }
                }
            }
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                circleId = data.getStringExtra("circleId");
                circleName = data.getStringExtra("circleName");
                channelText.setText(circleName);
            }
        }
    }


    /**
     * Worker started by sendTextParts; its own monitor is the lock it waits on and the lock
     * handleMessage's image callbacks notify, so the next text piece is sent only after the
     * previous picture is in the body.
     */
    Thread messageThread;

    private void sendTextParts(final String content) {
        messageThread = new Thread() {
            @Override
            public void run() {
                // wait() requires holding this monitor; waiting releases it, so the UI thread's
                // synchronized notify can enter.
                synchronized (messageThread) {
                    Pattern pattern = Pattern.compile("file:.*mier");
                    Matcher matcher = pattern.matcher(content);
                    int lastEnd = 0;
                    while (matcher.find()) {
                        String text = content.substring(lastEnd, matcher.start());
                        Message textMessage = Message.obtain();
                        textMessage.obj = text;
                        textMessage.what = 1;
                        handler.sendMessage(textMessage);
                        // lastEnd moves past the whole tag, so the old random suffix never reaches
                        // the body as text; the picture gets a fresh tag when it is inserted.
                        lastEnd = matcher.end();

                        String imgTag = matcher.group();
                        String img = imgTag.substring(0, imgTag.indexOf("##"));
                        Message imgMessage = Message.obtain();
                        imgMessage.obj = img;
                        imgMessage.what = 2;
                        handler.sendMessageDelayed(imgMessage, 100);
                        try {
                            this.wait();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Also runs when no tag was found, so a picture-free body arrives as one
                    // what-1 message.
                    String text = content.substring(lastEnd);
                    Message textMessage = Message.obtain();
                    textMessage.obj = text;
                    textMessage.what = 1;
                    handler.sendMessage(textMessage);
                }
            }

        };
        messageThread.start();
    }

    /**
     * Loads the picture at a 400 by 400 target size, redraws it into a bitmap exactly 400 pixels
     * wide with the height kept in proportion, and inserts it at the cursor as a span over a fresh
     * tag. Completion, failure and cancellation all dismiss the progress dialog and, when callback
     * is given, forward to it.
     */
    private void loadAndInsertImage(final String path, final boolean addNewLine, final ImageLoadCallback callback) {
        String tmpPath = path;
        if (!tmpPath.startsWith("file")) {
            tmpPath = "file://" + path;
        }

        // The tag is the URI, "##", a random double and "-mier", the shape the regex in publish
        // and sendTextParts looks for; the random part keeps two insertions of the same file
        // distinct, so delete and replace touch only one.
        final String imageTag = tmpPath + "##" + Math.random() + "-mier";

        final ImageSize mImageSize = new ImageSize(400, 400);
        DialogUtils.getInstance().showProgressDialog(this, "正在添加图片");
        ImageLoader.getInstance().loadImage(tmpPath, mImageSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (callback != null) {
                    callback.onLoadingFailed(imageUri, view, failReason);
                }
                DialogUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The height scales by the same factor as the width. Example: a 1200 by 900 image
                // gives 900 * (400 / 1200) = 300, so the span bitmap is 400 by 300.
                int height = (int) (loadedImage.getHeight()
                        * (400f / loadedImage.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(400, height,
                        loadedImage.getConfig());
                Canvas canvas = new Canvas();
                canvas.setBitmap(bitmap);
                canvas.drawBitmap(loadedImage, null, new Rect(0, 0, 400,
                        height), null);
                insertImageSpan(imageTag, bitmap, addNewLine);

                if (callback != null) {
                    callback.onLoadingComplete(imageUri, view, loadedImage);
                }
                DialogUtils.getInstance().dismissProgressDialog();
            }


            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (callback != null) {
                    callback.onLoadingCancelled(imageUri, view);
                }
                DialogUtils.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * selectionEnd holds the selection start, used as the insertion point; isEnd is true when it
     * is negative or at the end of the text.
     */
    private void insertImageSpan(final String imageTag, Bitmap newBitmap, boolean addNewLine) {
        int selectionEnd = contentEdit.getSelectionStart();
        final Editable editable = contentEdit.getEditableText();
        boolean isEnd = !(selectionEnd >= 0 && selectionEnd < editable.length());
        final SpannableString newLine = new SpannableString("\n");
        // A line break is added first unless the body is empty, already ends with a newline, the
        // cursor is at 0, or addNewLine is true, as it is when restoring a draft.
        if (!TextUtils.isEmpty(editable.toString())
                && !editable.toString().endsWith("\n")
                && selectionEnd != 0
                && !addNewLine) {
            if (isEnd) {
                editable.append(newLine);
            } else {
                editable.insert(selectionEnd, newLine);
            }
        }

        // The tag string itself goes into the text and the span covers it with the bitmap, so
        // getText() still contains the tag, which publish extracts and the delete button searches
        // for.
        final SpannableString spannableString = new SpannableString(imageTag);
        ClickableImageSpan span = new ClickableImageSpan(SendArticleActivity.this, newBitmap) {
            @Override
            public void onClick(View view, final Object tag) {
                // While the delete or view dialog is open the field is made unfocusable and the
                // keyboard closed; focusability returns 500 ms later and the keyboard is closed
                // again.
                contentEdit.setFocusable(false);
                contentEdit.setCursorVisible(false);
                contentEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentEdit.setFocusableInTouchMode(true);
                        contentEdit.setFocusable(true);
                        KeyboardUtils.closeInputSoft(SendArticleActivity.this, contentEdit);
                    }
                }, 500);
                KeyboardUtils.closeInputSoft(SendArticleActivity.this, contentEdit);
                View inflate = LayoutInflater.from(SendArticleActivity.this).inflate(R.layout.dialog_send_article_delete, null);
                inflate.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the first occurrence of this span's tag in the current text; if
                        // the tag is already gone nothing is deleted.
                        int delIndex = contentEdit.getText().toString().indexOf((String) tag);
                        if (delIndex != -1) {
                            editable.delete(delIndex, delIndex + ((String) tag).length());
                        }
                        DialogUtils.getInstance().dismissDialog();
                    }
                });
                inflate.findViewById(R.id.btn_find).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tagString = (String) tag;
                        int index = tagString.indexOf("#");
                        if (index <= tagString.length() && index > 1) {
                            String substring = tagString.substring(0, index);
                            imageLayout.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(substring, imageShow);
                            DialogUtils.getInstance().dismissDialog();
                        } else {
                            DialogUtils.getInstance().dismissDialog();
                        }
                    }
                });
                DialogUtils.getInstance().showCoustomDialog(SendArticleActivity.this, inflate);
            }
        };
        span.setTag(imageTag);
        spannableString.setSpan(span, 0, imageTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentEdit.setMovementMethod(EmojiMovementMethod.getInstance());

        // At the end the span is appended and then a newline, skipped when restoring. In the
        // middle both inserts use the same offset, so the newline lands before the span. Example:
        // with the cursor between "ab" and "cd", the first step makes "ab\ncd", then "ab" + tag +
        // "\ncd", then "ab\n" + tag + "\ncd", leaving the tag on its own line.
        if (isEnd || addNewLine) {
            editable.append(spannableString);
            if (!addNewLine) {
                editable.append(newLine);
            }
        } else {
            editable.insert(selectionEnd, spannableString);
            if (!addNewLine) {
                editable.insert(selectionEnd, newLine);
            }
        }
    }

    /**
     * An unpublished screen saves the current title and body under the two shared-preference keys;
     * a published one overwrites both with empty strings. commit() writes them synchronously
     * before super.finish() runs.
     */
    @Override
    public void finish() {
        if (published) {
            //清空保存的内容
            AppApplication apApplication = AppApplication.getApp();
            SharedPreferences preferences = apApplication
                    .getSharedPreferences(
                            AppConfig2.configFileName,
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(AppConfig2.sendArticleTitleKey, "");
            editor.putString(AppConfig2.sendArticleContentKey, "");
            editor.commit();
        } else {
            if (titleEdit != null && contentEdit != null) {
                String title = titleEdit.getText().toString();
                String content = contentEdit.getText().toString();
                AppApplication apApplication = AppApplication.getApp();
                SharedPreferences preferences = apApplication
                        .getSharedPreferences(
                                AppConfig2.configFileName,
                                Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(AppConfig2.sendArticleTitleKey, title);
                editor.putString(AppConfig2.sendArticleContentKey, content);
                editor.commit();
            } else {
                return;
            }
        }
        super.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        parent.getId();
    }

    /**
     * Points the emoji panel at the field the event is for, title or body; gaining focus also
     * reopens the keyboard, while losing it only retargets.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == com.apm.applog.R.id.title) {
            if (emojiView != null) {
                emojiView.setMsgEditView(titleEdit);
            }
        } else if (v.getId() == com.apm.applog.R.id.content) {
            if (emojiView != null) {
                emojiView.setMsgEditView(contentEdit);
            }
        }
        if (hasFocus) {
            showInputMethod();
        }
    }

    /**
     * Time of the last accepted emoji-button tap in milliseconds; it starts at 0, so the first tap
     * is always accepted.
     */
    private long lastClickTime = 0;

    /**
     * Back first closes the emoji menu, then the picture preview, and only then decides whether to
     * leave. With text present and edits made, the draft dialog offers keep (save, then leave),
     * discard (leave) or cancel (stay); with no edits since the watchers were attached, or after
     * draftSaved, it leaves directly.
     */
    @Override
    public void onBackPressed() {
        if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
            return;
        }
        if (imageLayout != null && imageLayout.getVisibility() == View.VISIBLE) {
            imageLayout.performClick();
            return;
        } //下面的退出弹出框
        Editable content = contentEdit.getText();
        Editable title = titleEdit.getText();
        if (content != null && title != null && (!TextUtils.isEmpty(content.toString()) || !TextUtils.isEmpty(title.toString()))) {//内容中只要有一项不为空就弹出是否退出此页面
            DialogUtils.getInstance().closeSoftKeyBoard(this, contentEdit);
            if (TextUtils.isEmpty(content.toString()) && TextUtils.isEmpty(title.toString())) {//内容中都为null直接退出
                AppManager.getAppManager().finishActivity();
                overridePendingTransition(0, R.anim.translate_slide_out_bottom);
                return;
            }
            if (!textChanged || draftSaved) {
                AppManager.getAppManager().finishActivity();
                overridePendingTransition(0, R.anim.translate_slide_out_bottom);
                return;
            }
            DialogUtils.getInstance().showDraftsDialog(this, new DialogUtils.OnDraftsDialogBtnClick() {
                @Override
                public void onOkClick() {
                    //保留草稿
                    draftsHelper.saveToDrafts(buildDraft(), new DataCallback.ResultCallback() {
                        @Override
                        public void onSuccess(List list) {
                            // A non-empty result list counts as saved: the DraftsActivity result
                            // is set and the screen closes. A null or empty list keeps the screen
                            // open and sets draftSaved, so the next back press leaves without
                            // asking.
                            if (list != null && list.size() > 0) {
                                ToastUtils.makeText("保存成功");
                                setDraftResult();
                                AppManager.getAppManager().finishActivity();
                                overridePendingTransition(0, R.anim.translate_slide_out_bottom);
                            } else {
                                ToastUtils.makeText("保存失败");
                                draftSaved = true;
                            }
                        }
                    });
                }

                @Override
                public void onNoClick() {
                    AppManager.getAppManager().finishActivity();
                    overridePendingTransition(0, R.anim.translate_slide_out_bottom);
                }

                @Override
                public void onCancleClick() {
                    //返回
                }
            });


        } else {
            // Reached when both fields are empty, so there is nothing to keep.
            DialogUtils.getInstance().closeSoftKeyBoard(this, contentEdit);
            AppManager.getAppManager().finishActivity();
            overridePendingTransition(0, R.anim.translate_slide_out_bottom);
        }

    }


    /**
     * Returns the current title, body and the incoming art_db_id, 0 when absent, to the caller.
     * The guard passes when either field is non-null; publish() also sets articleTitle, so after
     * any publish attempt it passes even for a new post.
     */
    private void setDraftResult() {
        if (articleTitle != null || articleContent != null) {
            Intent intent = new Intent(this, DraftsActivity.class);
            intent.putExtra("art_title", titleEdit.getText().toString());
            intent.putExtra("art_cont", contentEdit.getText().toString());
            intent.putExtra("art_db_id", getIntent().getLongExtra("art_db_id", 0));
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Set by the title and body watchers once they are attached; nothing resets it.
     */
    private boolean textChanged;
    private String draftUid;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Chooses the record to save: by draftDbId when one was passed, otherwise the loaded draft if
     * its subject and message equal the fields exactly, else a lookup by the current title and
     * body. A found record gets the current title and body, blank text stored as ""; a new one
     * also gets the circle id and name, type 6, a formatted timestamp and a millisecond uuid.
     */
    private DraftsData buildDraft() {
        DraftsData draft;
        if (draftDbId == -1) {
            if (this.draft != null) {
                if (this.draft.getSubject().equals(titleEdit.getText().toString()) && this.draft.getMessage().equals(contentEdit.getText().toString())) {
                    //根据数据库中查出来的数据保存
                    draft = this.draft;
                } else {
                    draft = findDraft(-1, titleEdit.getText().toString(), contentEdit.getText().toString());
                }
            } else {
                draft = findDraft(-1, titleEdit.getText().toString(), contentEdit.getText().toString());
            }
        } else {
            //草稿箱传入的
            draft = findDraft(draftDbId, null, null);
        }


        if (draft != null) {
            //更新
            if (titleEdit.getText().toString() != null && !TextUtils.isEmpty(titleEdit.getText().toString())) {
                draft.setSubject(titleEdit.getText().toString());
            } else {
                draft.setSubject("");
            }
            if (contentEdit.getText().toString() != null && !TextUtils.isEmpty(contentEdit.getText().toString())) {
                draft.setMessage(contentEdit.getText().toString());
            } else {
                draft.setMessage("");
            }
            return draft;
        }
        draft = new DraftsData();
        draft.setSubject(titleEdit.getText().toString());
        draft.setMessage(contentEdit.getText().toString());
        draft.setFid(circleId);
        draft.setFname(circleName);
        draft.setType(6);
        draft.setTime(TimeUtils.getStrTime_ymd_hms(System.currentTimeMillis()));
        long currentTimeMillis = System.currentTimeMillis();
        draft.setUuid(currentTimeMillis);
        return draft;
    }

    /**
     * Runs on the UI thread. what 1 appends a text piece, or sets it when the body is empty; what
     * 2 inserts the picture with addNewLine true, and its completion or failure wakes
     * sendTextParts. Returning false lets the message also reach the plain Handler's own
     * handleMessage, which does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    contentEdit.setText((String) msg.obj);
                } else {
                    contentEdit.append((String) msg.obj);
                }
                break;
            case 2:
                loadAndInsertImage((String) msg.obj, true, new ImageLoadCallback() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // notify() requires holding messageThread's monitor; this block can enter
                        // once the worker's wait() has released it.
                        synchronized (messageThread) {
                            if (messageThread != null) {
                                messageThread.notify();
                            }
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        // Wakes sendTextParts so the remaining text is still restored.
                        synchronized (messageThread) {
                            if (messageThread != null) {
                                messageThread.notify();
                            }
                        }
                    }
                });
                break;
        }
        return false;
    }
}
