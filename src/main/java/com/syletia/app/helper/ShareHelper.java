/*
 * Builds and shows a bottom share menu for one Activity and carries out the chosen action; the
 * static shareTo methods can also be called without a menu. share stores the ShareBean, inflates
 * the menu, shows or hides the extra rows for the given type, and shows a new Dialog. onClick
 * closes the dialog and dispatches on the clicked view id. WeChat, Moments and Weibo go through
 * ShareUtils with a program ShareBean built by toProgramBean. QQ goes through the account SDK's
 * ShareManager, and the SDK's results reach the optional UMShareListener through toShareCallback.
 */
package com.syletia.app.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.app.bean.news.ShareBean;
import com.syletia.app.callback.ActionCallback;
import com.syletia.config.AppConfig2;
import com.syletia.customview.SlideSelectView;
import com.syletia.utils.AppUtils;
import com.syletia.utils.ShareUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.ShareManager;

import java.util.ArrayList;

/**
 * 分享菜单：微信、朋友圈、微博、QQ，经程序自己的分享（ShareUtils、帐号 SDK）发出。
 * 菜单类型 9（他人主页）多一项拉黑，4（自己的帖子）多一项删除，13（文章更多）多字号和夜间模式
 */
public class ShareHelper implements View.OnClickListener {

    /**
     * 他人主页菜单里点了拉黑
     */
    public interface ShareCallback {
        void onDefriendClick();
    }

    /**
     * 自己的帖子菜单里点了删除（由打开菜单的页面实现）
     */
    public interface OnDeleteListener {
        void deleteComment();
    }

    private final Activity activity;
    /**
     * Receives the text-size slider's selections. The slider is shown only for type "13" and only
     * when this listener is set.
     */
    private final SlideSelectView.OnSelectListener textSizeListener;
    private ShareHelper.ShareCallback shareCallback;
    private ActionCallback actionCallback;
    private Dialog dialog;
    private ShareBean shareBean;
    private static ShareHelper instance;

    /**
     * 没有菜单、只用来直接分享（shareToQQ 等）的实例
     */
    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            // No Activity is given, so this instance has no page to show a menu on.
            instance = new ShareHelper(null);
        }
        return instance;
    }

    public ShareHelper(Activity activity) {
        this(activity, null);
    }

    public ShareHelper(Activity activity, SlideSelectView.OnSelectListener textSizeListener) {
        this.activity = activity;
        this.textSizeListener = textSizeListener;
    }

    public void setShareCallback(ShareHelper.ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /** 同 setActionCallback */
    public void setCallback(com.syletia.app.callback.ShareCallback callback) {
        setActionCallback(callback);
    }

    /**
     * 显示 type 类型的分享菜单
     */
    public void share(ShareBean bean, String type) {
        shareBean = bean;
        // Any menu still open from an earlier share call is closed before the new Dialog replaces
        // the field.
        dismiss();
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_share_menu, null);
        // The four share rows and cancel are always wired. Cancel needs no branch in onClick
        // because onClick dismisses the menu first.
        for (int id : new int[]{R.id.share_wechat, R.id.share_moments, R.id.share_weibo, R.id.share_qq, R.id.share_cancel}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Each extra row appears only when its type matches and the handler it calls exists:
        // defriend needs shareCallback, and delete needs the Activity to implement
        // OnDeleteListener.
        showOption(view, R.id.share_defriend, "9".equals(type) && shareCallback != null);
        showOption(view, R.id.share_delete, "4".equals(type) && activity instanceof OnDeleteListener);
        showOption(view, R.id.share_night, "13".equals(type));
        SlideSelectView textSize = (SlideSelectView) view.findViewById(R.id.share_textsize);
        if ("13".equals(type) && textSizeListener != null) {
            textSize.setVisibility(View.VISIBLE);
            // The slider starts at the saved AppConfig2.textSizeIndex.
            textSize.setCurrentPosition(AppConfig2.textSizeIndex);
            textSize.setOnSelectListener(textSizeListener);
        } else {
            textSize.setVisibility(View.GONE);
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Bottom gravity with full width and wrapped height places the menu along the bottom
            // edge of the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Goes through the show guard, so nothing is shown on an Activity that is finishing.
        show(activity);
    }

    /** 同 share */
    public void showShareDialog(ShareBean bean, String type) {
        share(bean, type);
    }

    private void showOption(View menu, int id, boolean visible) {
        View option = menu.findViewById(id);
        option.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Rows get the listener even when hidden; a GONE view receives no taps.
        option.setOnClickListener(this);
    }

    /**
     * 再次显示菜单（已关闭时）
     */
    public void show(Activity activity) {
        // Shows only a dialog that exists and is closed, and never on a finishing Activity.
        if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 关闭菜单并放开页面的回调
     */
    public void release() {
        dismiss();
        // Clearing the references lets the Activity's callbacks be collected once the page is
        // gone. share must be called again to rebuild the menu.
        dialog = null;
        shareCallback = null;
        actionCallback = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The menu closes before any action runs, so every option, including cancel, dismisses it.
        dismiss();
        if (id == R.id.share_wechat) {
            shareToWechat(activity, shareBean, null);
        } else if (id == R.id.share_moments) {
            shareToMoments(activity, shareBean, null);
        } else if (id == R.id.share_weibo) {
            shareToWeibo(activity, shareBean);
        } else if (id == R.id.share_qq) {
            shareToQQ(activity, shareBean, null);
        } else if (id == R.id.share_defriend) {
            // These rows are visible only when the checks in share passed, which is why the
            // callbacks here are called without null checks.
            shareCallback.onDefriendClick();
        } else if (id == R.id.share_delete) {
            ((OnDeleteListener) activity).deleteComment();
        } else if (id == R.id.share_night) {
            // 日间、夜间模式互换，页面重建后生效
            AppConfig2.isDayMode = !AppConfig2.isDayMode;
            // The new mode is written to the config file under readModeKey so it persists.
            // actionCallback.changeView then receives an empty list.
            AppApplication.getApp().saveBooleanInConfigFile(AppConfig2.readModeKey, AppConfig2.isDayMode);
            if (actionCallback != null) {
                actionCallback.changeView(new ArrayList<Object>());
            }
        }
    }

    public static void shareToWechat(Activity activity, ShareBean bean, UMShareListener listener) {
        // optionOne for chat and optionTwo for Moments are passed to ShareUtils as the platform
        // argument.
        shareWechat(activity, bean, SHARE_MEDIA.WEIXIN, AppConfig2.optionOne, listener);
    }

    public static void shareToMoments(Activity activity, ShareBean bean, UMShareListener listener) {
        shareWechat(activity, bean, SHARE_MEDIA.WEIXIN_CIRCLE, AppConfig2.optionTwo, listener);
    }

    /** 同 shareToWechat、shareToMoments */
    public static void shareToWeixin(Activity activity, ShareBean bean, UMShareListener listener) {
        shareToWechat(activity, bean, listener);
    }

    public static void shareToWeixinCircle(Activity activity, ShareBean bean, UMShareListener listener) {
        shareToMoments(activity, bean, listener);
    }

    /**
     * 微信回应分享时（WXEntryActivity）结果经帐号模块的微信分享回调交给 listener；没装微信时马上报失败
     */
    private static void shareWechat(Activity activity, ShareBean bean, SHARE_MEDIA media, String platform, UMShareListener listener) {
        // ShareManager.shareType is static and is set to 0 for a chat share and 1 for Moments
        // before the listener and the share call.
        ShareManager.shareType = media == SHARE_MEDIA.WEIXIN ? 0 : 1;
        AccountSdk.getInstance(activity).getShareManager().setWxShareListener(toShareCallback(media, listener));
        ShareUtils.shareByWeChat(activity, toProgramBean(bean), platform);
        // The check for the WeChat package runs after the share call, and only when a listener was
        // given.
        if (listener != null && !AppUtils.isAppInstalled("com.tencent.mm")) {
            listener.onError(media, new IllegalStateException("WeChat is not installed"));
        }
    }

    public static void shareToWeibo(Activity activity, ShareBean bean) {
        ShareUtils.shareBySina(activity, toProgramBean(bean), 0);
    }

    public static void shareToQQ(Activity activity, ShareBean bean, UMShareListener listener) {
        // QQ takes its fields directly from the bean instead of from a converted program
        // ShareBean.
        AccountSdk.getInstance(activity).getShareManager().shareQQ(activity, bean.getShareTitle(), bean.getShareUrl(),
                bean.getShareSummary(), bean.getShareImg(), toShareCallback(SHARE_MEDIA.QQ, listener));
    }

    /**
     * 帐号模块报来的分享结果交给 listener（可为 null）
     */
    private static com.velbenix.account.callback.ShareCallback toShareCallback(final SHARE_MEDIA media, final UMShareListener listener) {
        return new com.velbenix.account.callback.ShareCallback() {
            @Override
            public void success(int type) {
                if (listener != null) {
                    listener.onResult(media);
                }
            }

            @Override
            public void faild(int type, String message) {
                if (listener != null) {
                    listener.onError(media, new IllegalStateException(message));
                }
            }
        };
    }

    /**
     * Copies the app-level bean into the program's ShareBean. The share url fills both setShareUrl
     * and setShareUrl_share, and the WeChat url goes into setShareUrl_wx.
     */
    private static com.syletia.bean.ShareBean toProgramBean(ShareBean bean) {
        com.syletia.bean.ShareBean share = new com.syletia.bean.ShareBean();
        share.setTitle(bean.getShareTitle());
        share.setShareAbstract(bean.getShareSummary());
        share.setShareImg(bean.getShareImg());
        share.setShareUrl(bean.getShareUrl());
        share.setShareUrl_share(bean.getShareUrl());
        share.setShareUrl_wx(bean.getShareWxurl());
        share.setArticleId(bean.getArticleId());
        return share;
    }
}
