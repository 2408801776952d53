/*
 * Shows the signed-in user's task centre: rank progress, exploit and pay totals, daily task icons,
 * four claimable rewards, a sign-in button with streak, and a paged adjutant quote. Data comes
 * from UserManager's cached user. onCreate registers the activity as an Observer, so each
 * UserManager notification runs refreshView. refreshView copies the task's fields into this class
 * through parseTask, then pushes them to the views. Sign-in and reward claims post to the task API
 * through request(), update their buttons, and ask UserManager to refresh. initView must run
 * before initListener, initAdjutant and any refreshView, because they all dereference the views it
 * looks up.
 */
package com.syletia.app.view.user.usertask;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.android.volley.VolleyError;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.AppUtils;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.ViewUtil;
import com.app.utils.util.view.pulltozoom.PullToZoomScrollViewEx;
import com.app.utils.util.view.pulltozoom.ScrollListener;
import com.baidu.mobstat.StatService;
import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.base.BaseActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.infor.AdjutantMsg;
import com.syletia.app.bean.infor.SignLasting;
import com.syletia.app.bean.infor.TaskSignBean;
import com.syletia.app.bean.infor.UserTask;
import com.syletia.app.config.Constants;
import com.syletia.utils.http.ApiParams;
import com.syletia.customview.NewsListImageView;
import com.syletia.app.custom.view.RankLevelView;
import com.syletia.app.custom.view.SignLastingView;
import com.syletia.app.custom.view.dialog.ActionDialog;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.AppManager;
import com.syletia.app.manager.UserManager;
import com.syletia.utils.DialogHelper;
import com.syletia.app.helper.OrientationHelper;
import com.syletia.view.MainActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import com.syletia.config.ApiUrls;
import com.syletia.config.AppConfig2;

public class UserTaskActivity extends BaseActivity implements View.OnClickListener, Observer {

    /**
     * Filled in initView in the order bind phone, sign 7 days, sign 30 days, invite 10. The
     * arguments of updateRewardButtons follow the same order, and each index plus one is the type
     * passed to receiveReward for that button.
     */
    private TextView[] priceButtons = new TextView[4];
    private String rankIconUrl;
    private String nextRankIconUrl;
    private TextView unusedText;
    private Drawable unusedDrawable;
    private View unusedView;
    private TextView signPromptText;
    private TextView signPromptText2;
    private LinearLayout adjutantTextLayout;
    /**
     * The last non-empty quote returned by loadAdjutantMsg. refreshQuote does nothing while this
     * is still null.
     */
    private String quote;
    /**
     * Reset to 0 whenever a new quote is requested.
     */
    private int quoteOffset;
    /**
     * End offset, within the current layout, of the last line that fits in quotationText.
     * refreshQuote measures it and uses it to cut the text for the next page.
     */
    private int lineEnd;
    private AnimationDrawable adjutantAnimation;

    private String militaryExploit;
    private String militaryPay;
    /**
     * Parsed from the task string with a default of 0F and handed to RankLevelView.setPersent as
     * the progress value.
     */
    private float militaryExploitDiff;
    private String rankName;
    private String nextRankName;
    private String levelDiff;
    private String dayPayMax;
    private String dayPay;
    private String dayExploitMax;
    private String dayExploit;

    private String commentNum;
    private String inviteNum;
    private String shareNum;
    /**
     * Set unconditionally on each parseTask. The two flags decide whether the login and sign tasks
     * show the check icon.
     */
    private boolean firstLogin;
    private boolean signedIn;

    private PullToZoomScrollViewEx scrollView;
    private View bgView;
    private Drawable bgDrawable;
    /**
     * Wraps bgDrawable. The scroll listener tries this referent first and falls back to
     * bgDrawable. bgDrawable keeps a strong reference to the same object, so the soft reference
     * cannot be cleared while this activity holds the field.
     */
    private SoftReference<Drawable> backgroundRef;
    private ImageView adjutantImage;
    private ProgressBar adjutantProgress;
    private NewsListImageView leftRankImage;
    private NewsListImageView rightRankImage;
    private ImageView zoomImage;

    private TextView bindPhoneTask;        //绑定手机的任务按钮
    private TextView sign7Task;        //签到7天的任务按钮
    private TextView sign30Task;        //签到30天的任务按钮
    private TextView invite10Task;        //邀请10个好友的任务按钮
    private TextView bindPhonePrice;            //绑定手机的领取按钮
    private TextView sign7Price;                //签到7天的领取按钮
    private TextView sign30Price;                //签到30天的领取按钮
    private TextView invite10Price;                //邀请10个好友的领取按钮

    private TextView topPayText;        //顶部军饷信息
    private TextView bottomPayText;        //底部军饷信息
    private TextView topExploitText;    //顶部军功信息
    private TextView bottomExploitText;    //底部军功信息
    private TextView levelDiffText;        //距离下一等级的文本信息
    private TextView quotationText;
    private TextView signButton;

    private RankLevelView rankLevelView;
    private LinearLayout priceLayout;
    private LinearLayout noLoginLayout;
    private LinearLayout loginLayout;
    private SignLastingView signView;

    private TextView loginTaskText;        //登录任务
    private TextView inviteTaskText;    //邀请任务
    private TextView signTaskText;        //签到任务
    private TextView commentTaskText;    //评论任务
    private TextView shareTaskText;    //分享任务

    private Drawable headYesIcon;        //登录任务对号图标
    private Drawable loadingIcon;        //登录任务加载图标
    private Drawable inviteIcon;        //邀请任务图标
    private Drawable signIcon;            //签到任务图标
    private Drawable commentIcon;        //评论任务图标
    private Drawable shareIcon;            //分享任务图标

    /**
     * 连续签到天数
     */
    private String signDays;

    private List<SignLasting> signList;

    /**
     * Set once scrolling passes 255, so later scroll events beyond that point skip re-applying
     * full opacity. It is cleared again below the threshold.
     */
    boolean titleOpaque;
    /**
     * Fades the title background in with scrolling by using the scroll distance directly as the
     * alpha value. For example, scrollY 120 gives alpha 120 on every event. scrollY 300 clamps to
     * 255, applied only on the first event past the threshold. The drawable is re-set as bgView's
     * background after each alpha change.
     */
    private ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onScroll(int scrollY) {
            if (scrollY > 255) {
                if (!titleOpaque) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (backgroundRef.get() != null) {
                            backgroundRef.get().setAlpha(255);
                        } else if (bgDrawable != null) {
                            bgDrawable.setAlpha(255);
                        }
                    } else {
                        if (backgroundRef.get() != null) {
                            backgroundRef.get().setAlpha(255);
                        } else if (bgDrawable != null) {
                            bgDrawable.setAlpha(255);
                        }
                    }

                    // View.setBackground exists only from API 16, so older devices take the
                    // deprecated setBackgroundDrawable path. Both branches apply the same
                    // drawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (backgroundRef.get() != null) {
                            bgView.setBackground(backgroundRef.get());
                        } else if (bgDrawable != null) {
                            bgView.setBackground(bgDrawable);
                        }
                    } else {
                        if (backgroundRef.get() != null) {
                            bgView.setBackgroundDrawable(backgroundRef.get());
                        } else if (bgDrawable != null) {
                            bgView.setBackgroundDrawable(bgDrawable);
                        }
                    }
                }
                titleOpaque = true;
            } else {
                // Clearing the flag here means the next crossing above 255 applies full opacity
                // again.
                titleOpaque = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (backgroundRef.get() != null) {
                        backgroundRef.get().setAlpha(scrollY);
                    } else if (bgDrawable != null) {
                        bgDrawable.setAlpha(scrollY);
                    }
                } else {
                    if (backgroundRef.get() != null) {
                        backgroundRef.get().setAlpha(scrollY);
                    } else if (bgDrawable != null) {
                        bgDrawable.setAlpha(scrollY);
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (backgroundRef.get() != null) {
                        bgView.setBackground(backgroundRef.get());
                    } else if (bgDrawable != null) {
                        bgView.setBackground(bgDrawable);
                    }
                } else {
                    if (backgroundRef.get() != null) {
                        bgView.setBackgroundDrawable(backgroundRef.get());
                    } else if (bgDrawable != null) {
                        bgView.setBackgroundDrawable(bgDrawable);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate, so any use of them during BaseActivity's
        // creation sees these values.
        translucentStatus = true;
        mPageName = "UserTaskActivity";
        super.onCreate(savedInstanceState);
        showTitleBar(false);
        setContentView(R.layout.activity_usertask);

        // Paired with deleteObserver in onDestroy. Until then, every UserManager notification
        // reaches update and redraws the screen.
        UserManager.getInstance().addObserver(this);

        // Order matters: initView looks up the views and loads the task icons. initListener and
        // initAdjutant then use those views.
        initView();
        initListener();
        initAdjutant();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh is requested only for a logged-in user. refreshView then draws at once from
        // the cached user. If UserManager notifies its observers when the refresh completes,
        // update redraws with the new data.
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().refreshUser(this, false);
        }
        refreshView();
    }

    private void refreshView() {
        // Rebuilds every visible section from UserManager's current state. It runs from onResume
        // and from each Observer notification.
        boolean loginState = UserManager.getInstance().isLogin();
        if (loginState) {
            noLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);

            // When logged in, the user's task is assumed non-null, because parseTask and the
            // getSignIn call below dereference it.
            UserTask task = UserManager.getInstance().getUser().getTask();
            // Must run before the field reads below. Fields whose task value is empty keep what an
            // earlier refresh stored.
            parseTask(task);

            if (task.getSignIn()) {
                signButton.setText(getResources().getString(R.string.signed_text));
                signButton.setSelected(true);
            } else {
                signButton.setText(getResources().getString(R.string.sign_text));
                signButton.setSelected(false);
            }

            // Only the streak colour depends on the mode: #a35222 when AppConfig2.isDayMode is
            // false, #f8630c when it is true.
            if (!AppConfig2.isDayMode) {
                signPromptText.setText(Html.fromHtml("您已连续签到<font color=\"#a35222\">" + signDays + "</font>天"));
            } else {
                signPromptText.setText(Html.fromHtml("您已连续签到<font color=\"#f8630c\">" + signDays + "</font>天"));
            }

            // Builds "today reward" + earned + "unreward" + daily maximum from the string
            // resources. With dayExploit "30" and dayExploitMax "100", the numbers 30 and 100
            // appear between those two labels.
            bottomExploitText.setText(getString(R.string.today_reward) + dayExploit + getString(R.string.today_unreward) + dayExploitMax);
            bottomPayText.setText(getString(R.string.today_reward) + dayPay + getString(R.string.today_unreward) + dayPayMax);
            // setStyledValue skips the update while the value is still null, that is, until some
            // refresh has delivered a non-empty total.
            setStyledValue(topExploitText, militaryExploit, getString(R.string.user_militaryexploit));
            setStyledValue(topPayText, militaryPay, getString(R.string.user_militarypay));

            levelDiffText.setText("升级还需要" + levelDiff + "军功");
            updateRankLevel(militaryExploitDiff, rankName, nextRankName);

            // signList only changes when the task carried a non-empty list, so an empty list from
            // the server leaves the previous one on screen.
            setSignList(signList);

            // The second prompt is replaced only by a non-empty notice. Otherwise it keeps
            // whatever text it already had, such as the logged-out string.
            if (!TextUtils.isEmpty(task.getSignNotice())) {
                signPromptText2.setText(task.getSignNotice());
            }

        } else {
            // Logged-out state: the streak view is cleared, the login prompt is shown, and the
            // sign button reads as not signed with a zero-day streak.
            setSignList(null);
            noLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            signButton.setText(getResources().getString(R.string.sign_text));
            signButton.setSelected(false);
            signPromptText.setText(Html.fromHtml("<font color=\"#333333\">您以连续签到</font><font color=\"#f8630c\">0</font><font color=\"#333333\">天</font>"));
            signPromptText2.setText(getString(R.string.signed_str));
        }
        // Runs for both states so the task icons and reward buttons follow the login state.
        updateDailyTasks(loginState);
    }

    private void setSignList(List<SignLasting> signList) {
        signView.setSignList(signList);
    }

    /**
     * Loads both rank icons, sizes them, then places them on a 24-unit grid of the screen width:
     * the left icon centred at unit 3, the right one at unit 21. With a width of 1080 the unit is
     * 45. For an icon 100 wide, the left margin is 135 - 50 = 85 and the right margin is 1080 -
     * (945 + 50) = 85, so the icons mirror each other.
     */
    private void layoutRankIcons(NewsListImageView leftRankImage, NewsListImageView rightRankImage) {
        if (leftRankImage == null || rightRankImage == null) {
            return;
        }
        ImageLoader.getInstance().display(leftRankImage, this.rankIconUrl);
        ImageLoader.getInstance().display(rightRankImage, this.nextRankIconUrl);
        ViewUtil.setSize(this.leftRankImage, 50, 50);
        ViewUtil.setSize(this.rightRankImage, 50, 50);
        RelativeLayout.LayoutParams leftRank = new RelativeLayout.LayoutParams(leftRankImage.getLayoutParams().width, leftRankImage.getLayoutParams().height);
        int width = ViewUtil.getScreenWidth();
        float unit = width / 24.0F;
        // The icon's layout width is halved with integer division, so the centre sits at 3 units
        // from the left edge.
        leftRank.leftMargin = (int) (3.0F * unit) - leftRankImage.getLayoutParams().width / 2;
        leftRank.addRule(RelativeLayout.CENTER_VERTICAL);
        leftRankImage.setLayoutParams(leftRank);
        leftRankImage.invalidate();
        leftRankImage.requestLayout();

        RelativeLayout.LayoutParams rightRank = new RelativeLayout.LayoutParams(rightRankImage.getLayoutParams().width, rightRankImage.getLayoutParams().height);
        rightRank.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightRank.addRule(RelativeLayout.CENTER_VERTICAL);
        // The right icon is aligned to the parent's right edge, so its centre position is
        // expressed as a right margin measured from the screen width.
        rightRank.rightMargin = width - (int) (unit * 21.0F + rightRankImage.getLayoutParams().width / 2);
        rightRankImage.setLayoutParams(rightRank);
        rightRankImage.invalidate();
        rightRankImage.requestLayout();
    }

    /**
     * Styles value and name differently within a single TextView. With value "120" and a
     * two-character name, the text is "120 " plus the name, six characters long. style_day_txt
     * covers [0,3) and style_max_txt covers [3,6), including the separating space.
     */
    private void setStyledValue(TextView textView, String value, String name) {
        if (value == null || TextUtils.isEmpty(name))
            return;

        String text = value + " " + name;
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new TextAppearanceSpan(this, R.style.style_day_txt), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.style_max_txt), value.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (textView != null)
            textView.setText(ss, TextView.BufferType.SPANNABLE);
    }

    /**
     * 重置日常任务状态
     */
    private void updateDailyTasks(boolean loginState) {

        // Reward buttons are updated first, then the five daily task icons.
        updateRewardTasks(loginState);

        if (loginState) {
            // When logged in, a finished task gets the check icon. An unfinished one passes a null
            // drawable, so updateTaskIcon returns early and leaves that view's icon and colour as
            // they were.
            updateTaskIcon(loginTaskText, null, firstLogin);
            updateTaskIcon(signTaskText, null, signedIn);

            updateTaskIcon(inviteTaskText, null, UserManager.getInstance().getUser().getTask().getInviteState());
            updateTaskIcon(commentTaskText, null, UserManager.getInstance().getUser().getTask().getCommentState());
            updateTaskIcon(shareTaskText, null, UserManager.getInstance().getUser().getTask().getShareState());
        } else {
            // loginState is false here, so every task takes its own icon and the grey colour. The
            // login task uses loadingIcon.
            updateTaskIcon(loginTaskText, loadingIcon, loginState);
            updateTaskIcon(signTaskText, signIcon, loginState);
            updateTaskIcon(inviteTaskText, inviteIcon, loginState);
            updateTaskIcon(commentTaskText, commentIcon, loginState);
            updateTaskIcon(shareTaskText, shareIcon, loginState);
        }
    }

    /**
     * 重置任务奖励模块状态
     */
    private void updateRewardTasks(boolean loginState) {
        // If any of the four claim views is missing, nothing is changed.
        if (bindPhonePrice == null || sign7Price == null || sign30Price == null || invite10Price == null)
            return;

        String bindState;
        String continueSign7State;
        String continueSign30State;
        String inviteState;
        if (loginState) {
            UserTask task = UserManager.getInstance().getUser().getTask();
            bindState = task.getRewardMobile();
            continueSign7State = task.getRewardSignSeven();
            continueSign30State = task.getRewardSignThirty();
            inviteState = task.getRewardInviteTen();
            // The arguments follow the priceButtons order, so index i of the state list styles
            // priceButtons[i].
            updateRewardButtons(bindState, continueSign7State, continueSign30State, inviteState);
        } else {
            // Logged out: all four buttons get the not-yet-claimable look and lose their click
            // handler. Their text is left unchanged.
            for (int i = 0; i < priceButtons.length; i++) {
                priceButtons[i].setBackgroundResource(R.drawable.taskprice_unreceive_btn_bg);
                priceButtons[i].setTextColor(getResources().getColor(R.color.usertask_unprice));
                priceButtons[i].setOnClickListener(null);
            }
        }
    }

    /**
     * 0：未完成，1：待领取，2：已领取
     */
    private void updateRewardButtons(String... price) {
        // Maps each state string to priceButtons[i]: "0" is unfinished, "1" is claimable, and
        // anything else, including null, is shown as claimed. At most four states may be passed,
        // since each one indexes priceButtons directly. For example, ("1","0","2","0") enables
        // only the bind-phone claim and marks the 30-day one claimed.
        if (priceButtons.length == 0)
            return;

        for (int i = 0; i < price.length; i++) {
            String state = price[i];
            if (TextUtils.equals(state, "0")) {
                priceButtons[i].setOnClickListener(null);
                priceButtons[i].setText(getResources().getString(R.string.task_unreceive));
                priceButtons[i].setTextColor(getResources().getColor(R.color.usertask_unprice));
                priceButtons[i].setBackgroundResource(R.drawable.taskprice_unreceive_btn_bg);
            } else if (TextUtils.equals(state, "1")) {
                // Only claimable buttons get this activity as listener, so onClick can only start
                // a claim from state "1". Both "0" and "1" share the same label and differ in
                // colour and background.
                priceButtons[i].setOnClickListener(this);
                priceButtons[i].setText(getResources().getString(R.string.task_unreceive));
                priceButtons[i].setTextColor(getResources().getColor(R.color.common_white_color));
                priceButtons[i].setBackgroundResource(R.drawable.taskprice_btn_bg);
            } else {
                setReceived(priceButtons[i]);
            }
        }
    }

    /**
     * Clears the click handler so a claimed reward cannot be requested again from this button. It
     * is used both by updateRewardButtons and after a successful claim.
     */
    private void setReceived(TextView priceTextView) {

        if (priceTextView == null) {
            return;
        }

        priceTextView.setOnClickListener(null);
        priceTextView.setText(AppApplication.getApp().getResources().getString(R.string.task_receive));
        priceTextView.setTextColor(getResources().getColor(R.color.usertask_price));
        priceTextView.setBackgroundResource(R.drawable.taskprice_receive_btn_bg);
    }

    /**
     * 重置任务图标状态
     */
    private void updateTaskIcon(TextView taskTextView, Drawable taskDrawable, boolean isDone) {
        if (isDone) {
            // headYesIcon is null after releaseTaskIcons, so late calls after onDestroy change
            // nothing.
            if (headYesIcon == null)
                return;
            taskTextView.setCompoundDrawables(null, headYesIcon, null, null);
            taskTextView.setTextColor(getResources().getColor(R.color.usertask_price));
        } else {
            if (taskDrawable == null)
                return;
            taskTextView.setCompoundDrawables(null, taskDrawable, null, null);
            taskTextView.setTextColor(getResources().getColor(R.color.common_font_color_2));
        }
    }

    /**
     * Copies the task into this activity's fields. Each string is taken only when non-empty, so an
     * empty value keeps the previous one. The two booleans and signDays are always overwritten. As
     * a side effect, a signed-in task records today's date for this user.
     */
    private void parseTask(@NonNull UserTask task) {
        if (!TextUtils.isEmpty(task.getMilitaryExploit())) {
            this.militaryExploit = task.getMilitaryExploit();
        }
        if (!TextUtils.isEmpty(task.getMilitarPay())) {
            this.militaryPay = task.getMilitarPay();
        }
        if (!TextUtils.isEmpty(task.getMilitaryExploitDiff())) {
            // A non-numeric value falls back to 0F through NumberUtil's default.
            this.militaryExploitDiff = NumberUtil.toFloat(task.getMilitaryExploitDiff(), 0F);
        }
        if (!TextUtils.isEmpty(task.getMilitaryDiff())) {
            this.levelDiff = task.getMilitaryDiff();
        }
        if (!TextUtils.isEmpty(task.getRankName())) {
            this.rankName = task.getRankName();
        }
        if (!TextUtils.isEmpty(task.getNextRankName())) {
            this.nextRankName = task.getNextRankName();
        }
        if (!TextUtils.isEmpty(task.getRankIcon())) {
            this.rankIconUrl = task.getRankIcon();
        }
        if (!TextUtils.isEmpty(task.getNextRankIcon())) {
            this.nextRankIconUrl = task.getNextRankIcon();
        }
        if (!TextUtils.isEmpty(task.getDayExploitMax())) {
            this.dayExploitMax = task.getDayExploitMax();
        }
        if (!TextUtils.isEmpty(task.getDayPayMax())) {
            this.dayPayMax = task.getDayPayMax();
        }
        if (!TextUtils.isEmpty(task.getDayExploit())) {
            this.dayExploit = task.getDayExploit();
        }
        if (!TextUtils.isEmpty(task.getDayPay())) {
            this.dayPay = task.getDayPay();
        }

        if (!TextUtils.isEmpty(task.getCommentNum())) {
            this.commentNum = task.getCommentNum();
        }
        if (!TextUtils.isEmpty(task.getShareNum())) {
            this.shareNum = task.getShareNum();
        }

        if (!TextUtils.isEmpty(task.getInviteNum())) {
            this.inviteNum = task.getInviteNum();
        }

        this.firstLogin = task.getFirstLogin();
        this.signedIn = task.getSignIn();

        //报错处理
        if (task.getSignList() != null && task.getSignList().size() > 0)
            this.signList = task.getSignList();

        // Taken as is, even when empty or null, unlike the string fields above.
        this.signDays = task.getSignDays();

        // True for any reward state other than "0", including null.
        this.sevenDayRewardEnabled = !TextUtils.equals("0", task.getRewardSignSeven());


        if (task.getSignIn()) {
            // Today's date is formatted as yyyy/MM/dd, converted to a long, and saved under
            // SIGN_DATE with the uid appended, so each account keeps its own last sign date.
            long date = AppUtils.dateToLong(AppUtils.getCurrentTime("yyyy/MM/dd"));
            AppApplication.getApp().saveLongInConfigFile(Constants.SIGN_DATE + UserManager.getInstance().getUser().getUid(), date);
        }
    }

    private void initView() {
        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.pzsv);

        bgView = findViewById(R.id.view_bg);
        bgView.setVisibility(View.VISIBLE);
        bgView.setOnClickListener(this);

        // A colour resource loaded as a drawable gives a colour drawable, which the scroll
        // listener fades through setAlpha.
        bgDrawable = getResources().getDrawable(R.color.common_bg_color_1);
        backgroundRef = new SoftReference<>(bgDrawable);

        // setOverScrollMode exists only from API 9, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        priceLayout = (LinearLayout) findViewById(R.id.ll_price);
        levelDiffText = (TextView) findViewById(R.id.tv_task_leveldiff);
        rankLevelView = (RankLevelView) findViewById(R.id.rlv_rank_level);
        leftRankImage = (NewsListImageView) findViewById(R.id.civ_left_rank);
        rightRankImage = (NewsListImageView) findViewById(R.id.civ_right_rank);
        topPayText = (TextView) findViewById(R.id.tv_toppay);
        bottomPayText = (TextView) findViewById(R.id.tv_bottompay);
        topExploitText = (TextView) findViewById(R.id.tv_topexploit);
        bottomExploitText = (TextView) findViewById(R.id.tv_bottomexploit);
        signButton = (TextView) findViewById(R.id.tv_sign);
        signPromptText = (TextView) findViewById(R.id.tv_signprompt);
        signPromptText2 = (TextView) findViewById(R.id.tv_signprompt2);
        noLoginLayout = (LinearLayout) findViewById(R.id.ll_nologin_layout);
        loginLayout = (LinearLayout) findViewById(R.id.ll_login_layout);
        adjutantImage = (ImageView) findViewById(R.id.civ_adjutant);
        adjutantTextLayout = (LinearLayout) findViewById(R.id.ll_adjutant_text_flush);
        adjutantProgress = (ProgressBar) findViewById(R.id.pb_adjutant_load_progress);
        quotationText = (TextView) findViewById(R.id.tv_adjutant_quotations_text);
        signView = (SignLastingView) findViewById(R.id.slv_signview);

        loginTaskText = (TextView) findViewById(R.id.task_login);
        inviteTaskText = (TextView) findViewById(R.id.task_invitation);
        signTaskText = (TextView) findViewById(R.id.task_sign);
        commentTaskText = (TextView) findViewById(R.id.task_comment);
        shareTaskText = (TextView) findViewById(R.id.task_share);

        bindPhoneTask = (TextView) findViewById(R.id.task_bindphone);
        sign7Task = (TextView) findViewById(R.id.task_sign7);
        sign30Task = (TextView) findViewById(R.id.task_sign30);
        invite10Task = (TextView) findViewById(R.id.task_invite10friends);

        bindPhonePrice = (TextView) findViewById(R.id.task_bindphone_price);
        sign7Price = (TextView) findViewById(R.id.task_sign7_price);
        sign30Price = (TextView) findViewById(R.id.task_sign30_price);
        invite10Price = (TextView) findViewById(R.id.task_invite10friends_price);
        // The array has to be filled before refreshView runs, because updateRewardTasks and
        // updateRewardButtons index it.
        priceButtons[0] = bindPhonePrice;
        priceButtons[1] = sign7Price;
        priceButtons[2] = sign30Price;
        priceButtons[3] = invite10Price;

        zoomImage = (ImageView) findViewById(R.id.iv_zoom);

        adjutantAnimation = null;
        // Assumes the adjutant image's drawable is an AnimationDrawable. Starting it inside post
        // defers start until the view is attached and the main thread runs the queued task, since
        // starting an animation during onCreate may not animate.
        adjutantAnimation = (AnimationDrawable) adjutantImage.getDrawable();
        adjutantImage.post(new Runnable() {
            @Override
            public void run() {
                adjutantAnimation.start();
            }
        });

        adjutantImage.setDrawingCacheBackgroundColor(-0x10000);

        // Icons are loaded and bounded here so updateTaskIcon has them before the first
        // refreshView.
        initTaskIcons();
    }

    /**
     * The four claim buttons are not registered here. updateRewardButtons adds or removes their
     * listener according to each reward's state.
     */
    private void initListener() {
        adjutantTextLayout.setOnClickListener(this);
        quotationText.setOnClickListener(this);
        signButton.setOnClickListener(this);

        loginTaskText.setOnClickListener(this);
        inviteTaskText.setOnClickListener(this);
        signTaskText.setOnClickListener(this);
        commentTaskText.setOnClickListener(this);
        shareTaskText.setOnClickListener(this);

        rankLevelView.setOnClickListener(this);

        noLoginLayout.setOnClickListener(this);

        bindPhoneTask.setOnClickListener(this);
        sign7Task.setOnClickListener(this);
        sign30Task.setOnClickListener(this);
        invite10Task.setOnClickListener(this);
        priceLayout.setOnClickListener(this);

        scrollView.setScrollListener(scrollListener);
    }

    /**
     * Each branch opens a page or starts an action, then logs an event to StatService. Most use
     * event id "050"; the sign button uses "008".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.task_login://登录任务
                // openTaskPage appends the uid when logged in and an empty uid otherwise.
                openTaskPage("http://m.app.example/app/task/login", UserManager.getInstance().isLogin());
                //统计每日登录任务
                StatService.onEvent(this, "050", "查看每日登录任务", 1);
                break;
            case R.id.task_invitation://邀请任务
                UserManager.getInstance().openWeb(this, "任务详情", "http://m.app.example/app/task/invite");
                //统计每日邀请任务
                StatService.onEvent(this, "050", "查看每日邀请任务", 1);
                break;
            case R.id.task_sign://签到任务

                //统计每日签到任务
                openTaskPage("http://m.app.example/app/task/sign", UserManager.getInstance().isLogin());
                StatService.onEvent(this, "050", "查看每日签到任务", 1);
                break;
            case R.id.task_comment://评论任务
                openTaskPage("http://m.app.example/app/task/reply", UserManager.getInstance().isLogin());
                //统计每日评论任务
                StatService.onEvent(this, "050", "查看每日评论任务", 1);
                break;
            case R.id.task_share://分享任务
                openTaskPage("http://m.app.example/app/task/share", UserManager.getInstance().isLogin());
                //统计每日分享任务
                StatService.onEvent(this, "050", "查看每日分享任务", 1);
                break;

            case R.id.task_bindphone://绑定手机任务
                startActivity(new Intent(this, TaskRewardBindPhoneActivity.class));
                //统计查看绑定手机任务
                StatService.onEvent(this, "050", "查看绑定手机任务", 1);
                break;
            case R.id.task_sign7://连续签到7天
                openRewardRule("http://m.app.example/app/task/sevenday");
                //统计查看连续签到7天
                StatService.onEvent(this, "050", "查看签到7天任务", 1);
                break;
            case R.id.task_sign30://连续签到30天
                openRewardRule("http://m.app.example/app/task/thirtyday");
                //统计查看连续签到30天
                StatService.onEvent(this, "050", "查看签到30天任务", 1);
                break;

            case R.id.task_invite10friends://邀请10人
                openRewardRule("http://m.app.example/app/task/inviteten");
                //统计查看邀请10人任务
                StatService.onEvent(this, "050", "查看邀请10人任务", 1);
                break;

            // The number passed to receiveReward is the type the reward API expects: 1 bind phone,
            // 2 seven days, 3 thirty days, 4 invite ten.
            case R.id.task_bindphone_price:
                receiveReward(1);
                StatService.onEvent(this, "050", "领取绑定手机奖励", 1);
                break;
            case R.id.task_sign7_price:
                receiveReward(2);
                StatService.onEvent(this, "050", "领取签到7天奖励", 1);
                break;
            case R.id.task_sign30_price:
                receiveReward(3);
                StatService.onEvent(this, "050", "领取签到30天奖励", 1);
                break;
            case R.id.task_invite10friends_price:
                receiveReward(4);
                StatService.onEvent(this, "050", "领取邀请10人奖励", 1);
                break;
            case R.id.ll_price:
                // The reward URL comes from the user's task, so this is only reachable when logged
                // in. Otherwise the tap does nothing.
                if (UserManager.getInstance().isLogin()) {
                    openRewardRule(UserManager.getInstance().getUser().getTask().getRewardUrl());
                    StatService.onEvent(this, "050", "军功军饷奖励明细", 1);
                }
                break;
            // bgView has a click listener only so that it takes taps itself instead of passing
            // them to views below it.
            case R.id.view_bg:
                break;
            case R.id.rlv_rank_level://等级说明
                // The grade page gets the uid when logged in, otherwise an empty uid parameter.
                UserManager.getInstance().openWeb(this, "军衔等级", "http://m.app.example/app/task/grade?uid=" + (UserManager.getInstance().isLogin() ? UserManager.getInstance().getUser().getUid() : ""));
                StatService.onEvent(this, "050", "军衔等级明细", 1);
                break;
            case R.id.tv_sign://签到
                // Signs in only when logged in and not yet signed today. A logged-out user is sent
                // to login, and an already signed user sees the signed toast. The event is logged
                // in every case.
                if (UserManager.getInstance().isLogin() && !UserManager.getInstance().getUser().getTask().getSignIn()) {
                    signIn();
                } else if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().toLogin(this);
                } else if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUser().getTask() != null && UserManager.getInstance().getUser().getTask().getSignIn()) {
                    ToastUtil.show(getResources().getString(R.string.signed_text));
                }
                StatService.onEvent(this, "008", "签到", 1);
                break;
            case R.id.tv_adjutant_quotations_text://副官语刷新
                refreshQuote();
                StatService.onEvent(this, "050", "副官语录刷新", 1);
                break;

            case R.id.ll_adjutant_text_flush:
                refreshQuote();
                StatService.onEvent(this, "050", "副官语录刷新", 1);
                break;

            case R.id.ll_nologin_layout://未登录
                UserManager.getInstance().toLogin(this);
                break;
        }
    }

    //领取 1绑定手机，2连续签到7天，3连续签到30天，4邀请10人
    private void receiveReward(final int type) {
        // A logged-out user is sent to login and no request is made.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().toLogin(this);
        } else {
            ApiParams params = new ApiParams();
            params.put("uid", UserManager.getInstance().getUser().getUid());
            params.put("type", "" + type);
            ApiUrls.addPublicParams(params);
            // Callback order: onStart shows a progress dialog, then either onError or onSuccess,
            // and both dismiss it.
            HttpCallback callback = new HttpCallback() {
                @Override
                public void onSuccess(Object response) {
                    DataBean dataBean = (DataBean) response;
                    handleResponse(dataBean);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    DialogHelper.getInstance().showProgressDialog(UserTaskActivity.this, getResources().getString(R.string.task_getreward));
                }

                @Override
                public void onError(VolleyError error) {
                    DialogHelper.getInstance().dismissProgressDialog();
                    ToastUtil.show(getResources().getString(R.string.neterror));
                }

                public void handleResponse(DataBean<?> response) {
                    DialogHelper.getInstance().dismissProgressDialog();
                    if (!response.noError()) {
                        // Error code "127" is shown with the already-received string. Any other
                        // error shows the server's message.
                        if (TextUtils.equals(response.getCode(), "127")) {
                            ToastUtil.show(getResources().getString(R.string.task_alreadyreceive));
                        } else {
                            ToastUtil.show(response.getMsg());
                        }
                    } else {
                        // The matching button is marked claimed right away, without waiting for
                        // the refreshed user. A later refreshView will still show it claimed if
                        // the refreshed state is not "0" or "1".
                        UserManager.getInstance().refreshUser(UserTaskActivity.this, false);
                        switch (type) {
                            case 1:
                                // Returning here leaves handleResponse without touching any
                                // button.
                                if (bindPhonePrice == null)
                                    return;
                                setReceived(bindPhonePrice);
                                break;
                            case 2:
                                if (sign7Price == null)
                                    return;
                                setReceived(sign7Price);
                                break;
                            case 3:
                                if (sign30Price == null)
                                    return;
                                setReceived(sign30Price);
                                break;
                            case 4:
                                if (invite10Price == null)
                                    return;
                                setReceived(invite10Price);
                                break;
                        }
                    }
                }
            };
            // The anonymous TypeToken subclass keeps the DataBean type at runtime so the response
            // can be parsed into it.
            request("http://api.app.example/taskcenter/getReward", new TypeToken<DataBean>() {
                    }.getType(), params, callback
            );
        }
    }

    /**
     * Opens the given URL in UserManager's web page titled "奖励规则". The URL is used exactly as
     * passed.
     */
    private void openRewardRule(String url) {
        UserManager.getInstance().openWeb(this, "奖励规则", url);
    }

    /**
     * Builds url + "?uid=" + uid, or url + "?uid=" with no value when isLogin is false.
     */
    private void openTaskPage(String url, boolean isLogin) {
        UserManager.getInstance().openWeb(this, "任务详情", url + "?uid=" + (isLogin ? UserManager.getInstance().getUser().getUid() : ""));
    }

    /**
     * Callers must ensure a logged-in user, since the uid is read without a check.
     */
    private void signIn() {
        ApiParams params = new ApiParams();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        ApiUrls.addPublicParams(params);

        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                DataBean<TaskSignBean> task = (DataBean) response;
                handleResponse(task);
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogHelper.getInstance().showProgressDialog(UserTaskActivity.this, getResources().getString(R.string.task_sign));
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.show(getResources().getString(R.string.neterror));
                DialogHelper.getInstance().dismissProgressDialog();
            }

            public void handleResponse(DataBean<TaskSignBean> response) {
                DialogHelper.getInstance().dismissProgressDialog();
                if (!response.noError()) {
                    // A failed sign-in shows the response's getNnderstoodMsg text and leaves the
                    // button unchanged.
                    ToastUtil.show(response.getNnderstoodMsg());
                } else {
                    TaskSignBean bean = response.getData();
                    if (bean != null) {
                        // The user is refreshed only when getIsGetTask is true. The button is
                        // switched to signed in either case.
                        if (bean.getIsGetTask()) {
                            UserManager.getInstance().refreshUser(UserTaskActivity.this, false);
                        }

                        signButton.setText(getResources().getString(R.string.signed_text));
                        signButton.setSelected(true);

                        //连续签到7天
                        if (TextUtils.equals(bean.getContinueSignDay(), "7")//签到7天
                                && UserManager.getInstance().isLogin() && !TextUtils.equals(UserManager.getInstance().getUser().getTask().getRewardSignSeven(), "2")) {//未领取

                            Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    receiveReward(2);
                                }
                            };
                            ActionDialog.getInstance().showContinueSignDialog(UserTaskActivity.this, "7", handler);
                        } else if (TextUtils.equals(bean.getContinueSignDay(), "30")//签到30天
                                && UserManager.getInstance().isLogin() && !TextUtils.equals(UserManager.getInstance().getUser().getTask().getRewardSignThirty(), "2")) {//未领取

                            Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    receiveReward(3);
                                }
                            };
                            ActionDialog.getInstance().showContinueSignDialog(UserTaskActivity.this, "30", handler);
                        } else {
                            ActionDialog.getInstance().showRewardDialog(UserTaskActivity.this, bean.getReward());
                        }

                        // Records today's date for this uid, the same way parseTask does for a
                        // task already signed in.
                        long date = AppUtils.dateToLong(AppUtils.getCurrentTime("yyyy/MM/dd"));
                        AppApplication.getApp().saveLongInConfigFile(Constants.SIGN_DATE + UserManager.getInstance().getUser().getUid(), date);
                    }
                }
            }
        };
        request("http://api.app.example/taskcenter/daySign", new TypeToken<DataBean<TaskSignBean>>() {
                }.getType(), params, callback
        );
    }

    private boolean sevenDayRewardEnabled;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login started with REQUEST_LOGIN is passed to UserManager. Other
        // results are ignored here.
        if (requestCode == UserManager.REQUEST_LOGIN && resultCode == RESULT_OK) {
            UserManager.getInstance().handleLoginResult(this);
        }
    }

    /**
     * Fetches one adjutant quote of the given type. The uid is sent only when logged in. While
     * loading, the quote text is hidden behind a progress bar. On error, or on a failed response,
     * the error string is shown.
     */
    private void loadAdjutantMsg(final int type) {
        Map<String, String> params = new HashMap<String, String>();
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        }
        params.put("type", "" + type);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((DataBean<AdjutantMsg>) response);
            }

            @Override
            public void onStart() {
                super.onStart();
                quotationText.setVisibility(View.GONE);
                adjutantProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(VolleyError error) {
                quotationText.setVisibility(View.VISIBLE);
                adjutantProgress.setVisibility(View.GONE);
                quotationText.setText(AppApplication.getApp().getResources().getString(R.string.adjutant_error));
            }

            public void handleResponse(DataBean<AdjutantMsg> response) {
                if (!response.noError()) {
                    quotationText.setVisibility(View.VISIBLE);
                    adjutantProgress.setVisibility(View.GONE);
                    quotationText.setText(AppApplication.getApp().getResources().getString(R.string.adjutant_error));
                } else {
                    quotationText.setVisibility(View.VISIBLE);
                    adjutantProgress.setVisibility(View.GONE);
                    AdjutantMsg adjutantMsg = response.getData();
                    if (null != adjutantMsg) {
                        // An empty quote keeps the previous quote and text, but the stored type
                        // still advances below.
                        if (!TextUtils.isEmpty(adjutantMsg.getQuoteInfo())) {
                            quote = adjutantMsg.getQuoteInfo();
                            quotationText.setText(quote);
                        }
                    }

                    // Stores the next type to request. For example, loading type 1 stores 2, so
                    // the next load on the same day asks for type 2.
                    AppApplication.getApp().saveIntInConfigFile(Constants.ADJUTANT_TYPE, (type + 1));
                }
            }
        };
        request("http://api.app.example/taskcenter/randTaskMsg", new TypeToken<DataBean<AdjutantMsg>>() {
                }.getType(), params, callback
        );
    }

    /**
     * 显示语录的下一段，语录显示完后重新加载
     */
    private void refreshQuote() {
        if (quote == null) {
            return;
        }
        Layout layout = quotationText.getLayout();
        if (layout == null) {
            int type = AppApplication.getApp().getIntInConfigFile(Constants.ADJUTANT_TYPE, 1);
            quoteOffset = 0;
            loadAdjutantMsg(type);
        } else {
            int offset = 0;

            // One line height is taken off the usable height so the line found lies fully inside
            // the view. For example, height 300 with padding 10 and 10 and line height 40 gives
            // 240.
            int height = quotationText.getHeight() - quotationText.getPaddingTop() - quotationText.getPaddingBottom() - quotationText.getLineHeight();
            int line = 0;
            try {
                line = layout.getLineForVertical(height);
                int textLength = layout.getLineEnd(line);
                lineEnd = textLength;
                offset += textLength;
                // quoteOffset adds up the characters paged past. Once the visible part reaches the
                // current text length, the quote is treated as fully shown and the next one is loaded.
                quoteOffset += offset;
            } catch (Exception ex) {
                int type = AppApplication.getApp().getIntInConfigFile(Constants.ADJUTANT_TYPE, 1);
                quoteOffset = 0;
                loadAdjutantMsg(type);
                return;
            }

            CharSequence text = quotationText.getText();
            String temp = text.toString();
            // For example, with 100 characters and the visible lines ending at 40, the view now
            // shows the text from index 39. Once the end offset reaches the text length, the quote
            // counts as fully read.
            if (offset < temp.length()) {
                if (lineEnd > 0) {
                    quotationText.setText(temp.substring(lineEnd - 1));
                } else {
                    quotationText.setText(temp);
                }
            } else {
                int type = AppApplication.getApp().getIntInConfigFile(Constants.ADJUTANT_TYPE, 1);
                quoteOffset = 0;
                loadAdjutantMsg(type);
            }

        }
    }


    /**
     * Compares today's date, as a long, with the stored ADJUTANT_DATE. The default of 0 makes the
     * first run count as a new day. A new day stores the date, resets the type to 1 and loads type
     * 1. The same day continues with the stored type, defaulting to 1.
     */
    private void initAdjutant() {

        long date = AppUtils.dateToLong(AppUtils.getCurrentTime("yyyy/MM/dd"));
        long lastDate = AppApplication.getApp().getLongInConfigFile(Constants.ADJUTANT_DATE, 0L);
        if (date > lastDate) {
            AppApplication.getApp().saveLongInConfigFile(Constants.ADJUTANT_DATE, date);
            AppApplication.getApp().saveIntInConfigFile(Constants.ADJUTANT_TYPE, 1);
            loadAdjutantMsg(1);
        } else {
            int type = AppApplication.getApp().getIntInConfigFile(Constants.ADJUTANT_TYPE, 1);
            loadAdjutantMsg(type);
        }
    }

    /**
     * Sets the bar's progress first, then lays out both rank icons, then sets the two rank names.
     */
    private void updateRankLevel(float levelPersent, String rank, String nextRank) {
        if (rankLevelView == null) {
            return;
        }
        rankLevelView.setPersent(levelPersent);
        layoutRankIcons(leftRankImage, rightRankImage);
        rankLevelView.setRankName(rank, nextRank);
    }

    /**
     * Loads the six task icons once per activity and gives each one bounds. updateTaskIcon relies
     * on those bounds because setCompoundDrawables does not set them.
     */
    private void initTaskIcons() {
        headYesIcon = getResources().getDrawable(R.drawable.task_icon_head_yes);
        loadingIcon = getResources().getDrawable(R.drawable.task_icon_loading);
        inviteIcon = getResources().getDrawable(R.drawable.task_icon_invite);
        signIcon = getResources().getDrawable(R.drawable.task_icon_sign);
        commentIcon = getResources().getDrawable(R.drawable.task_icon_comment);
        shareIcon = getResources().getDrawable(R.drawable.task_icon_share);

        setDrawableBounds(headYesIcon);
        setDrawableBounds(loadingIcon);
        setDrawableBounds(inviteIcon);
        setDrawableBounds(signIcon);
        setDrawableBounds(commentIcon);
        setDrawableBounds(shareIcon);
    }

    /**
     * Bounds start at (0,0) and use the drawable's minimum width and height, which for bitmap
     * icons is their intrinsic size.
     */
    private void setDrawableBounds(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    /**
     * After this runs, updateTaskIcon returns early for every call, because it then finds only
     * null icons.
     */
    private void releaseTaskIcons() {
        headYesIcon = null;
        loadingIcon = null;
        inviteIcon = null;
        signIcon = null;
        commentIcon = null;
        shareIcon = null;
    }


    /**
     * Removing the observer stops UserManager notifications from redrawing this activity after
     * destruction. The adjutant animation is stopped only if it is still running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
        releaseTaskIcons();
        if (adjutantAnimation != null && adjutantAnimation.isRunning()) {
            adjutantAnimation.stop();
        }
    }

    /**
     * Any notification triggers a full redraw. The observable and the argument are not inspected.
     */
    @Override
    public void update(Observable observable, Object o) {
        refreshView();
    }

    /**
     * When AppManager reports a MainActivity in its stack, back behaves normally. Otherwise every
     * tracked activity is finished and MainActivity is started, so leaving this screen lands on
     * the main screen.
     */
    @Override
    public void onBackPressed() {
        if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            AppManager.getAppManager().finishAllActivity();
            startActivity(intent);
        }
    }
}
