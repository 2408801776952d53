/*
 * Hosts one short-lived popup at a time, chosen by the "guide_type" intent extra: bookshelf
 * guides, add-to-shelf prompts, coupon and offline notices, ad-install prompts, reward, VIP and
 * read-aloud dialogs. onCreate first sets the window mode and copies the book list, reward data
 * and litereader flag from the intent into fields. It then calls showGuide, which switches on the
 * type to a builder method that either sets a content view or shows a dialog. Each button or
 * dismiss listener gets this activity, so the popup can act on its host. Lifecycle callbacks are
 * passed on to registered ActivityLifecycleListeners, and onDestroy clears them and unregisters
 * the event key registered in onCreate.
 */
package com.baidu.searchbox.discovery.novel.guide;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.BdDialog;
import com.baidu.searchbox.discovery.novel.shelfgroup.NovelRecommendPopupView;
import com.baidu.searchbox.discovery.novel.tab.NovelBookShelfTab;
import com.baidu.searchbox.novel.common.ui.bdview.customs.BdBaseImageView;
import com.baidu.searchbox.novel.common.ui.bdview.customs.dialog.BaseDialog;
import com.baidu.searchbox.novel.common.ui.bdview.customs.dialog.BoxAlertDialog;
import com.baidu.searchbox.novel.common.ui.bdview.customs.dialog.RewardVideoAdAlertDialog;
import com.baidu.searchbox.novel.common.ui.bdview.lottie.LottieAnimationView;
import com.baidu.searchbox.novel.reader.widget.NovelVipChargeView;
import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.example.novelaarmerge.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.base.lang.text.StringBuilders;
import sdk.novel.core.app.base.BarStyle;
import sdk.novel.core.app.base.ImmersionOption;
import sdk.novel.core.app.base.NovelBaseActivity;
import sdk.novel.core.app.dialog.DismissAdapter;
import sdk.novel.core.app.dialog.PrimaryClickAdapter;
import sdk.novel.core.app.dialog.SecondaryClickAdapter;
import sdk.novel.core.app.image.NovelImageLoader;
import sdk.novel.core.app.runtime.AppRuntime;
import sdk.novel.core.app.url.UrlUtils;
import sdk.novel.core.base.event.FloatGuideEvent;
import sdk.novel.core.base.model.data.bean.AppendDownloadAdInfo;
import sdk.novel.core.base.model.data.bean.TtsJiliData;
import sdk.novel.core.base.model.data.bean.TtsMultiRolesInfo;
import sdk.novel.core.base.skin.res.SkinResources;
import sdk.novel.core.base.tts.dialog.TtsJiliDialog;
import sdk.novel.core.base.tts.dialog.TtsMultiRolesDialog;
import sdk.novel.core.base.tts.event.EventHelper;
import sdk.novel.core.base.tts.listener.TtsJiliDialogListener;
import sdk.novel.core.base.tts.listener.TtsMultiRolesDialogListener;
import sdk.novel.core.base.tts.player.TtsStateManager;
import sdk.novel.core.book.BookInfo;
import sdk.novel.core.book.OrientationLocker;
import sdk.novel.core.event.NovelEventBus;
import sdk.novel.core.host.HostApp;
import sdk.novel.core.reader.ReaderConfig;
import sdk.novel.core.reader.ReaderState;
import sdk.novel.core.reader.ScreenUtils;
import sdk.novel.core.reader.ShelfBook;
import sdk.novel.core.reader.ad.RewardAdData;
import sdk.novel.core.reader.download.AppendDownloadHelper;
import sdk.novel.core.theme.night.NightModeHelper;
import sdk.novel.core.ui.shelf.ReadFlowStats;
import sdk.novel.core.ui.shelf.anim.LottieLoader;
import sdk.novel.core.ui.shelf.cloud.CloudProgress;
import sdk.novel.core.ui.shelf.group.RecommendBook;
import sdk.novel.core.ui.shelf.group.ShelfGuideUtils;
import sdk.novel.core.ui.shelf.guide.AddShelfCancelListener;
import sdk.novel.core.ui.shelf.guide.AddShelfConfirmListener;
import sdk.novel.core.ui.shelf.guide.BackgroundAnimatorListener;
import sdk.novel.core.ui.shelf.guide.CloudProgressCancelListener;
import sdk.novel.core.ui.shelf.guide.CloudProgressJumpListener;
import sdk.novel.core.ui.shelf.guide.CouponCancelListener;
import sdk.novel.core.ui.shelf.guide.CouponConfirmListener;
import sdk.novel.core.ui.shelf.guide.CouponDismissListener;
import sdk.novel.core.ui.shelf.guide.DisallowOfflineConfirmListener;
import sdk.novel.core.ui.shelf.guide.DisallowOfflineDismissListener;
import sdk.novel.core.ui.shelf.guide.FloatGuideEventListener;
import sdk.novel.core.ui.shelf.guide.FreeAdAuthListener;
import sdk.novel.core.ui.shelf.guide.FreeAdAuthRuleListener;
import sdk.novel.core.ui.shelf.guide.FreeAdAuthTopNoticeListener;
import sdk.novel.core.ui.shelf.guide.IllegalAdCancelListener;
import sdk.novel.core.ui.shelf.guide.IllegalAdDismissListener;
import sdk.novel.core.ui.shelf.guide.IllegalAdInstallListener;
import sdk.novel.core.ui.shelf.guide.LegalAdCancelListener;
import sdk.novel.core.ui.shelf.guide.LegalAdDismissListener;
import sdk.novel.core.ui.shelf.guide.LegalAdInstallListener;
import sdk.novel.core.ui.shelf.guide.NewActTaskAdoptView;
import sdk.novel.core.ui.shelf.guide.NewUserBonus;
import sdk.novel.core.ui.shelf.guide.NewUserTaskData;
import sdk.novel.core.ui.shelf.guide.ReadPrivilegeListener;
import sdk.novel.core.ui.shelf.guide.RewardAdConfirmListener;
import sdk.novel.core.ui.shelf.guide.SaleBonusListener;
import sdk.novel.core.ui.shelf.guide.SevenFreeShareView;
import sdk.novel.core.ui.shelf.guide.ShareCloseListener;
import sdk.novel.core.ui.shelf.guide.ShelfGuideCloseListener;
import sdk.novel.core.ui.shelf.guide.ShelfSuccessCancelListener;
import sdk.novel.core.ui.shelf.guide.ShelfSuccessConfirmListener;
import sdk.novel.core.ui.shelf.guide.ShortcutSuccessCloseListener;
import sdk.novel.core.ui.shelf.guide.ShortcutUnknownCloseListener;
import sdk.novel.core.ui.shelf.guide.StopTtsCancelListener;
import sdk.novel.core.ui.shelf.guide.StopTtsConfirmListener;
import sdk.novel.core.ui.shelf.guide.StopTtsDismissListener;
import sdk.novel.core.ui.shelf.guide.VipChargeCloseListener;
import sdk.novel.core.ui.shelf.guide.VipChargeOutsideClickListener;
import sdk.novel.core.ui.shelf.guide.WebShelfSuccessCancelListener;
import sdk.novel.core.ui.shelf.guide.WebShelfSuccessConfirmListener;
import sdk.novel.core.ui.shelf.share.ShareInfo;
import sdk.novel.core.ui.shelf.vip.dialog.FreeAdAuthDialog;
import sdk.novel.core.ui.shelf.vip.dialog.FreeAdAuthRuleDialog;
import sdk.novel.core.ui.shelf.vip.dialog.FreeAdAuthTopNoticeDialog;
import sdk.novel.core.ui.shelf.vip.dialog.ReadPrivilegeDialog;
import sdk.novel.core.ui.shelf.vip.dialog.SaleBonusDialog;

public class NovelFloatGuideActivity extends NovelBaseActivity {
    public static final String TAG = "NovelFloatGuideActivity";

    /**
     * Copied from the "is_litereader" extra in onCreate before showGuide runs, defaulting to false
     * when the extra is absent; read from outside through the static isLitereader accessor.
     */
    public boolean isLitereader = false;

    /**
     * Filled from the "extra_arraylist" extra before showGuide runs, so the "group_book_list" and
     * "recommend_book_list" branches can pass it on; null when the extra is missing, in which case
     * showBookListPopup shows nothing.
     */
    public ArrayList<RecommendBook> bookList;

    /**
     * Assigned in onCreate only when the "reward_ad_data_info" extra is a RewardAdData; any other
     * or missing payload leaves it null, and showRewardAdSuccessDialog then finishes the activity.
     */
    public RewardAdData rewardAdData;

    /**
     * Receivers of the resume, pause and destroy callbacks; null entries are skipped during
     * dispatch and the list is emptied in onDestroy. Within this class, entries are added only by
     * showVipChargePopup.
     */
    public List<ActivityLifecycleListener> lifecycleListeners =
            new ArrayList<ActivityLifecycleListener>();

    /**
     * Static key passed to EventHelper.register in onCreate and to NovelEventBus.unregister in
     * onDestroy, so registration and removal refer to the same object; being static, the same key
     * is shared by every instance of this activity.
     */
    public static final Object LISTENER_KEY = new Object();

    /**
     * Returns the flag captured from the intent in onCreate; it stays false until onCreate has
     * read the extra.
     */
    public static boolean isLitereader(final NovelFloatGuideActivity instance) {
        return instance.isLitereader;
    }

    /**
     * Builds a plain text body for BoxAlertDialog: the decor view is passed only to supply layout
     * parameters, and attachToRoot is false so the dialog, not the window, becomes the parent.
     * Both the coupon dialog and the offline-limit dialog use it with different text.
     */
    public final View createCouponReminderView(String content) {
        RelativeLayout reminderView = (RelativeLayout) LayoutInflater.from(
                getApplicationContext()).inflate(
                R.layout.novel_read_coupon_reminder,
                (ViewGroup) this.getWindow().getDecorView(), false);
        TextView rewardReminderTv = (TextView) reminderView
                .findViewById(R.id.text1);
        rewardReminderTv.setText(content);
        return reminderView;
    }

    /**
     * Shows a cancelable alert whose body comes from createCouponReminderView; the "extra" string
     * received here is handed untouched to the confirm listener, while cancel and dismiss
     * listeners only receive this activity.
     */
    public final void showCouponReminderDialog(String data) {
        String title = getString(R.string.read_flow_dialog_title);
        String cancel = getString(R.string.read_flow_dialog_cancel);
        String confirm = getString(R.string.read_flow_dialog_confirm);

        BoxAlertDialog.Builder builder = new BoxAlertDialog.Builder(NovelFloatGuideActivity.this);
        // The builder's create call produces the dialog that is later shown; the dismiss listener
        // receives this activity so dismissing the dialog can reach the host.
        BaseDialog dialog = builder.setTitle(title).setCancelable(true)
                .setView(createCouponReminderView(getString(R.string.read_flow_dialog_main)))
                .setOnDismissListener(new CouponDismissListener(NovelFloatGuideActivity.this)).create();
        builder.setNegativeButton(cancel, new CouponCancelListener(NovelFloatGuideActivity.this))
                .setPositiveButton(confirm, new CouponConfirmListener(NovelFloatGuideActivity.this, data));
        dialog.show();

        // Reports one "show" statistic per call, sent after dialog.show has been invoked.
        ReadFlowStats.report("show", "confirm_button");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports the activity as invalid, none of the intent is read and the
        // activity finishes at once; no event registration happens on that path, which matches the
        // same check in onDestroy.
        if (isActivityValid()) {

            Intent intent = getIntent();
            String guideType = intent.getStringExtra("guide_type");
            Parcelable parcelableExtra = intent.getParcelableExtra("extra");

            // Window features must be requested before any content is added, so this runs ahead of
            // showGuide; requestWindowFeature throws if content already exists, and catching
            // Throwable lets the popup still open without the fullscreen flags. Immersion is then
            // switched off so the immersive bar styling is not applied.
            boolean isFullScreenDialog = intent.getBooleanExtra("is_fullscreen", false);
            if (isFullScreenDialog) {
                try {
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                setImmersionEnabled(false);
            } else if (isImmersionEnabled()) {
                initFullscreenTheme();
            }
            // Must be read before showGuide, because the book-list branches read this field rather
            // than the intent.
            bookList = intent.getParcelableArrayListExtra("extra_arraylist");

            Serializable rewardAdDataInfo = intent.getSerializableExtra("reward_ad_data_info");
            // The instanceof test rejects both null and any other Serializable type, leaving
            // rewardAdData null in those cases.
            if (rewardAdDataInfo != null && rewardAdDataInfo instanceof RewardAdData) {
                rewardAdData = (RewardAdData) rewardAdDataInfo;
            }

            isLitereader = intent.getBooleanExtra("is_litereader", false);
            // Dispatches to the builder for this type; it may call finish, in which case the
            // remaining steps still run on the finishing activity.
            showGuide(guideType, parcelableExtra);

            // Applied after the content has been set by showGuide; the four zero arguments are
            // forwarded unchanged to the base class.
            setStatusBarTranslucent(0, 0, 0, 0);

            // The animated background runs for every type not in this exclusion list; the listed
            // types show their own dialog windows instead. For example, "shelf_position_guide" is
            // not listed, so the animator starts, while "coupon_reminder" is listed, so it does
            // not; "cloud_progress_dialog" is not excluded either and also gets the animation.
            if (!"disallow_offline".equals(guideType)
                    && !"coupon_reminder".equals(guideType)
                    && !"reward_ad_success_dialog".equals(guideType)
                    && !"buy_free_ad_auth_dlg".equals(guideType)
                    && !"buy_free_ad_auth_dlg_for_top_notice".equals(guideType)
                    && !"buy_free_ad_auth_rule_dlg".equals(guideType)
                    && !"stop_tts_for_goto_book_shelf_dlg".equals(guideType)
                    && !"show_legal_append_download_ad_dlg".equals(guideType)
                    && !"show_illegal_append_download_ad_dlg".equals(guideType)
                    && !"show_tts_jili_dialog".equals(guideType)
                    && !"show_tts_multi_roles_dialog".equals(guideType)
                    && !"buy_31_day_read_privilege_dlg".equals(guideType)
                    || "cloud_progress_dialog".equals(guideType)) {
                // The animator runs from 0 to 1 with the default duration; on each frame
                // BackgroundAnimatorListener receives this activity and the ArgbEvaluator so it
                // can blend background colors by the animated fraction.
                ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
                final ArgbEvaluator evaluator = new ArgbEvaluator();
                anim.addUpdateListener(new BackgroundAnimatorListener(this, evaluator));
                anim.start();
            }

            // Registers a FloatGuideEventListener for FloatGuideEvent under LISTENER_KEY;
            // onDestroy undoes this only on the valid path, the same path on which it was
            // registered.
            EventHelper.register(LISTENER_KEY, FloatGuideEvent.class, new FloatGuideEventListener(this));
        } else {
            finish();
        }


    }

    @Override
    public void finish() {
        // The timestamp is written after super.finish, so NovelBookShelfTab.lastGuideFinishTime
        // records when a guide last closed, whichever branch called finish;
        // overridePendingTransition(0, 0) removes the exit animation so the popup disappears
        // without a window transition.
        super.finish();
        NovelBookShelfTab.lastGuideFinishTime = System.currentTimeMillis();
        overridePendingTransition(0, 0);
    }

    /**
     * Leaving this empty means the back key does not close the popup; it closes only through its
     * own buttons, listeners or a finish call.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * Lets child views that need host lifecycle events, such as the VIP charge view, be notified;
     * implementations receive this activity on each callback.
     */
    public interface ActivityLifecycleListener {
        void onActivityDestroy(Activity activity);

        void onActivityResume(Activity activity);

        void onActivityPause(Activity activity);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then listeners are notified only if the activity is valid,
        // mirroring the condition under which onCreate registered anything.
        super.onDestroy();

        if (isActivityValid()) {
            for (ActivityLifecycleListener listener : lifecycleListeners) {
                if (listener == null) {
                    continue;
                }

                listener.onActivityDestroy(this);
            }

            // Clearing after the loop drops the references so listener views are not kept after
            // destroy; clearing inside the loop would break the iteration.
            lifecycleListeners.clear();

            // Removes the registration made under LISTENER_KEY in onCreate.
            NovelEventBus.getDefault().unregister(LISTENER_KEY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Forwards pause to each non-null listener; there is no validity check here, and the list
        // is empty unless a VIP charge popup was shown.
        for (ActivityLifecycleListener listener : lifecycleListeners) {
            if (listener == null) {
                continue;
            }

            listener.onActivityPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to each non-null listener, then refreshes the shared TtsStateManager
        // state each time this popup comes to the foreground.
        for (ActivityLifecycleListener listener : lifecycleListeners) {
            if (listener == null) {
                continue;
            }

            listener.onActivityResume(this);
        }

        TtsStateManager.getInstance().refresh();
    }

    public final void showSevenFreeSharePopup(ShareInfo shareInfo) {
        // A missing payload closes the activity instead of showing an empty popup.
        if (shareInfo == null) {
            finish();
            return;
        }

        // All five text fields must be non-empty; for example a ShareInfo with a title, image,
        // subtitle and link but an empty buttonText makes the activity finish without any view
        // being built.
        if (TextUtils.isEmpty(shareInfo.title) || TextUtils.isEmpty(shareInfo.imageUrl)
                || TextUtils.isEmpty(shareInfo.subTitle) || TextUtils.isEmpty(shareInfo.linkUrl)
                || TextUtils.isEmpty(shareInfo.buttonText)) {
            finish();
            return;
        } else {
            // SevenFreeShareView is created first so its close button can be looked up, and
            // setData fills it before it becomes the content view.
            SevenFreeShareView finishFiveBooksView = new SevenFreeShareView(NovelFloatGuideActivity.this);
            BdBaseImageView closeBtn = (BdBaseImageView) finishFiveBooksView.findViewById(R.id.novel_share_close);
            finishFiveBooksView.setData(shareInfo);
            closeBtn.setOnClickListener(new ShareCloseListener(this));

            setContentView(finishFiveBooksView);
            // The show event is reported only on the success path, after the view has been set.
            NovelUtils.reportEvent("835", "show", "7days_adopted_popup", "");
        }
    }

    @SuppressLint("PrivateResource")
    public final void showGuide(String guideType, Parcelable data) {
        // A null or empty type finishes the activity at once; a type that matches no case reaches
        // the default branch, which sets no content and does not finish.
        if (TextUtils.isEmpty(guideType)) {
            finish();
        } else {
            switch (guideType) {
                case "shelf_position_guide": {
                    showShelfGuide("shelf_position_guide");
                    break;
                }
                case "shelf_group_guide": {
                    showShelfGuide("shelf_group_guide");
                    break;
                }
                case "seven_free_share": {
                    // The parcelable "extra" must be a ShareInfo here; null finishes, and any
                    // other Parcelable type fails on the cast.
                    if (data == null) {
                        finish();
                        return;
                    }

                    showSevenFreeSharePopup((ShareInfo) data);
                    break;
                }
                case "complete_new_user_task": {
                    // The cast is applied before the null test; a null payload returns without
                    // setting content or finishing.
                    NewUserTaskData completeNewUserTask = (NewUserTaskData) data;

                    if (completeNewUserTask == null) {
                        return;
                    }

                    NovelNewUserTaskView view = new NovelNewUserTaskView(this);
                    view.setData(completeNewUserTask);
                    setContentView(view);
                    break;
                }
                case "new_user_bonus": {
                    if (data == null) {
                        finish();
                        return;
                    }

                    NewUserBonus newUserBonus = (NewUserBonus) data;
                    break;
                }
                // The two shortcut-result popups need no payload and build their views entirely
                // from resources.
                case "add_shelf_short_cut_result_sucess": {
                    showShortcutSuccessPopup();
                    break;
                }
                case "add_shelf_short_cut_result_unknown": {
                    showShortcutUnknownPopup();
                    break;
                }
                case "coupon_reminder": {
                    // This type carries its payload as the string extra "extra", not as the
                    // parcelable read in onCreate.
                    Intent intent = getIntent();
                    if (intent != null) {
                        showCouponReminderDialog(intent
                                .getStringExtra("extra"));
                    } else {
                        finish();
                    }
                    break;
                }
                case "cloud_progress_dialog": {
                    // The parcelable is passed through without a null test;
                    // showCloudProgressDialog reads its fields directly.
                    showCloudProgressDialog((CloudProgress) data);
                    break;
                }
                case "disallow_offline": {
                    showDisallowOfflineDialog();
                    break;
                }
                case "add_to_shelf_dlg": {
                    // The whole intent is passed because showAddToShelfDialog reads both the
                    // "bookinfo" and "is_book_inited" extras from it.
                    Intent intent = getIntent();
                    if (intent != null) {
                        showAddToShelfDialog(intent);
                    } else {
                        finish();
                    }
                    break;
                }
                case "new_act_task_adopt_dlg": {
                    Intent intent = getIntent();
                    if (intent != null) {
                        // The string under "extra" is forwarded; showNewActTaskAdoptDialog
                        // finishes when it is empty.
                        showNewActTaskAdoptDialog(intent.getStringExtra("extra"));
                    } else {
                        finish();
                    }

                    break;
                }
                case "group_book_list": {
                    // Type 1 selects the group-guide list and type 2 the recommend-select list,
                    // and both read the bookList field set in onCreate; showBookListPopup maps
                    // these numbers to different preference keys and event names.
                    showBookListPopup(1, bookList);
                    break;
                }
                case "recommend_book_list": {
                    showBookListPopup(2, bookList);
                    break;
                }
                case "reward_ad_success_dialog": {
                    showRewardAdSuccessDialog(rewardAdData);
                    break;
                }
                case "buy_free_ad_auth_dlg": {
                    Intent intent = getIntent();
                    // The JSON string decides both the constructor and the statistic: an empty or
                    // missing value uses the no-argument dialog and reports the reading-page show
                    // event, while a non-empty value is parsed by the dialog and reports a
                    // bookshelf show event. The listener receives the same string, which may be
                    // null.
                    String shelfAdAuthJson = intent.getStringExtra("buy_free_ad_auth_dlg_shelf_ad_auth_json");
                    FreeAdAuthDialog authDialog;
                    if (TextUtils.isEmpty(shelfAdAuthJson)) {
                        authDialog = new FreeAdAuthDialog();
                    } else {
                        authDialog = new FreeAdAuthDialog(shelfAdAuthJson);
                    }
                    authDialog.listener = new FreeAdAuthListener(this, shelfAdAuthJson);
                    authDialog.showDialog(getFragmentManagerCompat(), "");
                    if (TextUtils.isEmpty(shelfAdAuthJson)) {
                        ReaderConfig.report("show", "readpage", "popupyes");
                    } else {
                        EventHelper.onEvent("novel", "show", "bookshelf", "noad", "", null, null, null);
                    }
                    break;
                }
                case "buy_free_ad_auth_dlg_for_top_notice": {
                    Intent intent = getIntent();
                    String shelfAdAuthJson = intent.getStringExtra("buy_free_ad_auth_dlg_shelf_ad_auth_json");
                    // The JSON string is passed to the dialog whether or not it was present in the
                    // intent.
                    FreeAdAuthTopNoticeDialog authDialog = new FreeAdAuthTopNoticeDialog(shelfAdAuthJson);
                    authDialog.listener = new FreeAdAuthTopNoticeListener(this);
                    authDialog.showDialog(getFragmentManagerCompat(), "");
                    break;
                }
                case "buy_free_ad_auth_rule_dlg": {
                    FreeAdAuthRuleDialog authRuleDialog = new FreeAdAuthRuleDialog();
                    authRuleDialog.listener = new FreeAdAuthRuleListener(this);
                    authRuleDialog.showDialog(getFragmentManagerCompat(), "");
                    break;
                }
                case "buy_31_day_read_privilege_dlg": {
                    Intent intent = getIntent();
                    if (intent != null) {
                        // The price string travels to the fragment as its "extra" argument, and a
                        // reading-page show statistic is sent after showDialog has been called.
                        String price = intent.getStringExtra("extra");
                        ReadPrivilegeDialog buyReadPrivilege31DlgFragment
                                = new ReadPrivilegeDialog();
                        buyReadPrivilege31DlgFragment.listener = new ReadPrivilegeListener(this);
                        Bundle bundle = new Bundle();
                        bundle.putString("extra", price);
                        buyReadPrivilege31DlgFragment.setArguments(bundle);
                        buyReadPrivilege31DlgFragment.showDialog(getFragmentManagerCompat(), "");
                        ReaderConfig.report("show", "readpage", "");
                    } else {
                        finish();
                    }
                    break;
                }
                case "add_to_book_shelf_success_dlg": {
                    Intent intent = getIntent();

                    if (intent != null) {
                        // The success JSON is read from the "badd_to_book_shelf_success_json"
                        // extra; showAddToShelfSuccessDialog returns without content when it is
                        // empty or unparsable.
                        showAddToShelfSuccessDialog(intent.getStringExtra("badd_to_book_shelf_success_json"));
                    }
                    break;
                }
                case "add_to_book_shelf_success_4_web_dlg": {
                    Intent intent = getIntent();

                    if (intent != null) {
                        // Uses the same extra key as the previous case but builds the web variant,
                        // whose listeners receive a web URL instead of book identifiers.
                        showAddToWebShelfSuccessDialog(intent.getStringExtra("badd_to_book_shelf_success_json"));
                    }
                    break;
                }
                case "buy_book_sale_bouns_dlg": {
                    Intent intent = getIntent();
                    String extra = intent.getStringExtra("extra");
                    if (TextUtils.isEmpty(extra)) {
                        finish();
                    }
                    if (!TextUtils.isEmpty(extra) && !"null".equalsIgnoreCase(extra)) {
                        try {
                            JSONObject object = new JSONObject(extra);
                            object.optString("act_name");
                            object.optString("act_subtitle");
                            object.optString("act_rule");
                            object.optString("beans");
                            object.optString("price");
                            object.optString("validity_period");
                            object.optLong("expire_time");
                            object.optString("bean_doc");
                            object.optInt("affordable");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // The raw "extra" string, not the parsed object, is what the dialog receives,
                    // stored in its arguments under the key "extra".
                    SaleBonusDialog buyBookSaleBounsDialogFragment = new SaleBonusDialog();
                    buyBookSaleBounsDialogFragment.listener = new SaleBonusListener(this);
                    Bundle bundle = new Bundle();
                    bundle.putString("extra", extra);
                    buyBookSaleBounsDialogFragment.setArguments(bundle);
                    buyBookSaleBounsDialogFragment.showDialog(getFragmentManagerCompat(), "");
                    break;
                }
                case "stop_tts_for_goto_book_shelf_dlg": {
                    // Each of the three listeners gets this activity; the confirm and cancel
                    // listeners are wrapped in PrimaryClickAdapter and SecondaryClickAdapter, and
                    // the dismiss listener in DismissAdapter, to fit BdDialog's callback types.
                    StopTtsConfirmListener confirmListener = new StopTtsConfirmListener(NovelFloatGuideActivity.this);
                    StopTtsCancelListener cancelListener = new StopTtsCancelListener(NovelFloatGuideActivity.this);
                    StopTtsDismissListener dismissListener = new StopTtsDismissListener(NovelFloatGuideActivity.this);
                    BdDialog.Builder builder = new BdDialog.Builder()
                            .setTitle("是否退出朗读");
                    builder.message = "前往书架页将会退出朗读模式";
                    // The first button uses the GC1 color resource with the primary adapter and
                    // the second uses NC1 with the secondary adapter, so button order decides
                    // which listener handles which tap.
                    builder = builder.addButton(new BdDialog.ButtonItem("", R.color.GC1,
                                    new PrimaryClickAdapter(confirmListener)))
                            .addButton(new BdDialog.ButtonItem("", R.color.NC1,
                                    new SecondaryClickAdapter(cancelListener)));
                    builder.onDismissListener = new DismissAdapter(dismissListener);
                    builder.show();
                    break;
                }
                case "show_legal_append_download_ad_dlg": {
                    // Every failure on this path finishes the activity, so no empty window is left
                    // behind.
                    if (getIntent() == null) {
                        finish();
                        return;
                    }

                    BookInfo bookInfo = null;
                    boolean isBookInited = false;
                    // Reading the book inside try means a payload that fails to deserialize or
                    // cast leaves bookInfo null, which then finishes the activity.
                    try {
                        bookInfo = (BookInfo) getIntent().getSerializableExtra("bookinfo");
                        isBookInited = getIntent().getBooleanExtra("is_book_inited", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bookInfo == null) {
                        finish();
                        return;
                    } else {
                        // The BookInfo is wrapped in a ShelfBook and its extra copied over, so the
                        // install and cancel listeners get a book object together with the
                        // is_book_inited flag.
                        final ShelfBook book = new ShelfBook(bookInfo);
                        book.setExtra(bookInfo.extra);

                        // The true argument selects the ad record for this path; a missing record
                        // or an empty appName finishes the activity without any dialog.
                        final AppendDownloadAdInfo adInfo = NovelUtils.getDownloadedAdInfo(true);
                        if (adInfo == null || TextUtils.isEmpty(adInfo.appName)) {
                            finish();
                            return;
                        } else {
                            BoxAlertDialog.Builder builder = new BoxAlertDialog.Builder(NovelFloatGuideActivity.this)
                                    .setCancelable(false)
                                    .setTitle("");
                            // The message is built by appending the app name in front of a fixed
                            // sentence; the title and button labels passed to the builder are
                            // empty strings.
                            String content = StringBuilders.create("").append(adInfo.appName)
                                    .append("】应用进度已完成，点击安装开始体验吧~").toString();
                            // The dialog is not cancelable, so it closes only through its buttons
                            // or dismiss; the positive text color switches between two fixed ARGB
                            // values by night mode.
                            builder.setMessage(content)
                                    .setPositiveButton("", new LegalAdInstallListener(NovelFloatGuideActivity.this, adInfo, book, isBookInited))
                                    .setPositiveTextColor(NightModeHelper.isNightMode() ? 0xFF773214 : 0xFFFF5519)
                                    .setNegativeButton("", new LegalAdCancelListener(NovelFloatGuideActivity.this, book, isBookInited))
                                    .setOnDismissListener(new LegalAdDismissListener(NovelFloatGuideActivity.this))
                                    .show();
                            // Stores the incremented counter for this ad id once the dialog has
                            // been shown; for example a showCount of 2 is saved as 3.
                            NovelUtils.saveShowCount(adInfo.id, adInfo.showCount + 1);
                            EventHelper.onAdEvent(NovelUtils.getAdEventSource(true), "show", "install_popup", "popup", null, null, null);
                        }
                    }
                    break;
                }
                case "show_illegal_append_download_ad_dlg": {
                    if (getIntent() == null) {
                        finish();
                        return;
                    }
                    // The web URL is read before the ad lookup because both the dialog listeners
                    // and the skip callback need it.
                    final String webUrl = getIntent().getStringExtra("webUrl");
                    final AppendDownloadAdInfo adInfo = NovelUtils.getDownloadedAdInfo(false);
                    if (adInfo == null || TextUtils.isEmpty(adInfo.appName)) {
                        finish();
                        // When there is no ad with an app name, AppendDownloadHelper is told the
                        // popup was skipped, with false and the URL, after finish has been called.
                        AppendDownloadHelper.getInstance().onPopupSkipped(false, webUrl);
                        return;
                    } else {
                        BoxAlertDialog.Builder builder = new BoxAlertDialog.Builder(NovelFloatGuideActivity.this)
                                .setCancelable(false)
                                .setTitle("");
                        String content = StringBuilders.create("").append(adInfo.appName)
                                .append("】应用进度已完成，点击安装开始体验吧~").toString();
                        // Same layout and colors as the legal prompt, but the listeners receive
                        // the web URL instead of a ShelfBook, and the dismiss listener also
                        // receives the URL.
                        builder.setMessage(content)
                                .setPositiveButton("", new IllegalAdInstallListener(NovelFloatGuideActivity.this, adInfo, webUrl))
                                .setPositiveTextColor(NightModeHelper.isNightMode() ? 0xFF773214 : 0xFFFF5519)
                                .setNegativeButton("", new IllegalAdCancelListener(NovelFloatGuideActivity.this, webUrl))
                                .setOnDismissListener(new IllegalAdDismissListener(NovelFloatGuideActivity.this, webUrl))
                                .show();
                        // Increments the stored show count for this ad id and reports the show
                        // through the event source chosen with false.
                        NovelUtils.saveShowCount(adInfo.id, adInfo.showCount + 1);
                        EventHelper.onAdEvent(NovelUtils.getAdEventSource(false), "show", "install_popup", "popup", null, null, null);
                    }
                    break;
                }
                case "show_tts_jili_dialog": {
                    // A missing intent or payload returns without finishing, so the activity stays
                    // open with no content.
                    if (getIntent() == null) {
                        return;
                    }

                    TtsJiliData jili = (TtsJiliData) getIntent()
                            .getSerializableExtra("ttsJiliData");

                    if (jili == null) {
                        return;
                    }

                    // The payload is passed twice: through the fragment arguments under
                    // "ttsJiliData", and directly to the listener, so both sides read the same
                    // object.
                    TtsJiliDialog jiliDialog = new TtsJiliDialog();
                    Bundle jiliData = new Bundle();
                    jiliData.putSerializable("ttsJiliData", jili);
                    jiliDialog.setArguments(jiliData);
                    jiliDialog.listener = new TtsJiliDialogListener(NovelFloatGuideActivity.this, jili);
                    jiliDialog.showDialog(getFragmentManagerCompat(), "");

                    break;
                }
                case "show_tts_multi_roles_dialog": {
                    if (getIntent() == null) {
                        return;
                    }

                    TtsMultiRolesInfo tttsMultiRolesInfo = (TtsMultiRolesInfo) getIntent()
                            .getSerializableExtra("ttsMultiRolesInfoData");

                    // Defaults to false when the extra is absent, and is forwarded to the dialog's
                    // arguments together with the roles info.
                    boolean canShowRewardAd = getIntent()
                            .getBooleanExtra("canShowRewardAd", false);

                    if (tttsMultiRolesInfo == null) {
                        return;
                    }

                    TtsMultiRolesDialog tttsMultiRolesDialog = new TtsMultiRolesDialog();
                    Bundle multiRolesData = new Bundle();
                    multiRolesData.putSerializable("ttsMultiRolesInfoData", tttsMultiRolesInfo);
                    multiRolesData.putBoolean("canShowRewardAd", canShowRewardAd);
                    tttsMultiRolesDialog.setArguments(multiRolesData);
                    tttsMultiRolesDialog.listener = new TtsMultiRolesDialogListener(NovelFloatGuideActivity.this,
                            tttsMultiRolesInfo);
                    tttsMultiRolesDialog.showDialog(getFragmentManagerCompat(), "");

                    break;
                }
                case "show_vip_charge_popup_window": {
                    if (getIntent() == null) {
                        return;
                    }
                    // The whole intent is passed because the popup reads URL, source, focus and
                    // bubble extras from it.
                    showVipChargePopup(getIntent());
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void showNewActTaskAdoptDialog(final String data) {
        // An empty string finishes the activity; otherwise the raw string is handed to
        // NewActTaskAdoptView as its content data.
        if (TextUtils.isEmpty(data)) {
            finish();
        } else {
            setContentView(new NewActTaskAdoptView(NovelFloatGuideActivity.this, data));
        }
    }

    public final void showCloudProgressDialog(CloudProgress cloudProgress) {
        // Both chapterTitle and bookId must be non-empty; otherwise the activity finishes without
        // a dialog.
        if (TextUtils.isEmpty(cloudProgress.chapterTitle) || TextUtils.isEmpty(cloudProgress.bookId)) {
            finish();
            return;
        } else {
            // The chapter title is inserted into the notification string resource through
            // String.format.
            String content = String.format(
                    getString(R.string.reader_cloud_progress_notification), cloudProgress.chapterTitle);
            // Not cancelable, so the dialog ends only through the jump or cancel button; the jump
            // listener receives the whole CloudProgress record.
            BoxAlertDialog dialog = new BoxAlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitleRes(R.string.reader_cloud_progress_title)
                    .setMessage(content)
                    .setPositiveButtonRes(R.string.reader_cloud_progress_jump,
                            new CloudProgressJumpListener(NovelFloatGuideActivity.this, cloudProgress))
                    .setPositiveTextColorRes(R.color.novel_color_3C76FF)
                    .setNegativeButtonRes(R.string.novel_download_cancel,
                            new CloudProgressCancelListener(NovelFloatGuideActivity.this)).create();
            // The dialog is created but not yet shown so its message TextView can be centered
            // first; both lookups are null-checked, so a layout without that id simply keeps its
            // default gravity.
            ViewGroup rootView = (ViewGroup) dialog.getWindow().getDecorView();
            if (rootView != null) {
                TextView messageTv = (TextView) rootView.findViewById(R.id.dialog_message);
                if (messageTv != null) {
                    messageTv.setGravity(Gravity.CENTER);
                }
            }
            dialog.show();
        }
    }

    public final void showDisallowOfflineDialog() {
        String title = getString(R.string.novel_disallow_offline_title);
        String confirm = getString(R.string.novel_disallow_offline_confirm);
        String content = "";

        // The body text depends on ReaderConfig.offlineLimitType: one compared value selects the
        // general description and "membership" selects the VIP description; any other value leaves
        // content empty, so the body shows no text.
        if (TextUtils.equals(ReaderConfig.offlineLimitType, "")) {
            content = getString(R.string.novel_disallow_offline_desc);
        } else if (TextUtils.equals(ReaderConfig.offlineLimitType, "membership")) {
            content = getString(R.string.novel_vip_disallow_offline_desc);
        }

        BoxAlertDialog.Builder builder = new BoxAlertDialog.Builder(NovelFloatGuideActivity.this);
        BaseDialog dialog = builder.setTitle(title).setCancelable(true)
                .setView(createCouponReminderView(content))
                .setOnDismissListener(new DisallowOfflineDismissListener(NovelFloatGuideActivity.this)).create();
        // Only a positive button is attached; the dismiss listener set on the builder above also
        // receives this activity.
        builder.setPositiveButton(confirm, new DisallowOfflineConfirmListener(NovelFloatGuideActivity.this));
        dialog.show();
    }

    public final void showAddToShelfSuccessDialog(String pluginParam) {
        // An empty string, or one that fails to parse as JSON, returns without setting content or
        // finishing.
        if (TextUtils.isEmpty(pluginParam)) {
            return;
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject(pluginParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(obj == null) {
            return;
        }

        boolean isLegal = obj.optBoolean("isLegal");
        String thirdId = obj.optString("");
        String openId = obj.optString("");
        String ubcValue = obj.optString("ubcValue");
        String requestId = obj.optString("");
        String imgUrl = obj.optString("");
        // canUseNextSchemeForGotoShelf defaults to true when the key is missing, while isLegal
        // defaults to false; these values and the other strings read here are handed to the two
        // button listeners below.
        boolean canUseNextSchemeForGotoShelf = obj.optBoolean("canUseNextSchemeForGotoShelf", true);
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // Portrait and landscape use different layout files that share the same view ids, so the
        // lookups below work with either layout.
        int resId = ScreenUtils.isPortrait() ? R.layout.novel_add_to_shelf_dlg : R.layout.novel_add_to_shelf_dlg_hor;
        ViewGroup guideView = (ViewGroup) inflater.inflate(resId, null);
        ViewGroup previewBg = (ViewGroup) guideView.findViewById(R.id.shelf_pos_guide_bg);
        TextView titleView = (TextView) guideView.findViewById(R.id.shelf_pos_guide_title);
        TextView descView = (TextView) guideView.findViewById(R.id.shelf_pos_guide_desc);
        LottieAnimationView icon =
                (LottieAnimationView) guideView.findViewById(R.id.novel_add_to_shelf_image);
        TextView clearBtn = (TextView) guideView.findViewById(R.id.novel_cancel_btn);
        TextView unclearBtn = (TextView) guideView.findViewById(R.id.novel_confirm_btn);
        View spaceLineHor = guideView.findViewById(R.id.novel_space_line_hor);
        View spaceLineVer = guideView.findViewById(R.id.novel_space_line_ver);
        View nightMask = guideView.findViewById(R.id.v_night_mask);
        View spaceLineHorNightMask = guideView.findViewById(R.id.novel_space_line_hor_night_mask);
        View coversLineVerNightMask = guideView.findViewById(R.id.novel_space_line_ver_night_mask);
        // Each looked-up view is null-checked before use, so a layout that lacks one of them still
        // renders; the three night masks are visible only in night mode.
        if (nightMask != null) {
            nightMask.setVisibility(NightModeHelper.isNightMode() ? View.VISIBLE : View.GONE);
        }
        if (spaceLineHorNightMask != null) {
            spaceLineHorNightMask.setVisibility(NightModeHelper.isNightMode() ? View.VISIBLE : View.GONE);
        }
        if (coversLineVerNightMask != null) {
            coversLineVerNightMask.setVisibility(NightModeHelper.isNightMode() ? View.VISIBLE : View.GONE);
        }

        if (titleView != null) {
            titleView.setText("已成功加入书架");
        }
        if (descView != null) {
            descView.setText("可在小说频道进入书架");
        }
        if (clearBtn != null) {
            clearBtn.setText("");
        }
        if (unclearBtn != null) {
            unclearBtn.setText("");
        }
        // The night or day background is chosen for the container, and the day-only button
        // backgrounds are applied only inside this block, so they are skipped when previewBg is
        // missing.
        if (previewBg != null) {
            previewBg.setBackgroundResource(NightModeHelper.isNightMode() ? R.drawable.novel_shelf_position_guide_bg_add_shelf_night
                    : R.drawable.novel_shelf_position_guide_bg_add_shelf);
            if (!NightModeHelper.isNightMode()) {

                if (clearBtn != null) {
                    clearBtn.setBackgroundResource(R.drawable.novel_shelf_position_guide_bg_add_shelf_bt_left_light);
                }
                if (unclearBtn != null) {
                    unclearBtn.setBackgroundResource(R.drawable.novel_shelf_position_guide_bg_add_shelf_bt_right_light);
                }
            }
        }

        if (titleView != null) {
            // Text and divider colors come from SkinResources so they follow the current skin,
            // while the confirm button text uses two fixed ARGB values chosen by night mode.
            titleView.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_title_color));
        }

        if (descView != null) {
            descView.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_desc_color));
        }

        if (clearBtn != null) {
            clearBtn.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_title_color));
        }
        if (unclearBtn != null) {
            unclearBtn.setTextColor(NightModeHelper.isNightMode() ? 0xFF773214 : 0xFFFF5519);
        }

        if (spaceLineHor != null) {
            spaceLineHor.setBackgroundColor(SkinResources.getColor(R.color.novel_pos_guide_space_line_color));
        }

        if (spaceLineVer != null) {
            spaceLineVer.setBackgroundColor(SkinResources.getColor(R.color.novel_pos_guide_space_line_color));
        }


        LottieLoader lottieMgr = new LottieLoader();
        if (icon != null) {
            AppRuntime.getAppContext();
            // The icon is tinted before the Lottie file is loaded; the night or day animation name
            // is picked by NightModeHelper.
            icon.setColorFilter(NovelUtils.getIconFilterColor(), PorterDuff.Mode.SRC_ATOP);
            try {
                lottieMgr.load(this, getResources(), icon, NightModeHelper.isNightMode()
                        ? "novel_add_to_shelf_night"
                        : "novel_add_to_shelf_light");
            } catch (OutOfMemoryError e) {
                System.gc();
            }

            if (HostApp.WANGMENG == HostApp.BAIDU) {
                NovelUtils.playLottie(icon, "lottie/shelf/playing_shelf.json", "images/shelf/",
                        1.0f, 0, 0, null);
            }
        }

        if (clearBtn != null) {
            // Each listener receives the values parsed from the JSON, so a click can act on the
            // same book identifiers and statistics value the dialog was opened with.
            clearBtn.setOnClickListener(new ShelfSuccessCancelListener(this, isLegal, thirdId, openId, ubcValue, requestId, imgUrl));
        }
        if (unclearBtn != null) {
            unclearBtn
                    .setOnClickListener(new ShelfSuccessConfirmListener(this, canUseNextSchemeForGotoShelf, isLegal, thirdId, openId, ubcValue, requestId, imgUrl));
        }
        // The view becomes the content only after all styling and listeners are in place.
        setContentView(guideView);

    }


    public final void showAddToWebShelfSuccessDialog(String pluginParam) {
        // Follows the same parse-then-build sequence as showAddToShelfSuccessDialog; an empty or
        // unparsable string returns without content.
        if (TextUtils.isEmpty(pluginParam)) {
            return;
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject(pluginParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(obj == null) {
            return;
        }

        // Only the isLegal flag and one string are read, and both are handed to the web-specific
        // listeners below.
        boolean isLegal = obj.optBoolean("isLegal");
        String webUrl = obj.optString("");
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // The same orientation-dependent layouts as the native success dialog are used, with
        // identical night-mask and color handling.
        int resId = ScreenUtils.isPortrait() ? R.layout.novel_add_to_shelf_dlg : R.layout.novel_add_to_shelf_dlg_hor;
        ViewGroup guideView = (ViewGroup) inflater.inflate(resId, null);
        ViewGroup previewBg = (ViewGroup) guideView.findViewById(R.id.shelf_pos_guide_bg);
        TextView titleView = (TextView) guideView.findViewById(R.id.shelf_pos_guide_title);
        TextView descView = (TextView) guideView.findViewById(R.id.shelf_pos_guide_desc);
        LottieAnimationView icon =
                (LottieAnimationView) guideView.findViewById(R.id.novel_add_to_shelf_image);
        TextView clearBtn = (TextView) guideView.findViewById(R.id.novel_cancel_btn);
        TextView unclearBtn = (TextView) guideView.findViewById(R.id.novel_confirm_btn);
        View spaceLineHor = guideView.findViewById(R.id.novel_space_line_hor);
        View spaceLineVer = guideView.findViewById(R.id.novel_space_line_ver);
        View nightMask = guideView.findViewById(R.id.v_night_mask);
        View spaceLineHorNightMask = guideView.findViewById(R.id.novel_space_line_hor_night_mask);
        View coversLineVerNightMask = guideView.findViewById(R.id.novel_space_line_ver_night_mask);
        if (nightMask != null) {
            nightMask.setVisibility(NightModeHelper.isNightMode() ? View.VISIBLE : View.GONE);
        }
        if (spaceLineHorNightMask != null) {
            spaceLineHorNightMask.setVisibility(NightModeHelper.isNightMode() ? View.VISIBLE : View.GONE);
        }
        if (coversLineVerNightMask != null) {
            coversLineVerNightMask.setVisibility(NightModeHelper.isNightMode() ? View.VISIBLE : View.GONE);
        }

        if (titleView != null) {
            titleView.setText("已成功加入书架");
        }
        if (descView != null) {
            descView.setText("可在小说频道进入书架");
        }
        if (clearBtn != null) {
            clearBtn.setText("");
        }
        if (unclearBtn != null) {
            unclearBtn.setText("");
        }
        if (previewBg != null) {
            previewBg.setBackgroundResource(NightModeHelper.isNightMode() ? R.drawable.novel_shelf_position_guide_bg_add_shelf_night
                    : R.drawable.novel_shelf_position_guide_bg_add_shelf);
            if (!NightModeHelper.isNightMode()) {

                if (clearBtn != null) {
                    clearBtn.setBackgroundResource(R.drawable.novel_shelf_position_guide_bg_add_shelf_bt_left_light);
                }
                if (unclearBtn != null) {
                    unclearBtn.setBackgroundResource(R.drawable.novel_shelf_position_guide_bg_add_shelf_bt_right_light);
                }
            }
        }

        if (titleView != null) {
            titleView.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_title_color));
        }

        if (descView != null) {
            descView.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_desc_color));
        }

        if (clearBtn != null) {
            clearBtn.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_title_color));
        }
        if (unclearBtn != null) {
            unclearBtn.setTextColor(NightModeHelper.isNightMode() ? 0xFF773214 : 0xFFFF5519);
        }

        if (spaceLineHor != null) {
            spaceLineHor.setBackgroundColor(SkinResources.getColor(R.color.novel_pos_guide_space_line_color));
        }

        if (spaceLineVer != null) {
            spaceLineVer.setBackgroundColor(SkinResources.getColor(R.color.novel_pos_guide_space_line_color));
        }


        if (icon != null) {
            AppRuntime.getAppContext();
            icon.setColorFilter(NovelUtils.getIconFilterColor(), PorterDuff.Mode.SRC_ATOP);
            // The LottieLoader is created inside the icon check here, so nothing is allocated when
            // the layout has no icon view.
            LottieLoader lottieMgr = new LottieLoader();
            try {
                lottieMgr.load(this, getResources(), icon, NightModeHelper.isNightMode()
                        ? "novel_add_to_shelf_night"
                        : "novel_add_to_shelf_light");
            } catch (OutOfMemoryError e) {
                System.gc();
            }

            if (HostApp.WANGMENG == HostApp.BAIDU) {
                NovelUtils.playLottie(icon, "lottie/shelf/playing_shelf.json", "images/shelf/",
                        1.0f, 0, 0, null);
            }
        }

        if (clearBtn != null) {
            // Cancel and confirm listeners both receive the isLegal flag and the string read from
            // the JSON.
            clearBtn.setOnClickListener(new WebShelfSuccessCancelListener(this, isLegal, webUrl));
        }
        if (unclearBtn != null) {
            unclearBtn
                    .setOnClickListener(new WebShelfSuccessConfirmListener(this, isLegal, webUrl));
        }
        // The view is installed only after all styling and listeners are attached.
        setContentView(guideView);

    }

    /**
     * 显示加入书架弹窗
     */
    public void showAddToShelfDialog(final Intent intent) {
        // A null intent, or one without a "bookinfo" payload, finishes the activity.
        if (intent == null) {
            finish();
            return;
        }

        BookInfo ReadShelfItem = (BookInfo) intent.getSerializableExtra("bookinfo");
        // The book flag defaults to false when absent and is handed to both button listeners along
        // with the book.
        boolean isBookInited = intent.getBooleanExtra("is_book_inited", false);
        if (ReadShelfItem == null) {
            finish();
            return;
        }

        // The BookInfo is wrapped in a ShelfBook with its extra copied, matching how the legal
        // ad-install branch builds its book.
        final ShelfBook book = new ShelfBook(ReadShelfItem);
        book.setExtra(ReadShelfItem.extra);
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        int resId = ScreenUtils.isPortrait() ? R.layout.novel_add_to_shelf_dlg : R.layout.novel_add_to_shelf_dlg_hor;
        ViewGroup guideView = (ViewGroup) inflater.inflate(resId, null);
        ViewGroup previewBg = (ViewGroup) guideView.findViewById(R.id.shelf_pos_guide_bg);
        TextView titleView = (TextView) guideView.findViewById(R.id.shelf_pos_guide_title);
        TextView descView = (TextView) guideView.findViewById(R.id.shelf_pos_guide_desc);
        LottieAnimationView icon = (LottieAnimationView) guideView.findViewById(R.id.novel_add_to_shelf_image);
        TextView clearBtn = (TextView) guideView.findViewById(R.id.novel_cancel_btn);
        TextView unclearBtn = (TextView) guideView.findViewById(R.id.novel_confirm_btn);
        View spaceLineHor = guideView.findViewById(R.id.novel_space_line_hor);
        View spaceLineVer = guideView.findViewById(R.id.novel_space_line_ver);
        View nightMask = guideView.findViewById(R.id.v_night_mask);
        View spaceLineHorNightMask = guideView.findViewById(R.id.novel_space_line_hor_night_mask);
        View coversLineVerNightMask = guideView.findViewById(R.id.novel_space_line_ver_night_mask);
        if (nightMask != null) {
            nightMask.setVisibility(NightModeHelper.isNightMode() ? View.VISIBLE : View.GONE);
        }
        if (spaceLineHorNightMask != null) {
            spaceLineHorNightMask.setVisibility(NightModeHelper.isNightMode() ? View.VISIBLE : View.GONE);
        }
        if (coversLineVerNightMask != null) {
            coversLineVerNightMask.setVisibility(NightModeHelper.isNightMode() ? View.VISIBLE : View.GONE);
        }

        // Unlike the two success dialogs, the views here are used without null checks, so both
        // orientation layouts must contain every id looked up above.
        previewBg.setBackgroundResource(NightModeHelper.isNightMode() ? R.drawable.novel_shelf_position_guide_bg_add_shelf_night
                : R.drawable.novel_shelf_position_guide_bg_add_shelf);
        if (!NightModeHelper.isNightMode()) {
            clearBtn.setBackgroundResource(R.drawable.novel_shelf_position_guide_bg_add_shelf_bt_left_light);
            unclearBtn.setBackgroundResource(R.drawable.novel_shelf_position_guide_bg_add_shelf_bt_right_light);
        }

        titleView.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_title_color));

        descView.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_desc_color));

        clearBtn.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_title_color));
        if (unclearBtn != null) {
            unclearBtn.setTextColor(NightModeHelper.isNightMode() ? 0xFF773214 : 0xFFFF5519);
        }

        spaceLineHor.setBackgroundColor(SkinResources.getColor(R.color.novel_pos_guide_space_line_color));

        spaceLineVer.setBackgroundColor(SkinResources.getColor(R.color.novel_pos_guide_space_line_color));

        AppRuntime.getAppContext();
        // The icon is tinted before the animation is loaded; an OutOfMemoryError during loading is
        // caught and followed by System.gc, so the popup still opens.
        icon.setColorFilter(NovelUtils.getIconFilterColor(), PorterDuff.Mode.SRC_ATOP);
        LottieLoader lottieMgr = new LottieLoader();
        try {
            lottieMgr.load(NovelFloatGuideActivity.this, getResources(), icon, NightModeHelper.isNightMode()
                    ? "novel_add_to_shelf_night"
                    : "novel_add_to_shelf_light");
        } catch (OutOfMemoryError e) {
            System.gc();
        }

        if (HostApp.WANGMENG == HostApp.BAIDU) {
            NovelUtils.playLottie(icon, "lottie/shelf/playing_shelf.json", "images/shelf/",
                    1.0f, 0, 0, null);
        }

        // Both listeners receive the same ShelfBook and init flag, so cancel and confirm work on
        // the book built from the intent.
        clearBtn.setOnClickListener(new AddShelfCancelListener(this, book, isBookInited));
        unclearBtn.setOnClickListener(new AddShelfConfirmListener(this, book, isBookInited));
        setContentView(guideView);
        // The popup show event is reported after the content view has been set.
        EventHelper.onPopupEvent("novel", "show", "reader_popup", "popup", null);
    }


    /**
     * 显示书架位置或分组引导弹窗。
     */
    public final void showShelfGuide(String type) {

        // Only the exact string "shelf_position_guide" selects the position guide; any other
        // value, including "shelf_group_guide", selects the group title, hint and image.
        boolean isPositionGuide = TextUtils.equals(type, "shelf_position_guide") ? true : false;

        showShelfGuideView(getResources().getString(
                isPositionGuide ? R.string.novel_shelf_pos_guide_title
                        : R.string.novel_shelf_group_guide_title),
                getResources().getString(
                        isPositionGuide ? R.string.novel_shelf_pos_guide_hint
                                : R.string.novel_shelf_group_guide_hint),
                isPositionGuide,
                type);
    }

    public final void showShelfGuideView(String title, String hint, boolean positionGuide, final String type) {
        // Inflated with the decor view as parent only for layout parameters, then set as the whole
        // content view.
        LayoutInflater inflater =
                (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View guideView =
                inflater.inflate(R.layout.novel_shelf_position_guide, (ViewGroup)
                                getWindow().getDecorView(),
                        false);
        TextView clearBtn = (TextView) guideView
                .findViewById(R.id.novel_shelf_position_guide_close_btn);
        // The close listener receives the guide type, so closing can be told apart between
        // position and group guides.
        clearBtn.setOnClickListener(new ShelfGuideCloseListener(this, type));
        ViewGroup previewBg =
                (ViewGroup) guideView.findViewById(R.id.shelf_pos_guide_bg);
        // Uses the fixed guide background drawable rather than a night or day variant; only the
        // text and divider colors follow the skin.
        previewBg.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.novel_private_shelf_position_guide_bg));
        TextView titleView =
                (TextView) guideView.findViewById(R.id.shelf_pos_guide_title);
        titleView.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_title_color));
        titleView.setText(title);
        TextView descView =
                (TextView) guideView.findViewById(R.id.shelf_pos_guide_desc);
        descView.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_desc_color));
        descView.setText(hint);
        NovelContainerImageView imageView =
                (NovelContainerImageView) guideView.findViewById(R.id.novel_shelf_position_guide_image);
        // The guide kind picks which of two remote images NovelImageLoader fetches into the image
        // view.
        if (positionGuide) {
            NovelImageLoader.getInstance().getPreFetchBitmap(
                    "https://images.novel.example/7def32c63b34.png",
                    imageView, null);
        } else {
            NovelImageLoader.getInstance().getPreFetchBitmap(
                    "https://images.novel.example/496da91ea335.png",
                    imageView, null);
        }
        clearBtn.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_title_color));
        guideView.findViewById(R.id.novel_shelf_position_space_line).setBackgroundColor(
                SkinResources.getColor(R.color.novel_pos_guide_space_line_color));
        setContentView(guideView);

    }

    /**
     * 显示组引导/推荐列表选择弹窗。
     */
    public final void showBookListPopup(int type, ArrayList<RecommendBook> bookList) {
        // A null or empty list shows nothing, writes no preferences and does not finish the
        // activity.
        if (bookList != null && bookList.size() > 0) {
            NovelRecommendPopupView view = new NovelRecommendPopupView(this);
            view.setData(type, bookList);
            setContentView(view);
            // Type 1 stores only the time it was shown; type 2 stores its own time and also
            // increments a show counter. All values go to the "novel_one_time_flags" preferences
            // file, written with apply.
            if (type == 1) {
                long lastShowGroupALLBookTime = System.currentTimeMillis();
                Context mContext = AppRuntime.getAppContext();
                SharedPreferences.Editor editor = mContext.getSharedPreferences(
                        "novel_one_time_flags",
                        Context.MODE_PRIVATE).edit();
                editor.putLong("last_group_book_list_shown",
                        lastShowGroupALLBookTime);
                editor.apply();

            } else if (type == 2) {
                long lastShowGroupALLTime = System.currentTimeMillis();
                Context mContext = AppRuntime.getAppContext();
                SharedPreferences.Editor editor = mContext.getSharedPreferences(
                        "novel_one_time_flags",
                        Context.MODE_PRIVATE).edit();
                editor.putLong("last_recommend_book_list_shown",
                        lastShowGroupALLTime);
                editor.apply();

                Context context = AppRuntime.getAppContext();
                SharedPreferences actSettingPref = context.getSharedPreferences(
                        "novel_one_time_flags",
                        Context.MODE_PRIVATE);
                // Reads the stored counter, or 0 when absent, and adds one; for example a stored 3
                // is written back as 4.
                int showCount = actSettingPref.getInt("recommend_book_list_show_count", 0) + 1;

                // Mode 0 is the numeric value of Context.MODE_PRIVATE, so this editor writes to
                // the same file that was read above.
                SharedPreferences.Editor edit = context.getSharedPreferences("novel_one_time_flags", 0).edit();
                edit.putInt("recommend_book_list_show_count", showCount);
                edit.apply();
            }
            // Marks that a shelf list popup has been shown, for either list type.
            ShelfGuideUtils.INSTANCE.setPopupShown(true);
            // Type 1 reports "booklist_guide_popup" and type 2 "booklist_select_popup"; any other
            // type leaves the name null when the event is sent.
            String type1 = null;
            if (type == 1) {
                type1 = "booklist_guide_popup";
            } else if (type == 2) {
                type1 = "booklist_select_popup";
            }
            EventHelper.onListEvent("novel", "show", type1, "popup", null, null, null);
        }
    }

    /**
     * 显示激励视频广告奖励成功弹窗。
     */
    public final void showRewardAdSuccessDialog(RewardAdData rewardAdData) {
        // A missing record or an empty type finishes the activity without a dialog.
        if (rewardAdData == null || TextUtils.isEmpty(rewardAdData.type)) {
            finish();
            return;
        }

        String message = "";
        if (rewardAdData.type.equals("time")) {
            try {
                // The value is parsed as an integer and divided by 60 with integer division, so
                // "150" gives 2 minutes and "59" gives 0; a value that fails to parse is caught
                // and leaves the message empty.
                int minutes = Integer.parseInt(rewardAdData.value) / 60;
                message = getString(R.string.novel_ad_reward_success_content_freetime, String.valueOf(minutes));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (rewardAdData.type.equals("chapter")) {
            // For "chapter" the value string goes into the message unchanged; any other type keeps
            // the message empty, but the dialog is still shown.
            message = getString(R.string.novel_ad_reward_success_content_freechapter, rewardAdData.value);
        }

        RewardVideoAdAlertDialog.Builder builder = new RewardVideoAdAlertDialog.Builder(this);
        // The single positive button uses the RewardAdConfirmListener for this activity.
        builder.setMessage(message).setPositiveButton(getText(R.string.novel_ad_reward_dig_btn),
                new RewardAdConfirmListener(NovelFloatGuideActivity.this)).show();
    }

    /**
     * 设置弹窗的状态栏和导航栏样式
     */
    public final void initFullscreenTheme() {
        // One BarStyle with type 1, a skin color, a hidden navigation bar and dark icons is built
        // twice, once for the status bar and once for the navigation bar, then applied through the
        // base class.
        ImmersionOption option = new ImmersionOption(this);
        BarStyle barStyle = new BarStyle();
        barStyle.type = 1;

        barStyle.color = SkinResources.getColor(R.color.novel_color_a5000000);
        barStyle.showNavigationBar = false;
        barStyle.lightStatusBar = false;
        barStyle.customTheme = true;
        option.setStatusBarStyle(barStyle.build());
        option.setNavigationBarStyle(barStyle.build());
        applyImmersionOption(option);
    }


    public final void showShortcutSuccessPopup() {
        // Inflated against the decor view for layout parameters only, then installed as the
        // content view at the end.
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View guideView = inflater.inflate(R.layout.novel_shelf_shortcut_popup_success, (ViewGroup)
                        getWindow().getDecorView(),
                false);
        TextView clearBtn = (TextView) guideView
                .findViewById(R.id.novel_shelf_shortcut_guide_close_btn);
        clearBtn.setOnClickListener(new ShortcutSuccessCloseListener(this));
        ViewGroup previewBg =
                (ViewGroup) guideView.findViewById(R.id.shelf_shortcut_success_bg);
        previewBg.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.novel_private_shelf_position_guide_bg));
        TextView titleView =
                (TextView) guideView.findViewById(R.id.shelf_shortcut_guide_title);
        titleView.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_title_color));
        TextView descView =
                (TextView) guideView.findViewById(R.id.shelf_shortcut_desc);
        descView.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_desc_color));

        NovelContainerImageView imageView =
                (NovelContainerImageView) guideView.findViewById(R.id.novel_shelf_shortcut_image);
        // A GIF from the app assets is chosen by night mode and set through setControler with
        // true, which the same call uses for both shortcut popups.
        Uri uri = Uri.parse(NightModeHelper.isNightMode() ? "asset://com.baidu.searchbox/preset/novel/novel_shortcut_guide_night.gif"
                : "asset://com.baidu.searchbox/preset/novel/novel_shortcut_guide_day.gif");
        NovelImageLoader.getInstance().setControler(imageView, uri, true);

        clearBtn.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_title_color));
        guideView.findViewById(R.id.novel_shelf_shortcut_space_line).setBackgroundColor(
                SkinResources.getColor(R.color.novel_pos_guide_space_line_color));
        setContentView(guideView);
    }

    public final void showShortcutUnknownPopup() {
        // Same structure as the success popup, but with the add-shelf night or day background and
        // an extra reason text colored from the skin.
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View guideView = inflater.inflate(R.layout.novel_shelf_shortcut_popup_unknown, (ViewGroup)
                        getWindow().getDecorView(),
                false);
        TextView clearBtn = (TextView) guideView
                .findViewById(R.id.novel_shelf_shortcut_unknown_guide_close_btn);
        clearBtn.setOnClickListener(new ShortcutUnknownCloseListener(this));
        ViewGroup previewBg =
                (ViewGroup) guideView.findViewById(R.id.shelf_shortcut_unknown_bg);
        previewBg.setBackgroundResource(NightModeHelper.isNightMode() ? R.drawable.novel_shelf_position_guide_bg_add_shelf_night
                : R.drawable.novel_shelf_position_guide_bg_add_shelf);
        TextView titleView =
                (TextView) guideView.findViewById(R.id.shelf_shortcut_guide_unknown_title);
        titleView.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_title_color));
        TextView descView =
                (TextView) guideView.findViewById(R.id.shelf_shortcut_unknown_desc);
        descView.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_desc_color));

        NovelContainerImageView imageView =
                (NovelContainerImageView) guideView.findViewById(R.id.novel_shelf_shortcut_unknown_image);
        Uri uri = Uri.parse(NightModeHelper.isNightMode() ? "asset://com.baidu.searchbox/preset/novel/novel_shortcut_guide_night.gif"
                : "asset://com.baidu.searchbox/preset/novel/novel_shortcut_guide_day.gif");
        NovelImageLoader.getInstance().setControler(imageView, uri, true);

        clearBtn.setTextColor(SkinResources.getColor(R.color.novel_pos_guide_title_color));

        TextView reason =
                (TextView) guideView
                        .findViewById(R.id.novel_shelf_shortcut_guide_unknown_reason);
        reason.setTextColor(SkinResources.getColor(R.color.novel_shelf_shortcut_unknown_reason_color));
        guideView.findViewById(R.id.novel_shelf_shortcut_unknown_space_line).setBackgroundColor(
                SkinResources.getColor(R.color.novel_pos_guide_space_line_color));
        setContentView(guideView);
    }

    public final void showVipChargePopup(Intent intent) {
        // Outside fullscreen the screen is forced to portrait and locked through
        // OrientationLocker; setRequestedOrientation is wrapped in try, so a failure still lets
        // the popup open.
        boolean isFullscreen = SkinResources.isFullscreen();
        if (!isFullscreen) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            OrientationLocker.with(NovelFloatGuideActivity.this).setLocked(true);
        }
        // Reader auto-rotation is turned off in both the fullscreen and the windowed case.
        ReaderState.instance.autoRotate = false;
        String url = intent.getStringExtra("show_vip_charge_popup_window_url");
        String theme = "day";
        if(NightModeHelper.isNightMode()){
             theme = "night";
        }
        String from = intent.getStringExtra("show_vip_charge_popup_window_from");
        String focus = intent.getStringExtra("show_vip_charge_popup_window_focus");
        // The theme is appended to the URL before processing; for example a URL ending in "?a=1"
        // in night mode becomes one ending in "?a=1&theme=night".
        url = UrlUtils.processUrl(url + "&theme=" + theme);
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        FrameLayout guideView = (FrameLayout) inflater.inflate(R.layout.novel_vip_charge_container, (ViewGroup)
                        getWindow().getDecorView(),
                false);
        // A tap on the container outside the charge view goes to this listener, which receives the
        // fullscreen flag and the source and focus extras.
        guideView.setOnClickListener(new VipChargeOutsideClickListener(this,isFullscreen,from,focus));

        NovelVipChargeView vipChargeView =
                (NovelVipChargeView) guideView.findViewById(R.id.novel_vip_charge);
        View tipBarView = guideView.findViewById(R.id.novel_tip_bar);
        // The tip bar is skinned here but stays hidden unless the source and focus check below
        // shows it.
        initVipTipBar(tipBarView);
        // Registering the charge view means it receives resume, pause and destroy from this
        // activity, and it is released when onDestroy clears the list.
        lifecycleListeners.add(vipChargeView);
        vipChargeView.loadUrl(url);
        // The close listener gets the fullscreen flag, matching the orientation lock that was
        // applied only when it was false.
        vipChargeView.setOnCloseListener(new VipChargeCloseListener(this, isFullscreen));

        String bubble = intent.getStringExtra("show_vip_charge_popup_window_bubble");
        LinearLayout vipChargeBubble = (LinearLayout) guideView.findViewById(R.id.vip_charge_bubble);
        // The multi-download bubble is shown only for the exact "multidownload_label" value and is
        // null-checked, since the layout may lack it.
        if (TextUtils.equals(bubble, "multidownload_label")) {
            if (vipChargeBubble != null) {
                vipChargeBubble.setVisibility(View.VISIBLE);
            }
        }
        // Both comparisons ignore case, and both must match for the tip bar to appear.
        if ("vip_after_ad1086".equalsIgnoreCase(from) && "vip".equalsIgnoreCase(focus)) {
            tipBarView.setVisibility(View.VISIBLE);
        }

        setContentView(guideView);
    }

    public final void initVipTipBar(View vipChargeBubble) {
        // Applies skin colors and drawables to the text, arrow and figure inside the given
        // container; the three child ids must exist, since they are used without null checks.
        TextView bubbleText = (TextView) vipChargeBubble.findViewById(R.id.bubble_text);
        bubbleText.setTextColor(SkinResources.getColor(R.color.NC176));
        bubbleText.setBackground(SkinResources.getDrawable(R.drawable.novel_vip_bubble_bg_drawable));
        ImageView bubbleArrow = (ImageView) vipChargeBubble.findViewById(R.id.bubble_arrow_down);
        bubbleArrow.setBackground(SkinResources.getDrawable(R.drawable.novel_baidudu_vip_tip_right_bottom));
        ImageView bubbleBaiDuDu = (ImageView) vipChargeBubble.findViewById(R.id.bubble_bai_du_du);
        bubbleBaiDuDu.setBackground(SkinResources.getDrawable(R.drawable.nvoel_baidudu_vip_guide));
    }
}
