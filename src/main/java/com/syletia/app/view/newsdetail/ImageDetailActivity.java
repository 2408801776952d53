/*
 * Shows a gallery article loaded from the server, one image per pager page, with a recommendation
 * page selected past the last image. The activity reads an article id and source type from either
 * a URI or extras, requests the detail, and hands the result to a GalleryAdapter. Page changes
 * update a styled "n/total title" caption. Taps from the adapter toggle the title and bottom bars
 * with padding animations, and a long press opens a dialog that downloads the current image. A
 * vertical drag fades the background; released past one sixth of the screen height, it slides the
 * pager away and finishes the activity. The callbacks share detailBean, currentPage, barsHidden
 * and scrolling, which they update as the user interacts.
 */
package com.syletia.app.view.newsdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.ViewUtil;
import com.app.utils.util.anim.AnimationUtil;
import com.app.utils.util.image.ImageLoader;
import android.animation.Animator;
import android.animation.ValueAnimator;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.comment.NewsComment;
import com.syletia.app.bean.news.GalleryEntity;
import com.syletia.app.bean.news.ImageDetailBean;
import com.syletia.app.bean.news.RecommendGalleryEntity;
import com.syletia.customview.NewsListImageView;
import uk.co.senab.photoview.HackyViewPager;
import com.syletia.customview.LoadView;
import com.syletia.app.custom.view.VerticalRelativeLayout;
import com.syletia.callback.CommentCallback;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.AppManager;
import com.syletia.app.manager.UserManager;
import com.syletia.app.helper.CollectManager;
import com.syletia.app.helper.CommentManager;
import com.syletia.app.helper.DialogManager;
import com.syletia.utils.DialogHelper;
import com.syletia.app.helper.DownloadManager;
import com.syletia.app.helper.ShareHelper;
import com.syletia.view.MainActivity;
import com.syletia.app.view.newsdetail.adapter.GalleryAdapter;
import com.syletia.app.view.newsdetail.view.AboutImageView;
import com.syletia.app.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.syletia.config.AppConfig2;
import com.syletia.bean.Comment;
import com.syletia.view.news.activity.ImagesCommentActivity;

/**
 * The activity is itself the listener for pager events, view clicks, vertical drags from the root
 * layout, taps and long presses from the gallery adapter, and actions on the recommendation view,
 * so every UI callback lands on this object and works on its fields.
 */
public class ImageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        VerticalRelativeLayout.OnTouchMoveListener, GalleryAdapter.OnGalleryActionListener,
        AboutImageView.OnImageDetailAboutClickListener {
    /**
     * Request code used when starting ImagesCommentActivity; onActivityResult passes any result
     * carrying data to the share SDK whatever its code.
     */
    public final static int REQUEST_CODE_COMMENT = 1;
    public final static int REQUEST_CODE_ALT = 2;
    /**
     * What-codes for messageHandler; the download callback posts these instead of showing toasts
     * itself.
     */
    private static final int MSG_DOWNLOAD_SUCCESS = 1010;
    private static final int MSG_NET_ERROR = 1011;
    private int screenHeight;
    /**
     * True once a tap has slid the bars away; animatorListener reads it to show the bars when an
     * animation starts or to hide them when it ends.
     */
    private boolean barsHidden;
    /**
     * Set false when a drag starts and true on settling or after idle, so an idle state that still
     * sees false means the drag ended with no settle phase, which is how a swipe past the last
     * page is detected.
     */
    private boolean scrolling;
    private TranslateAnimation slideInAnim;
    private TranslateAnimation slideOutAnim;
    /**
     * Window options for the save dialog, built once on the first long press: a window animation
     * style and bottom gravity.
     */
    private HashMap<String, Object> dialogParams;
    /**
     * A no-argument Handler binds to the looper of the thread that creates it, here the thread
     * building the activity, so the toasts below run there.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // MSG_NET_ERROR covers both a failed download and a success callback that delivered no
            // file.
            switch (msg.what) {
                case MSG_NET_ERROR:
                    ToastUtil.show(getResources().getString(R.string.neterror));
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    String url = (String) msg.obj;
                    ToastUtil.show(getResources().getString(R.string.detail_image_down_prompt));
                    break;
            }
        }
    };

    private HackyViewPager viewPager;
    private TextView commentEntry, shareCountView, commentCountView, tvContent;
    private RelativeLayout commentLayout;
    private ImageView collectButton;
    private ImageView shareButton;
    private LoadView loadView;

    private GalleryAdapter galleryAdapter;
    private VerticalRelativeLayout rootLayout;
    private LinearLayout bottomLayout;
    private ImageDetailBean detailBean;
    /**
     * Index of the last selected page, read by downloadImage to choose the image; starts at 0 to
     * match setCurrentItem(0) in showDetail, and is also set when the recommendation page is
     * selected.
     */
    private int currentPage = 0;
    /**
     * Copy of the comment count taken by refreshHeader from the loaded detail.
     */
    private String commentCount;
    private NewsListImageView authorAvatar;
    private TextView appTitle;
    private ImageView backButton;
    private ImageView menuButton;
    private LinearLayout titleLayout;
    /**
     * Save-dialog layout inflated on the first long press and reused afterward, so its button
     * listeners are attached only once.
     */
    private View saveDialogView;

    /**
     * Obtained from the adapter when the page after the last image is selected; onLoadRecommend
     * writes its results into this view.
     */
    private AboutImageView recommendView;
    /**
     * The drag-release threshold is screenHeight / swipeDivisor; on a 1920 px screen that is 320
     * px.
     */
    private final int swipeDivisor = 6;
    /**
     * Created on the first comment-dialog request and reused for later ones.
     */
    private CommentCallback commentCallback;
    /**
     * 文章id
     */
    private String articleId;

    /**
     * Comes from the "parameter2" extra or the "sourcetype" query parameter; buildParams sends it
     * only when non-empty.
     */
    private String sourceType;

    private ShareHelper shareHelper;
    /**
     * The launching intent, kept so that a tap on the comment layout can forward it with its
     * extras to the comment page.
     */
    private Intent intent;

    /**
     * Duration in milliseconds shared by every value animator in this class.
     */
    private final int ANIM_DURATION = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isSwipeBack = true;
        super.onCreate(savedInstanceState);
        isOpenEventBus = true;
        mPageName = "ImageDetailActivity";
        setStatusBarColor(R.color.transparent);
        // parseIntent must run before loadDetail because buildParams needs articleId. initPageViews
        // must run before loadDetail because the request callbacks use loadView.
        parseIntent();
        setTitleBarVisible(false);
        setContentView(R.layout.activity_imagedetail);
        setContentBackgroundColor(R.color.common_bg_color_8);
        initPageViews();
        initListeners();
        loadDetail();
    }

    /**
     * Builds the request map, then fetches the gallery detail; the callbacks drive loadView
     * through loading, error and success, and a tap on the error page calls this again.
     */
    private void loadDetail() {
        Map<String, String> params = new HashMap<String, String>();
        buildParams(params);
        // When articleId is empty, buildParams shows a toast and leaves the map empty, and the
        // request below is still sent with no parameters.
        fetchData("http://service.example/news/galleryDetail",
                new com.google.gson.reflect.TypeToken<DataBean<ImageDetailBean>>() {
        }.getType(), params, new HttpCallback() {
            @Override
            public void onSuccess(Object ob) {
                handleDetailResult((DataBean<ImageDetailBean>) ob);
            }
            @Override
            public void onStart() {
                super.onStart();
                loadView.showLoadPage();
            }

            @Override
            public void onError(VolleyError error) {
                // A transport failure shows the error page with the tap-to-retry text; the tap
                // reaches onClick's error_page case.
                loadView.showErrorPage(getResources().getString(R.string.neterror_click));
            }

            public void handleDetailResult(DataBean<ImageDetailBean> result) {
                // A response that reports an error is treated like a network failure, and
                // detailBean keeps its previous value.
                if (!result.noError()) {
                    loadView.showErrorPage(getResources().getString(R.string.neterror));
                    return;
                }
                detailBean = result.getData();
                // Both the bean and its gallery list must be present; an empty list still passes
                // here, and refreshHeader then leaves the caption unset.
                if(null!=detailBean&&null!=detailBean.getGalleryList()){

                    showDetail(detailBean);
                }else{
                    loadView.showErrorPage(getResources().getString(R.string.neterror));
                }
            }


        });
    }


    /**
     * Fills the avatar, comment and share counts, the pager and the collect state from a loaded
     * detail; called only after handleDetailResult has checked the bean and its list.
     */
    private void showDetail(ImageDetailBean bean) {
        loadView.showSuccess();
        ImageLoader.getInstance().displayHeadImage(authorAvatar, bean.getAuthorHeadPic());
        setCommentCount(bean.getCommentNum());

        // The share badge is styled only for a count that is present and not "0"; for "12" the
        // view shows "12" with a badge background and wrap-content size, while "0" keeps the
        // layout defaults.
        if (!TextUtils.isEmpty(bean.getShareNum()) && !"0".equals(bean.getShareNum())) {
            shareCountView.setText(bean.getShareNum());
            shareCountView.setBackgroundResource(R.drawable.detail_comment_count_bg);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareCountView.getLayoutParams();
            if(null!=params){
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                shareCountView.setLayoutParams(params);
            }
        }
        // The share button gets its listener only here, so it responds only after a detail has
        // loaded.
        shareButton.setOnClickListener(this);
        // A second load, for example after a retry, keeps the existing adapter and only notifies
        // it.
        if (galleryAdapter == null) {
            galleryAdapter = new GalleryAdapter(bean);
            viewPager.setAdapter(galleryAdapter);
        } else {
            galleryAdapter.notifyDataSetChanged();
        }

        galleryAdapter.setOnGalleryActionListener(this);
        // Keeps three pages on each side of the current one attached, so nearby images stay in
        // memory while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        // The tag seeds the state that toggleCollect reads and flips.
        collectButton.setTag(bean.getIsCollect());
        refreshHeader();
    }


    /**
     * Returns without changes unless there is a bean, a non-empty comment count and at least one
     * image; unlike setCommentCount it writes the count text without changing visibility, then
     * sets the collect state and the caption for page 0.
     */
    private void refreshHeader() {
        if (detailBean == null) return;
        if (TextUtils.isEmpty(detailBean.getCommentNum())) return;
        if (detailBean.getGalleryList() == null) return;

        if (detailBean.getGalleryList().size() <= 0) return;
        commentCount = detailBean.getCommentNum();
        boolean isCollected = detailBean.getIsCollect();
        commentCountView.setText(commentCount);
        collectButton.setSelected(detailBean.getIsCollect());
        showPageTitle(0, detailBean.getGalleryList());
    }

    /**
     * Looks up every view used later, so it must run after setContentView; the error-page and
     * click wiring follow in initListeners.
     */
    private void initPageViews() {
        rootLayout = (VerticalRelativeLayout) findViewById(R.id.vrl_container);
        rootLayout.setOnTouchMoveListener(this);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        // The background view is made visible with a semi-transparent black colour resource behind
        // the bars.
        View view = findViewById(R.id.view_bg);
        view.setVisibility(View.VISIBLE);
        view.setBackgroundColor(getResources().getColor(R.color.common_black_transparent70per));
        bottomLayout = (LinearLayout) findViewById(R.id.ll_botm);

        viewPager = (HackyViewPager) findViewById(R.id.hvp_imagecontainer);
        commentEntry = (TextView) findViewById(R.id.tv_comment);
        commentCountView = (TextView) findViewById(R.id.tv_commentSum);
        shareCountView = (TextView) findViewById(R.id.tv_shareSum);
        commentLayout = (RelativeLayout) findViewById(R.id.imagedetail_comment_layout);
        collectButton = (ImageView) findViewById(R.id.iv_collect);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        loadView = (LoadView) findViewById(R.id.lv_loadview);
        tvContent = (TextView) findViewById(R.id.tv_content);
        authorAvatar = (NewsListImageView) findViewById(R.id.civ_author);
        authorAvatar.setOnClickListener(this);
        authorAvatar.setVisibility(View.VISIBLE);
        // The comment entry is fixed at half the screen width, e.g. 540 px on a 1080 px screen.
        commentEntry.getLayoutParams().width = ViewUtil.getScreenWidth() / 2;

        slideOutAnim = AnimationUtil.getSlideOutAnimation();
        slideInAnim = AnimationUtil.getSlideInAnimation();

        backButton = (ImageView) findViewById(R.id.iv_appleft);
        backButton.setImageResource(R.drawable.infor_picture_shut);
        appTitle = (TextView) findViewById(R.id.tv_apptitle);
        menuButton = (ImageView) findViewById(R.id.tv_appright);
        appTitle.setVisibility(View.GONE);
        menuButton.setImageResource(R.drawable.detail_menu_white_selector);
    }

    /**
     * Hides the count for an empty or "0" value and shows it otherwise; "5" is shown, "0" is
     * hidden.
     */
    private void setCommentCount(String sum) {
        if (commentCountView != null) {
            if (!TextUtils.isEmpty(sum) && !TextUtils.equals("0", sum)) {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(sum);
            } else {
                commentCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * All clicks route to onClick and page events to this activity; the share button and the save
     * dialog buttons are wired elsewhere.
     */
    private void initListeners() {
        loadView.setErrorPageClickListener(this);
        commentEntry.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Dispatches on view id; the ids come from bar controls, the avatar, the load view's error
     * page and the save dialog buttons.
     */
    @Override
    public void onClick(View v) {
        if (v == null) return;

        switch (v.getId()) {
            // The menu button and the share button both share the article.
            case R.id.tv_appright:
            case R.id.iv_share:
                shareArticle();
                break;
            case R.id.iv_collect:
                toggleCollect();
                break;
            case R.id.tv_comment:
                openCommentPage();
                break;
            case R.id.imagedetail_comment_layout:
                // When an incoming intent exists, it is reused with its extras and data for the
                // comment page. Otherwise a new intent carries only articleId as "news_id".
                if (TextUtils.isEmpty(articleId)) return;
                if (intent != null) {
                    intent.setClass(ImageDetailActivity.this, ImagesCommentActivity.class).putExtra("news_id", articleId);
                    startActivityForResult(intent, REQUEST_CODE_COMMENT);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, ImagesCommentActivity.class);
                    intent.putExtra("news_id", articleId);
                    startActivityForResult(intent, REQUEST_CODE_COMMENT);
                }
                break;
            // Opens the author's page, passing the author id as "parameter1"; does nothing before
            // a detail has loaded.
            case R.id.civ_author:
                if (detailBean != null) {
                    Intent intent = new Intent(ImageDetailActivity.this, MyHomepageDynamicActivity.class);
                    intent.putExtra("parameter1", detailBean.getAuthorId());
                    ImageDetailActivity.this.startActivity(intent);
                }
                break;
            case R.id.error_page:
                loadDetail();
                break;
            case R.id.tv_cancel:
                DialogManager.getInstance().dismiss();
                break;
            // The dialog is dismissed before the download starts, and the download then reports
            // through downloadCallback.
            case R.id.tv_save:
                DialogManager.getInstance().dismiss();
                downloadImage();
                break;
        }
    }

    /**
     * Saves the image of currentPage under AppConfig2.imgPath; the file name is the URL's last
     * path segment plus ".jpg", so ".../a/pic123" gives "pic123.jpg" and ".../x.png" gives
     * "x.png.jpg", and a URL with no slash gives lastIndexOf -1 + 1 = 0, keeping the whole URL.
     */
    private void downloadImage() {
        if (detailBean == null) return;
        if (detailBean.getGalleryList() == null) return;
        if (detailBean.getGalleryList().isEmpty()) return;

        String name = detailBean.getGalleryList().get(currentPage).getGalleryUrl().
                substring(detailBean.getGalleryList().get(currentPage).getGalleryUrl().lastIndexOf("/") + 1) + ".jpg";
        DownloadManager.getInstance().downloadFile(detailBean.getGalleryList().get(currentPage).getGalleryUrl(), AppConfig2.imgPath, name, downloadCallback);
        // This toast appears as soon as the request is handed to DownloadManager, before any
        // result.
        ToastUtil.show("开始下载");
    }

    /**
     * 分享文章
     */
    private void shareArticle() {
        // The helper is created on first use and then passed the loaded bean with type "1".
        initShareHelper();
        shareHelper.share(detailBean, "1");
    }

    private void initShareHelper() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }
    }

    /**
     * 收藏文章
     */
    private void toggleCollect() {
        // Each branch changes the icon and tag only when CollectManager reports success, so a
        // failed call leaves the displayed state as it was.
        if (detailBean == null || detailBean == null) {
            ToastUtil.showWithIcon(R.drawable.handle_fail, "操作失败");
            return;
        }
        // The collect state is read from the view tag. A null tag counts as not collected. The
        // tag is set from the loaded detail in showDetail and updated here.
        Object isCollected = collectButton.getTag();
        // The cast unboxes the Boolean tag set in showDetail or by an earlier toggle.
        if (isCollected == null || !(boolean) isCollected) {
            if (CollectManager.getInstance().addCollect(detailBean.getArticleId())) {
                ToastUtil.showWithIcon(R.drawable.infor_pop_collection_yes, "收藏成功");
                collectButton.setImageResource(R.drawable.infor_tabbar_collection_vis);
                collectButton.setTag(true);
            } else {
                ToastUtil.showWithIcon(R.drawable.handle_fail, "操作失败");
            }
        } else {
            if (CollectManager.getInstance().cancelCollect(detailBean.getArticleId())) {
                ToastUtil.showWithIcon(R.drawable.infor_pop_collection_cancel, "取消收藏");
                collectButton.setImageResource(R.drawable.detail_collect_white_selector);
                collectButton.setTag(false);
            } else {
                ToastUtil.showWithIcon(R.drawable.handle_fail, "操作失败");
            }
        }
    }

    /**
     * Opens the comment dialog for articleId; the callback is built on first use and shared by
     * later dialogs.
     */
    private void openCommentPage() {
        if (commentCallback == null) {
            commentCallback = new CommentCallback() {
                @Override
                public void commentSuccess(Comment newsComment) {
                    if (commentCountView != null) {
                        // The count is kept only in the view text: parsing falls back to 0, so an
                        // empty or hidden count becomes "1" and "12" becomes "13".
                        int sum = NumberUtil.parseInt(commentCountView.getText().toString(), 0);
                        (commentCountView).setText(sum + 1 + "");
                        //显示
                        if (commentCountView.getVisibility() == View.GONE) {
                            commentCountView.setVisibility(View.VISIBLE);
                        }
                    }

                }

                @Override
                public void commentFail(String error) {
                }

                @Override
                public void commentStart() {
                }
            };
        }
        // The page name and articleId go to the comment dialog; the fourth argument is passed as
        // null.
        CommentManager.getInstance().showCommentDialog(this, mPageName, articleId, null, commentCallback);
    }

    /**
     * Clears the map first, so a reused map never keeps old keys; with id "88", sourceType "3" and
     * no login the map becomes {articleId=88, sourceType=3}, and a login adds "uid".
     */
    public void buildParams(Map<String, String> params) {
        params.clear();
        // Without an id the map stays empty and only a toast reports the problem; the caller still
        // sends its request.
        if (TextUtils.isEmpty(articleId)) {
            ToastUtil.show(getResources().getString(R.string.neterror));
            return;
        }
        params.put("articleId", articleId);
        if (!TextUtils.isEmpty(sourceType)) {
            params.put("sourceType", sourceType);
        }
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        }
    }

    /**
     * Results are posted to messageHandler rather than shown directly, so the toasts are shown by
     * the handler's looper.
     */
    private DownloadManager.DownloadCallback downloadCallback = new DownloadManager.DownloadCallback() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSucess(File file) {
            super.onSucess(file);

            // A success with no file is reported like a failed download.
            if (file == null) {
                messageHandler.sendEmptyMessage(MSG_NET_ERROR);
            } else {
                // The media-scanner broadcast makes the saved image visible to gallery apps.
                ImageDetailActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                // Message.obtain takes a message from the shared pool; the saved path travels in
                // obj.
                Message message = Message.obtain();
                message.what = MSG_DOWNLOAD_SUCCESS;
                message.obj = file.getAbsolutePath();
                messageHandler.sendMessage(message);
            }
        }

        @Override
        public void onFailure() {
            super.onFailure();
            messageHandler.sendEmptyMessage(MSG_NET_ERROR);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the next article when a drag on the last page ends in idle with no settle phase; a
     * normal swipe onto the last page passes through SETTLING, sets scrolling true, and so does
     * not trigger it.
     */
    @Override
    public void onPageScrollStateChanged(int stateCode) {
        if (detailBean == null) return;

        switch (stateCode) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !scrolling) {
                    if (!TextUtils.isEmpty(detailBean.getNextArticleId())) {
                        openArticle(detailBean.getNextArticleId());
                    }
                }
                // Setting the flag after idle means a further idle with no new drag cannot open
                // the next article again.
                scrolling = true;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                scrolling = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                scrolling = true;
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * With five images, indexes 0 to 4 show the caption and avatar, and index 5 is the
     * recommendation page; currentPage is updated before any checks, even while no detail is
     * loaded.
     */
    @Override
    public void onPageSelected(int index) {
        currentPage = index;
        if (detailBean == null) return;
        if (detailBean.getGalleryList() == null) return;
        if (detailBean.getGalleryList().size() <= 0) return;

        if (index <= detailBean.getGalleryList().size() - 1) {
            List<GalleryEntity> list = detailBean.getGalleryList();
            tvContent.setVisibility(View.VISIBLE);
            showPageTitle(index, list);
            if (authorAvatar.getVisibility() == View.GONE) {
                authorAvatar.setVisibility(View.VISIBLE);
            }
        } else {
            // Each time the recommendation page is selected, its view is taken from the adapter
            // again and this activity is registered for its actions.
            recommendView = galleryAdapter.getAboutView();
            if (recommendView != null) {
                recommendView.setOnImageDetailAboutClickListener(this);
            }
            tvContent.setVisibility(View.GONE);
            authorAvatar.setVisibility(View.GONE);
            clearContentText();
        }
    }

    /**
     * Builds "page/total  title" with three text-appearance spans; for index 2 of 10 with title
     * "Sky", pg is "3/10  Sky" (9 chars), spa is "3" (1) and tit is "3/10  " (6), giving spans
     * [0,1), [1,6) and [6,9); index must be below the list size or get throws.
     */
    private void showPageTitle(int index, List<GalleryEntity> list) {
        String pg = String.valueOf(index + 1) + "/" + list.size() + "  " + list.get(index).getGalleryTitle();
        String tit = String.valueOf(index + 1) + "/" + detailBean.getGalleryList().size() + "  ";
        String spa = "" + String.valueOf(index + 1);
        SpannableString ss = new SpannableString(pg);
        ss.setSpan(new TextAppearanceSpan(this, R.style.style_font_size_18), 0, spa.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.style_font_size_14), spa.length(), tit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.style_font_size_16), tit.length(), pg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (tvContent != null) {
            tvContent.setText(ss, TextView.BufferType.SPANNABLE);
        }
    }

    private void clearContentText() {
        tvContent.setText("");
    }

    /**
     * 单击
     */
    @Override
    public void onSingleTap() {
        // A single tap on an image toggles both bars.
        toggleBars();
    }

    /**
     * The dialog's cancel and save buttons send their clicks to onClick; the view and window
     * params are built on the first long press and reused.
     */
    @Override
    public void onLongPress() {
        if (saveDialogView == null) {
            saveDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_save_image, null);
            TextView cancelTextView = (TextView) saveDialogView.findViewById(R.id.tv_cancel);
            TextView saveTextView = (TextView) saveDialogView.findViewById(R.id.tv_save);
            cancelTextView.setOnClickListener(this);
            saveTextView.setOnClickListener(this);
        }
        if (dialogParams == null) {
            dialogParams = new HashMap<String, Object>();
            dialogParams.put("anim", R.style.dialogWindowAnim);
            dialogParams.put("local", Gravity.BOTTOM);
        }
        DialogHelper.getInstance().showCDialog(saveDialogView, this, dialogParams);
    }

    private void parseIntent() {
        intent = getIntent();

        if (intent == null) return;
        Uri uri = intent.getData();
        if (uri == null) {
            // 新闻id
            articleId = intent.getStringExtra("parameter1");
            // sourceType
            sourceType = intent.getStringExtra("parameter2");
        } else {
            try {
                // getQueryParameter throws for opaque URIs; the catch leaves the fields unset, and
                // sourceType then falls back to "3".
                articleId = uri.getQueryParameter("newsid");
                sourceType = uri.getQueryParameter("sourcetype");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(sourceType)) {
                sourceType = "3";
            }
        }
    }

    /**
     * Hiding slides each bar out by its own height with animatePadding, and showing animates the
     * padding back to 0; barsHidden is flipped before the animations start so animatorListener
     * sees the new state.
     */
    private void toggleBars() {
        if (!barsHidden) {
            barsHidden = true;
            animatePadding(bottomLayout, false);
            animatePadding(titleLayout, true);
        } else {
            barsHidden = false;
            animateGroupPadding(bottomLayout, false);
            animateGroupPadding(titleLayout, true);
        }
    }

    @Override
    public void onBackPressed() {
        // When MainActivity is not among the activities tracked by AppManager, for example after a
        // launch from a link, back calls AppManager's finishActivity and starts MainActivity
        // instead of only leaving this screen.
        if (!AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
            Intent intent = new Intent(this, MainActivity.class);
            AppManager.getAppManager().finishActivity();
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Requests galleries related to articleId and shows them in recommendView; a progress dialog
     * covers the request and is dismissed on error, on an error result and on success. This relies
     * on recommendView having been set by onPageSelected.
     */
    @Override
    public void onLoadRecommend() {
        if (TextUtils.isEmpty(articleId)) return;
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        requestData("http://service.example/news/galleryList",
                new com.google.gson.reflect.TypeToken<DataBean<List<RecommendGalleryEntity>>>() {
        }.getType(), params, new HttpCallback() {
            @Override
            public void onSuccess(Object ob) {
                handleRecommendResult((DataBean<List<RecommendGalleryEntity>>) ob);
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogHelper.getInstance().showProgressDialog(ImageDetailActivity.this, "");
            }

            @Override
            public void onError(VolleyError error) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastUtil.show(getResources().getString(R.string.neterror));
            }

            public void handleRecommendResult(DataBean<List<RecommendGalleryEntity>> result) {
                if (!result.noError()) {
                    DialogHelper.getInstance().dismissProgressDialog();
                    ToastUtil.show(getResources().getString(R.string.neterror));
                    return;
                }
                List<RecommendGalleryEntity> data = result.getData();
                DialogHelper.getInstance().dismissProgressDialog();
                // A null or empty list leaves the recommendation view unchanged.
                if (data != null && data.size() > 0) {
                    recommendView.setRecommendData(data);
                }
            }
        });
    }

    @Override
    public void onNextArticle() {
        if (detailBean == null) return;
        String nextArticleId = detailBean.getNextArticleId();
        if (!TextUtils.isEmpty(nextArticleId)) {
            openArticle(nextArticleId);
        }
    }


    @Override
    public void gridViewClick(View view) {
        // Grid items carry their RecommendGalleryEntity in this tag key; the instanceof check also
        // rejects views with no tag.
        if (view.getTag(R.id.aboutImageGridView) instanceof RecommendGalleryEntity) {
            RecommendGalleryEntity relation = (RecommendGalleryEntity) view.getTag(R.id.aboutImageGridView);
            String id = relation.getArticleId();
            if (!TextUtils.isEmpty(id)) {
                openArticle(id);
            }
        }
    }

    /**
     * Starts a new instance with the id as "parameter1" and no source type, so that instance's
     * buildParams omits "sourceType"; this instance is not finished.
     */
    private void openArticle(String articleId) {
        Intent intent = new Intent();
        intent.setClass(this, ImageDetailActivity.class);
        intent.putExtra("parameter1", articleId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry data go to the share SDK so it can complete share callbacks; results
        // without data are skipped, and exceptions are only logged.
        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onVerticalMove(int downY, int currentY) {
        // The screen height is cached on the first drag event; the release threshold and the alpha
        // math divide by it, so it must be set here first.
        if (screenHeight == 0) {
            screenHeight = ViewUtil.getScreenHeight();
        }
        // The second argument sets the fade; with a 2000 px screen and 500, alpha is (2000 - 500)
        // / 2000 = 0.75.
        updateBackgroundAlpha(currentY);
        // The first argument is added to the pager's current padding on every event, so it acts as
        // a step per move rather than a total.
        applyPaddingOffset(viewPager, downY);
        applyTopPadding(titleLayout, downY, currentY);
        applyBottomPadding(bottomLayout, downY, currentY);
    }

    @Override
    public void onVerticalRelease(int finalY) {
        // Integer division sets the threshold: on a 1920 px screen 1920 / 6 = 320, so a release at
        // 321 px closes the screen and one at 320 restores it; animateBackgroundAlpha repeats the
        // same test, so the fade always agrees with the chosen branch.
        if (Math.abs(finalY) > screenHeight / swipeDivisor) {
            // Closing path: the pager slides off by margin and then finishes the activity, the
            // bars slide out, and the background fades to 0.
            animateMargin(viewPager, finalY);
            animatePadding(titleLayout, true);
            animatePadding(bottomLayout, false);
            animateBackgroundAlpha(finalY);
        } else {
            // Restoring path: pager and bar paddings animate back to 0 and the background returns
            // to full opacity.
            animateGroupPadding(viewPager, true);
            animateGroupPadding(titleLayout, true);
            animateGroupPadding(bottomLayout, false);
            animateBackgroundAlpha(finalY);
        }
    }

    /**
     * 上下移动底部和顶部的话使用属性动画，移动距离大于高度的1/6则关闭界面，否则恢复
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // When the bars are meant to show, gone bars are made visible as the slide-in begins,
            // so the animation is seen.
            if (!barsHidden && bottomLayout != null && titleLayout != null) {
                if (bottomLayout.getVisibility() == View.GONE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                if (titleLayout.getVisibility() == View.GONE) {
                    titleLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // When the bars are meant to be hidden, they are set to gone only after sliding out,
            // so they stop taking touches.
            if (barsHidden && bottomLayout != null && titleLayout != null) {
                if (bottomLayout.getVisibility() == View.VISIBLE)
                    bottomLayout.setVisibility(View.GONE);
                if (titleLayout.getVisibility() == View.VISIBLE)
                    titleLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };

    /**
     * Animates padding from its current value to that value minus the view's height, moving the
     * content out of view; a 120 px bar at padding 0 goes from 0 to -120.
     */
    private void animatePadding(final View group, final boolean fromTop) {
        int height = group.getHeight();
        ValueAnimator va;

        if (fromTop) {
            int paddingStart = group.getPaddingTop();
            va = ValueAnimator.ofInt(new int[]{paddingStart, -height + paddingStart});
        } else {
            int paddingStart = group.getPaddingBottom();
            va = ValueAnimator.ofInt(new int[]{paddingStart, -height + paddingStart});
        }
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (fromTop) {
                    // The top group gets the mirrored value as bottom padding, so its content
                    // shifts while its total padding stays 0.
                    group.setPadding(0, value, 0, -value);
                } else {
                    group.setPadding(0, 0, 0, value);
                }
            }
        });
        va.addListener(animatorListener);
        va.setDuration(ANIM_DURATION);
        va.start();
    }

    /**
     * 通过外边距动画把视图移出，结束后关闭界面
     */
    private void animateMargin(final View view, float direction) {
        // Does nothing, and does not finish, unless the view's layout params carry margins; a
        // positive direction moves the top margin to +height (downward), any other to -height,
        // e.g. 0 to 1800 for an 1800 px pager released at +400.
        int height = view.getHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) return;
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) return;
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;

        int paddingStart = params.topMargin;
        ValueAnimator va;
        if (direction > 0) {
            va = ValueAnimator.ofInt(new int[]{paddingStart, height});
        } else {
            va = ValueAnimator.ofInt(new int[]{paddingStart, -height});
        }
        va.setDuration(ANIM_DURATION);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // The bottom margin mirrors the top one, so the view moves without being resized.
                params.setMargins(0, value, 0, -value);
                view.setLayoutParams(params);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The activity is finished only after the slide completes; the pending transition
                // then gives it a fade-out exit and no enter animation.
                AppManager.getAppManager().finishActivity();
                ImageDetailActivity.this.overridePendingTransition(0, R.anim.base_alpha_out);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        va.start();
    }

    /**
     * Receives the current drag displacement; alpha falls linearly from 1 at 0 to 0 at a full
     * screen height.
     */
    private void updateBackgroundAlpha(float finalY) {
        float alpha = (screenHeight - Math.abs(finalY)) / screenHeight;
        findViewById(R.id.image_bg).setAlpha(alpha);
    }

    /**
     * Fades from the current alpha to 0 on the closing path or back to 1 on the restoring path,
     * using the same threshold as onVerticalRelease.
     */
    private void animateBackgroundAlpha(float y) {
        final View bgView = findViewById(R.id.image_bg);
        float start = bgView.getAlpha();

        if (Math.abs(y) > screenHeight / swipeDivisor) {
            ValueAnimator va = ValueAnimator.ofFloat(new float[]{start, 0f});
            va.setDuration(ANIM_DURATION);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    bgView.setAlpha(value);
                }
            });
            va.start();
        } else {
            ValueAnimator va = ValueAnimator.ofFloat(new float[]{start, 1f});
            va.setDuration(ANIM_DURATION);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    bgView.setAlpha(value);
                }
            });
            va.start();
        }
    }

    /**
     * Animates a group's padding from its current value back to 0; the top form keeps the mirrored
     * bottom padding, which undoes both animatePadding and the pager offset from
     * applyPaddingOffset.
     */
    private void animateGroupPadding(final ViewGroup group, final boolean fromTop) {
        int start;
        if (fromTop) {
            start = group.getPaddingTop();
        } else {
            start = group.getPaddingBottom();
        }
        ValueAnimator va = ValueAnimator.ofInt(new int[]{start, 0});
        va.setDuration(ANIM_DURATION);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (fromTop) {
                    group.setPadding(0, value, 0, -value);
                } else {
                    group.setPadding(0, 0, 0, value);
                }
            }
        });
        va.addListener(animatorListener);
        va.start();
    }

    /**
     * Shifts the content by the step while keeping total vertical padding constant; top 0 and
     * bottom 0 with a step of 30 become top 30 and bottom -30, and left and right padding are
     * reset to 0.
     */
    private void applyPaddingOffset(ViewGroup group, int finalY) {
        int paddingTopValue = group.getPaddingTop() + finalY;
        int paddingBottomValue = group.getPaddingBottom() - finalY;
        group.setPadding(0, paddingTopValue, 0, paddingBottomValue);
        group.requestLayout();
    }

    /**
     * Either sign of finalY gives the same result: a positive currentY subtracts the step from
     * bottom padding, a negative one adds it, a currentY of 0 gives 0, and a step of 0 keeps the
     * padding; at bottom 0, step 20 and currentY 100 the padding becomes -20.
     */
    private void applyBottomPadding(ViewGroup group, int finalY, int currentY) {
        int paddingBottomValue = 0;
        if (finalY > 0) {
            if (currentY > 0) {
                //向下滑动
                paddingBottomValue = group.getPaddingBottom() - finalY;
            } else if (currentY < 0) {
                //向上滑动
                paddingBottomValue = finalY + group.getPaddingBottom();
            }
        } else if (finalY < 0) {
            if (currentY > 0) {
                //向下滑动
                paddingBottomValue = group.getPaddingBottom() - finalY;
            } else if (currentY < 0) {
                //向上滑动
                paddingBottomValue = finalY + group.getPaddingBottom();
            }
        } else {
            paddingBottomValue = group.getPaddingBottom();
        }
        // Padding is clamped at 0 or below, so a result of 10 becomes 0 and the bar never moves
        // above its resting place.
        group.setPadding(0, 0, 0, paddingBottomValue > 0 ? 0 : paddingBottomValue);
        group.requestLayout();
    }

    /**
     * Mirrors applyBottomPadding for the title bar but writes only top padding and zeroes the
     * bottom; at top -20, step -15 and currentY 50 the result is -5, and any positive result is
     * clamped to 0.
     */
    private void applyTopPadding(ViewGroup group, int finalY, int currentY) {
        int paddingTopValue = 0;
        if (finalY > 0) {
            if (currentY > 0) {
                //向下滑动
                paddingTopValue = group.getPaddingTop() - finalY;
            } else if (currentY < 0) {
                //向上滑动
                paddingTopValue = finalY + group.getPaddingTop();
            }
        } else if (finalY < 0) {
            if (currentY > 0) {
                //向下滑动
                paddingTopValue = group.getPaddingTop() - finalY;
            } else if (currentY < 0) {
                //向上滑动
                paddingTopValue = finalY + group.getPaddingTop();
            }
        } else {
            paddingTopValue = group.getPaddingTop();
        }
        group.setPadding(0, paddingTopValue > 0 ? 0 : paddingTopValue, 0, 0);
        group.requestLayout();
    }
}
