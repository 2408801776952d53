/*
 * Shows a video column: it reads a video id from the launching intent, posts it to a list
 * endpoint, and turns the reply into a header (icon, title, description, author bar) plus one
 * pager tab per video set. initViews must run before loadData, because the reply callback fills
 * the views that initViews looked up. The header slides with the scrolled list through
 * onHeaderScroll, clamped at minTranslation, which initOffsets derives from the measured header
 * and tab heights. Past set thresholds a compact author bar animates in or out. Players are
 * released when the page pauses or the tab changes, and requests tagged with statPageName are
 * cancelled on destroy.
 */
package com.syletia.app.view.newsdetail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.base.BaseHeaderPagerActivity;
import com.app.utils.base.TabPageListener;
import com.app.utils.stickheaderview.tab.SlidingTabLayout;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.news.NewsEntity;
import com.syletia.app.bean.news.VideoRoom;
import com.syletia.app.bean.news.VideoRoomNewsList;
import com.syletia.app.bean.news.VideoShow;
import com.syletia.customview.NewsListImageView;
import com.syletia.customview.LoadView;
import com.syletia.app.helper.OrientationHelper;
import com.syletia.utils.http.HttpManager;
import com.syletia.app.helper.ShareHelper;
import com.syletia.utils.AppManager;
import com.syletia.callback.HttpCallback;
import com.syletia.videoplayer.JCVideoPlayer;
import com.syletia.app.view.newsdetail.adapter.VideoSetPagerAdapter;
import com.syletia.app.view.newsdetail.fragment.VideoSetFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoShowActivity extends BaseHeaderPagerActivity implements View.OnClickListener {
    private String videoId;
    private VideoRoomNewsList roomNewsList;

    private NewsListImageView iconView;
    private TextView descView;
    private TextView titleView;
    private SlidingTabLayout tabLayout;

    private ArrayList<Fragment> fragments;
    private TabPageListener pageChangeListener;
    private LoadView loadView;

    private View authorLayout;
    private TextView authorName;
    private NewsListImageView authorIcon;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    private ShareHelper shareHelper;
    private VideoRoom videoRoom;
    /**
     * Time of the last accepted doBack tap in milliseconds; starting at 0 lets the first tap pass
     * the 500 ms check.
     */
    private long lastBackTime = 0;

    /**
     * Tag sent with each request from loadData and used in onDestroy to cancel them; set in
     * onCreate before any request starts.
     */
    private String statPageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with the app's activity stack so onBackPressed can finish it through
        // AppManager; portrait is locked and the tag set before the base onCreate runs.
        AppManager.getAppManager().addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        statPageName = "VideoShowActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoshow);

        initViews();
        loadData();
    }

    @Override
    public void onBackPressed() {
        // If the video player consumes the back press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // Finishes through AppManager rather than super, then plays the slide-out exit transition.
        AppManager.getAppManager().finishActivity();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
        // Releases every player whenever the page leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this page, plain or for a result, uses the slide-in-from-right
        // transition.
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }


    /**
     * Left empty: setup is done by initViews and loadData, which onCreate calls directly.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this page's name once the activity is gone.
        AppApplication.cancelAllRequests(statPageName);
    }

    private void initViews() {
        Intent intent = getIntent();
        // Without an intent there is no video id, so the page closes and shows a toast instead of
        // loading.
        if (intent == null) {
            onBackPressed();
            ToastUtil.show("页面异常");
            return;
        }
        // The video id becomes the "id" field of the list request and is passed to each set
        // fragment.
        videoId = getIntent().getStringExtra("parameter1");
        intent.getStringExtra("title");
        intent.getStringExtra("desc");
        intent.getStringExtra("icon");

        // viewPager and header are base-class fields; they must be set here before showData,
        // initOffsets and the page listener use them.
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        header = (LinearLayout) findViewById(R.id.header);
        tabLayout = (SlidingTabLayout) findViewById(R.id.navig_tab);
        loadView = (LoadView) findViewById(R.id.ld_loadview);
        // The error page routes its click to onClick, which retries loadData.
        loadView.setErrorPageClickListener(this);

        iconView = (NewsListImageView) findViewById(R.id.cv_icon);
        descView = (TextView) findViewById(R.id.tv_desc);
        titleView = (TextView) findViewById(R.id.tv_title);

        ImageView shareView = (ImageView) findViewById(R.id.page_head_function);
        shareView.setImageResource(R.drawable.detail_share_black_selector);
        shareView.setVisibility(View.VISIBLE);
        shareView.setOnClickListener(this);

        authorLayout = findViewById(R.id.page_head_author_layout);
        authorLayout.setOnClickListener(this);
        authorName = (TextView) authorLayout.findViewById(R.id.page_head_author);
        authorIcon = (NewsListImageView) authorLayout.findViewById(R.id.page_head_usericon);
    }

    private void initOffsets() {
        // topOffset is how far the header can slide before only the tab strip remains: a 400 px
        // header with a 100 px strip gives 300, so minTranslation is -300. It relies on the
        // measured height, so it needs a finished layout pass.
        topOffset = header.getMeasuredHeight() - tabLayout.getLayoutParams().height;
        bottomOffset = header.getMeasuredHeight() - tabLayout.getLayoutParams().height;
        minTranslation = -topOffset;
    }

    private void loadData() {
        Map<String, String> map = new HashMap();
        map.put("id", videoId);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // The reply is parsed into the type given by the TypeToken passed to postForType
                // below, which is why this cast holds.
                handleData((DataBean) response);
            }

            @Override
            public void onStart() {
                if (loadView != null) {
                    loadView.showLoadPage();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (loadView != null) {
                    loadView.showErrorPage();
                }
            }

            public void handleData(DataBean<VideoRoomNewsList> response) {
                // A reply flagged as erroneous shows the error page, whose click retries the load.
                if (response.noErrorData()) {
                    roomNewsList = response.getData();
                    showData();
                } else {
                    loadView.showErrorPage();
                }
            }
        };
        // Posted with statPageName as the tag, which is what onDestroy cancels.
        HttpManager.getInstance().postForType("http://news.example/video/svideoList", new TypeToken<DataBean<VideoRoomNewsList>>() {
        }.getType(), statPageName, map, callback);
    }

    private void showData() {
        List<VideoShow> setList = roomNewsList.getSetList();
        List<NewsEntity> newsList = roomNewsList.getNewsList();
        VideoRoom room = roomNewsList.getColumnInfo();

        // The header is filled whenever column info exists, even if there are no sets to page
        // through.
        if (room != null) {
            bindHeader(room);
        }

        // Tabs appear only with at least one set and column info; otherwise the empty page is
        // shown.
        if (setList != null && !setList.isEmpty() && room != null) {
            if (fragments == null) {
                fragments = new ArrayList<>();
            }
            // The list is reused and cleared, so a reload after an error replaces the fragments
            // rather than appending to them.
            fragments.clear();

            VideoSetFragment fragment;
            for (int i = 0; i < setList.size(); i++) {
                // Each fragment gets its index, the video id, its set number and the measured
                // header height.
                fragment = VideoSetFragment.newInstance(i, videoId, setList.get(i).getSetNum(), header.getMeasuredHeight());
                // Only the first set receives the news list that came with the reply.
                if (i == 0 && newsList != null) {
                    fragment.setNewsList(newsList);
                }
                fragments.add(fragment);
            }

            // The adapter and tab wiring are built once; a later showData refills the fragment
            // list but creates no new adapter.
            if (pagerAdapter == null) {
                pagerAdapter = new VideoSetPagerAdapter(getSupportFragmentManager(), fragments, setList);
                viewPager.setAdapter(pagerAdapter);

                if (pageChangeListener == null) {
                    pageChangeListener = createPageChangeListener();
                }
                // The listener is attached before setViewPager, then tab 0 is selected on both
                // pager and strip so they start in step.
                tabLayout.setOnPageChangeListener(pageChangeListener);
                tabLayout.setViewPager(viewPager);
                viewPager.setCurrentItem(0);
                tabLayout.setTabSelected(0);
            }
            loadView.showSuccess();
        } else {
            loadView.showEmpty(0, AppApplication.getApp().getString(R.string.vidoe_empty));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a return to portrait is handled, applying the active or default layout according to
        // OrientationHelper's static flag.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (OrientationHelper.active) {
                new OrientationHelper(this, false).applyActive();
            } else {
                new OrientationHelper(this, false).applyDefault();
            }
        }
    }

    @Override
    public TabPageListener createPageChangeListener() {
        TabPageListener.Callback callback = new TabPageListener.Callback() {
            @Override
            public void onPageChanged() {
                // A tab change releases every player so a video from the previous set stops.
                JCVideoPlayer.releaseAllVideos();
            }
        };
        // Built with the current pagerAdapter, which is why showData creates it only after the
        // adapter exists.
        return new TabPageListener(viewPager, pagerAdapter, header, callback);
    }

    private void bindHeader(VideoRoom room) {
        // Keeps the room for the share dialog; before a reply arrives it is null.
        setVideoRoom(room);
        ImageLoader.getInstance().loadImage(iconView, room.getIcon());
        descView.setText(room.getDesc());
        titleView.setText(room.getTitle());
        // The column icon doubles as the author avatar and the column title as the author name in
        // the compact bar.
        ImageLoader.getInstance().loadAvatar(authorIcon, room.getIcon());
        authorName.setText(room.getTitle());
        // Offsets are computed here, after the reply arrives, by which time the header has been
        // laid out.
        initOffsets();
    }

    public void setVideoRoom(VideoRoom videoRoom) {
        this.videoRoom = videoRoom;
    }

    // Moves the header with the scrolled list and shows the author bar once the header is mostly hidden
    @Override
    public void onHeaderScroll(int translationHeight) {
        // The scroll distance is negated and clamped at minTranslation so the header never moves
        // past the tab strip; with minTranslation -300, a scroll of 500 gives -300 and a ratio of
        // 1.0, so the bar shows.
        float move = Math.max(-translationHeight, minTranslation);
        header.setTranslationY(move);
        // Between ratios 0.30 and 0.85 neither branch runs and the bar keeps its state, so it does
        // not flicker around one threshold; with -300 it shows at -255 or lower and hides above
        // -90.
        if (move / minTranslation >= 0.85f) {
            setAuthorVisible(true);
        } else if (move / minTranslation < 0.30f) {
            setAuthorVisible(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.error_page:
                loadData();
                break;

            case R.id.page_head_function:
                showShareDialog();
                break;

            case R.id.page_head_author_layout:
                break;

            default:
                break;
        }
    }

    private void showShareDialog() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }
        // Shares the current room, with an empty second argument.
        shareHelper.share(videoRoom, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored; the rest go to the sharing library, and any exception
        // it throws is printed instead of crashing the page.
        if (data == null) {
            return;
        }
        try {
            UMShareAPI.get(VideoShowActivity.this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception el) {
            el.printStackTrace();
        }
    }

    private void setAuthorVisible(boolean isVisible) {
        if (authorLayout == null) {
            return;
        }
        // Acts only on a change of state, so repeated scroll events do not restart the animation;
        // show slides down from one own height above, hide slides up one height, and each
        // animation is built once and kept.
        if (isVisible && authorLayout.getVisibility() == View.GONE) {
            if (showAnimation == null) {
                showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0
                        , Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0);
                showAnimation.setDuration(300);
                showAnimation.setFillAfter(true);
            }
            authorLayout.startAnimation(showAnimation);
            authorLayout.setVisibility(View.VISIBLE);
        } else if (!isVisible && authorLayout.getVisibility() == View.VISIBLE) {
            if (hideAnimation == null) {
                hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
                hideAnimation.setDuration(300);
                hideAnimation.setFillAfter(true);
            }
            authorLayout.startAnimation(hideAnimation);
            authorLayout.setVisibility(View.GONE);
        }
    }

    public void doBack(View view) {
        long nowTime = System.currentTimeMillis();
        // Taps within 500 ms of the last accepted one are ignored, so a quick double tap triggers
        // back only once.
        if ((nowTime - lastBackTime) > 500) {
            lastBackTime = nowTime;
            onBackPressed();
        }
    }
}
