/*
 * Lets a logged-in user give a game a star rating and write a comment, then posts both and hands
 * the result back to the caller. The game id comes from the intent extra "parameter1". The input
 * area combines the soft keyboard, an emoji panel inside menuLayout and a bottom bar. Showing the
 * keyboard hides the panels and, once, sizes menuLayout to the space below the bar. submitComment
 * checks login, content, game id and rating in that order before posting. On success it sets
 * RESULT_OK with the comment details and finishes through onBackPressed.
 */
package com.syletia.view.gamenew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.library.mierviews.view.MierBiaoQin;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.CommentResult;
import com.syletia.bean.CommentResultBase;
import com.syletia.callback.HttpCallback;
import com.syletia.config.AppData;
import com.syletia.customview.MaxByteLengthEditText;
import com.syletia.utils.AppManager;
import com.syletia.utils.DialogHelper;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.KeyboardUtils;
import com.syletia.utils.LoginManager;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.gamenew.view.RatingBarView;

public class GameCommentActivity extends BaseActivity implements TextWatcher, View.OnClickListener
        , View.OnFocusChangeListener, View.OnLayoutChangeListener, RatingBarView.OnRatingChangeListener {

    private MaxByteLengthEditText inputEdit;

    /**
     * One third of the screen height in pixels, e.g. 1920 gives 640.
     */
    private int panelHeight;

    // 菜单布局
    private View menuLayout;
    // 表情布局视图
    private MierBiaoQin emojiView;
    // 底部布局
    private View bottomLayout;
    // 发送按钮
    private TextView sendButton;
    // 显示表情按钮
    private View emojiButton;
    //表情上次点击时间
    private long lastEmojiClickTime = 0;

    private String gameId;


    private RatingBarView ratingBar;
    private TextView promptText;

    //评分
    private final String[] starLabels = new String[]{
            AppApplication.getApp().getString(R.string.game_one_star),
            AppApplication.getApp().getString(R.string.game_two_star),
            AppApplication.getApp().getString(R.string.game_three_star),
            AppApplication.getApp().getString(R.string.game_four_star),
            AppApplication.getApp().getString(R.string.game_five_star),
    };

    /**
     * Zero means no rating yet; submitComment refuses to post while it is zero.
     */
    private int starRating = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base class's
        // onCreate runs.
        mPageName = "GameCommentActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_comment);
        readIntentArgs();
        initViews4();
    }

    private void readIntentArgs() {
        Intent intent = getIntent();
        if (null != intent) {

            // gameId stays null when the extra is absent; submitComment then shows an error
            // instead of posting.
            gameId = intent.getStringExtra("parameter1");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the panel on stop means the activity comes back with only the input bar showing.
        if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
        }
    }

    // 初始化控件
    private void initViews4() {
        inputEdit = findViewById(com.apm.applog.R.id.content);
        inputEdit.setMaxByteLength(600);
        inputEdit.addTextChangedListener(this);
        inputEdit.setOnClickListener(this);
        inputEdit.setOnFocusChangeListener(this);

        bottomLayout = findViewById(R.id.includeBottom);
        menuLayout = findViewById(R.id.menushowLayout);
        emojiButton = findViewById(R.id.iv_showbiaoqing);
        emojiButton.setOnClickListener(this);
        sendButton = (TextView) findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        emojiView = (MierBiaoQin) findViewById(R.id.biaoqingview);
        emojiView.configView(inputEdit, bottomLayout, 5, R.drawable.yuandian);
        emojiView.addList(AppData.BQGreenTxtList(), AppData.BQGreenPiclist());
        emojiView.addList(AppData.BQWhiteTxtList(), AppData.BQWhitePiclist());

        ratingBar = findViewById(R.id.rbv_star);
        ratingBar.setOnRatingChangeListener(this);
        promptText = findViewById(R.id.tv_prompt);

        findViewById(R.id.rl_activity).addOnLayoutChangeListener(this);
        panelHeight = DisplayUtils.getHeightPixels() / 3;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.apm.applog.R.id.content: //显示键盘
                showKeyboardPanel();
                break;
            case R.id.iv_showbiaoqing: //显示表情
                // For example, taps at 0 and 300 ms toggle only once, while a tap at 600 ms
                // toggles again. The timestamp moves only on accepted taps.
                if (System.currentTimeMillis() - lastEmojiClickTime > 500) {
                    toggleEmojiPanel();
                    lastEmojiClickTime = System.currentTimeMillis();
                }
                break;
            case R.id.tv_send:
                submitComment();
                break;
        }
    }

    private void hideKeyboardAndPanels() {
        KeyboardUtils.closeInputSoft(activity, inputEdit);
        if (null != menuLayout) {
            menuLayout.setVisibility(View.GONE);
        }
        if (null != emojiView) {
            emojiView.setVisibility(View.GONE);
        }
    }

    //显示键盘（点击编辑框时），隐藏菜单与表情
    private void showKeyboardPanel() {
        if (null != menuLayout) {
            menuLayout.setVisibility(View.GONE);
        }
        if (null != emojiView) {
            emojiView.setVisibility(View.GONE);
        }
        // bottomLayout can be GONE after a back press closed the panel, so it is shown again
        // before the keyboard opens.
        if (bottomLayout != null && bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        KeyboardUtils.showSoftwareByView(inputEdit);
        if (bottomLayout != null && menuLayout != null) {
            // The tag works as a once-only flag; after the first measurement sets it, later calls
            // skip resizing.
            if (bottomLayout.getTag() != null) {
                return;
            }
            // The delay lets the layout settle after the keyboard request before bottomLayout's
            // screen position is measured.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] local = new int[2];
                    bottomLayout.getLocationOnScreen(local);
                    float bottomY = local[1] + bottomLayout.getHeight();
                    // Example: bar top at 1100 with height 120 gives a bottom of 1220; on a 1920
                    // screen menuLayout becomes 700 px tall, filling the space below the bar.
                    int y = (int) (DisplayUtils.getHeightPixels() - bottomY);
                    ViewGroup.LayoutParams layoutParams = menuLayout.getLayoutParams();
                    layoutParams.height = y;
                    menuLayout.requestLayout();
                    bottomLayout.setTag(true);
                }
            }, 1000);
        }
    }

    //切换表情面板
    private void toggleEmojiPanel() {
        if (menuLayout == null || emojiView == null) {
            return;
        }
        // Both visible means the panel is open, so it is closed. Otherwise, after 300 ms, the menu
        // and emoji view are forced visible.
        if (menuLayout.getVisibility() == View.VISIBLE && emojiView.getVisibility() == View.VISIBLE) {
            emojiView.showOrHideView();
            menuLayout.setVisibility(View.GONE);
        } else {
            emojiView.showOrHideView();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuLayout.setVisibility(View.VISIBLE);
                    emojiView.setVisibility(View.VISIBLE);
                }
            }, 300);
        }
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        // Any focus change on the content field rebinds the emoji view's target to inputEdit.
        if (view.getId() == com.apm.applog.R.id.content) {
            if (emojiView != null) {
                emojiView.setMsgEditView(inputEdit);
            }
        }
        // Gaining focus shows the emoji button and opens the keyboard with the panels hidden.
        if (isFocus) {
            if (null != emojiButton) {
                emojiButton.setVisibility(View.VISIBLE);
            }
            showKeyboardPanel();
        }
    }

    @Override
    public void onBackPressed() {
        // With the panel open, a back press only closes the panel and bottom bar. Otherwise the
        // activity finishes with a slide-out-to-bottom animation.
        if (null != menuLayout && menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            AppManager.getAppManager().finishActivity();
            overridePendingTransition(0, R.anim.translate_slide_out_bottom);
        }
    }

    /**
     * 发布跟帖
     */
    private void submitComment() {

        if (null == inputEdit) {
            return;
        }
        // Trimmed, so content made only of whitespace counts as empty below.
        final String content = inputEdit.getText().toString().trim();
        AppApplication app = AppApplication.getApp();
        // Login is checked before content, so a logged-out user goes to login even with an empty
        // box.
        if (!app.isLogin()) {
            LoginManager.getInstence().toLogin(activity);
            return;
        }
        if (TextUtils.isEmpty(content)) {//不能为空
            ToastUtils.showText("评论内容不能为空");
            return;
        }

        if (TextUtils.isEmpty(gameId)) {
            ToastUtils.showText("评论失败 , 请稍后再试");
            return;
        }

        if (starRating == 0) {
            ToastUtils.makeText("请打分");
            return;
        }
        ApiParams params = new ApiParams();
        params.addPublicParameter("Game", "postComment");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("articleId", gameId);
        params.addBodyParameter("user_id", app.getUserInfo().getId());
        params.addBodyParameter("star", starRating + "");
        params.addBodyParameter("content", content);
        params.addBodyParameter("original_cid", "");
        HttpManager httpManager = HttpManager.getInstance();
        // The progress dialog opens in onStart; both onError and onSuccess dismiss it before
        // reporting.
        httpManager.postByVolley(this, params, new HttpCallback() {

            @Override
            public void onStart() {
                DialogHelper.getInstance().showProgressDialog(activity, "正在发表中...");
            }

            @Override
            public void onError(HttpException exception, String msg) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastUtils.showText(AppApplication.getApp().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(String json) {
                // result stays null if parsing throws, which leads to the generic failure toast.
                CommentResultBase result = null;
                try {
                    result = JSONObject.parseObject(json, CommentResultBase.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DialogHelper.getInstance().dismissProgressDialog();
                if (null != result) {
                    CommentResult data = result.getData();
                    // Success needs both a data object and noError(); otherwise the server's msg
                    // is shown.
                    if (null != data && result.noError()) {
                        hideKeyboardAndPanels();

                        // Login is checked again because it may have changed while the request was
                        // running.
                        if (AppApplication.getApp().isLogin()) {// 已登录
                            ToastUtils.makeText("发表成功");

                            Intent intent = new Intent();
                            intent.putExtra("commentId", data.getCommentId());
                            intent.putExtra("commentLoushu", data.getLoushu());
                            intent.putExtra("gameId", gameId + "");
                            intent.putExtra("commentMsg", content);
                            intent.putExtra("commentStar", starRating + "");
                            setResult(RESULT_OK, intent);
                            // hideKeyboardAndPanels has just hidden menuLayout, so onBackPressed
                            // takes its finishing branch and the caller receives the result set
                            // above.
                            onBackPressed();

                        } else {//没有登录账号
                            ToastUtils.showText("没有登录帐号,请先登录");
                        }

                    } else {
                        ToastUtils.makeText(result.msg);
                    }

                } else {
                    ToastUtils.makeText("评论失败,请稍候再试");
                }
            }
        });
    }

    @Override
    public void onRatingChange(float rating) {
        // Returns without recording the rating if these views are not bound.
        if (null == promptText || null == inputEdit || null == sendButton) {
            return;
        }
        // The cast truncates toward zero: 3.0 becomes 3 and shows label index 2, and 4.5 would
        // become 4.
        starRating = (int) rating;
        promptText.setText(starLabels[starRating - 1]);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }


}
