/*
 * Builds the news home screen: a strip of channel columns at the top and a ViewPager with one
 * child fragment per channel, kept in step so that column i is page i + 1. The page list is padded
 * with one extra page at each end: a copy of the last channel goes before the first, and a copy of
 * the first goes after the last. onPageScrollStateChanged jumps off these pads without animation,
 * so swiping wraps around. Channels come from ChannelManage and are rebuilt when ChannelActivity
 * returns, while column taps, the popup grid and page changes all update currentIndex and the
 * selected column. A go-top button, which may be replaced by a configured promo icon, and a
 * top-right icon complete the screen; the icon plays a rewarded video ad, requests gold, and is
 * hidden once five rewards are counted in one day through SPUtils.
 */
package com.syletia.view.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syletia.AppApplication;
import com.syletia.adapter.NewsFragmentPagerAdapter;
import com.syletia.adnew.RewardVideoAdLoader;
import com.syletia.app.R;
import com.syletia.bean.AddGold;
import com.syletia.bean.ChannelItem;
import com.syletia.bean.ChannelManage;
import com.syletia.bean.UserInfo;
import com.syletia.callback.HttpCallback;
import com.syletia.listener.LoginCallback;
import com.syletia.config.ExtraKeys;
import com.syletia.customview.ColumnHorizontalScrollView;
import com.syletia.customview.HomePageViewPager;
import com.syletia.utils.AppSwitches;
import com.syletia.utils.DensityUtils;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ImageLoadUtils;
import com.syletia.utils.LoginManager;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.videoplayer.JCVideoPlayer;
import com.syletia.view.gamenew.fragment.GameCenterFragment;
import com.syletia.view.news.activity.ChannelActivity;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.syletia.view.user.dialog.RewardDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Serves as its own page-change listener, registered in setupPager, and as the click listener for
 * the popup shade, the more-columns button and the go-top image.
 */
public class HomePageFragment extends Fragment implements OnPageChangeListener, OnClickListener {

    /**
     * Held in a field so the loader and its listener stay referenced while the ad loads and plays;
     * a new one replaces it on each tap in showRewardAd.
     */
    private RewardVideoAdLoader rewardAdManager;
    /**
     * Replaced as a whole by loadChannels; its order sets both the column order and the page
     * order, with channel i at page i + 1.
     */
    private ArrayList<ChannelItem> channels = new ArrayList<ChannelItem>();// 封装频道的集合
    private HomePageViewPager viewPager;
    private Activity activity;
    LinearLayout moreColumnsLayout;
    LinearLayout columnContent;
    RelativeLayout columnLayout;
    private ColumnHorizontalScrollView columnScrollView;
    private ImageView shadePopImage;// 右边阴影图片
    public ImageView shadeLeft;// 左边阴影图片
    public ImageView shadeRight;// 右边阴影图片
    private ImageView popUpButton;// 弹出图片
    private GridView headGridView;
    private View rootView;
    private View topView;// 标题
    /**
     * Column index that updateColumns marks selected when it rebuilds the strip; selectColumn
     * updates it on each page change.
     */
    private int selectedChannel = 0;// 选择的频道
    /**
     * Index 0 and size - 1 are padding copies, and 1 to size - 2 are the channels. setupPager
     * clears and refills this list in place, while loadFragments swaps in a new list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ImageView goTopImage; //返回顶部按钮
    private LinearLayout columnContainer; // 频道容器

    /**
     * Null until onCreateView has run initViews.
     */
    public ViewPager getmViewPager() {
        return viewPager;
    }

    /**
     * Read from the "loadNews" argument in onCreate and passed on to each NewsFragment that
     * setupPager builds.
     */
    private boolean loadNews;


    public ArrayList<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Only swaps the reference; the adapter already on the pager keeps the list it was built with
     * until setupPager or loadFragments installs a new one.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    private int screenWidth = 0;
    /**
     * Pixel width given to each column, computed in updateColumns from the screen width and the
     * number of columns that fit.
     */
    private int itemWidth = 0;
    /**
     * Zero-based channel index of the current page, that is the page position minus one; the popup
     * grid reads it to highlight its cell.
     */
    int currentIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without them loadNews stays false.
        Bundle b = getArguments();
        if (b != null) {
            loadNews = b.getBoolean("loadNews");
        }

        // Read here, before onCreateView, because initViews needs both values to work out
        // showGoTopAd.
        backTopIconUrl = AppApplication.getApp().getAppConfigFile().getString("backTopIcon", "");
        backTopUrl = AppApplication.getApp().getAppConfigFile().getString("backTopUrl", "");
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept for inflating columns, launching activities and logging analytics events later on.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached across view destruction, but initViews still runs on every
        // call, so the channels, columns and pager are rebuilt each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_page_layout, container, false);
        } else {
            // 复用的根布局需先从旧的父布局中移除
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one used to open ChannelActivity from the more-columns button; a
        // RESULT_OK means the user's channel list may have changed.
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    updateView();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order is required: the channel list must be reloaded before the column strip and the
     * pages are rebuilt from it.
     */
    public void updateView() {
        loadChannels();
        updateColumns();
        loadFragments();
    }

    private void loadFragments() {
        // With no list there is nothing to remove, so the first-time build path runs instead.
        if (fragments == null) {
            setupPager();
            return;
        }
        // Each old page is removed in its own transaction; commitAllowingStateLoss does not throw
        // if the fragment state has already been saved.
        for (Fragment f : fragments) {
            FragmentTransaction ftTransaction = getChildFragmentManager().beginTransaction();
            ftTransaction.remove(f);
            ftTransaction.commitAllowingStateLoss();
        }
        // A new list: the pager's current adapter keeps the old one until it is replaced below.
        fragments = new ArrayList<Fragment>();

        int count = channels.size();
        for (int i = 0; i < count; i++) {
            // The page type is chosen by channel id: 7 gets an ImagesFragment, 9 a
            // GameCenterFragment, 10 a web page, and any other id a NewsFragment.
            if (channels.get(i).getId() == 7) {
                Fragment frg = new ImagesFragment();
                // A page drives the go-top button only when the button is not showing the promo
                // icon.
                if (!showGoTopAd) {
                    ((ImagesFragment) frg).setImageGoTop(goTopImage);
                }
                fragments.add(frg);
            } else if (channels.get(i).getId() == 9) {
                Fragment frg = new GameCenterFragment();
                fragments.add(frg);
            } else if (channels.get(i).getId() == 10) {
                String extendUrl = channels.get(i).getExtend_url();
                // A channel with id 10 and no extend URL gets a placeholder page, so the pager list
                // stays aligned with the column strip.
                if (!TextUtils.isEmpty(extendUrl)) {
                    Fragment frg = new H5Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", extendUrl);
                    frg.setArguments(bundle);
                    fragments.add(frg);
                } else {
                    fragments.add(new NullDataFragment());
                }
            } else {
                Fragment newFragment = new NewsFragment();
                Bundle newsBundle = new Bundle();
                newsBundle.putString("text", channels.get(i).getName());
                newsBundle.putInt("id", channels.get(i).getId());
                // The index is the page's own position in the pager, since channel i sits at page
                // i + 1.
                newsBundle.putInt("index", i + 1);
                if (!showGoTopAd) {
                    ((NewsFragment) newFragment).setImageGoTop(goTopImage);
                }
                newFragment.setArguments(newsBundle);
                fragments.add(newFragment);
            }
        }
        // These are the pad pages. With channels A, B and C the pages become [C', A, B, C, A'], so
        // swiping past either end lands on a lookalike page. This needs at least one channel,
        // because with an empty list get(size - 1) throws IndexOutOfBoundsException.
        Bundle firstBundle = new Bundle();
        firstBundle.putString("text", channels.get(channels.size() - 1).getName());
        firstBundle.putInt("id", channels.get(channels.size() - 1).getId());
        Fragment firstFragment = new Fragment();
        firstFragment.setArguments(firstBundle);
        fragments.add(0, firstFragment);
        Bundle lastBundle = new Bundle();
        lastBundle.putString("text", channels.get(0).getName());
        lastBundle.putInt("id", channels.get(0).getId());
        Fragment lastFragment = new Fragment();
        lastFragment.setArguments(lastBundle);
        fragments.add(lastFragment);

        // The new adapter is installed 100 ms later on the main thread, not right away; the page
        // listener set in setupPager stays registered on the pager.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
                        getChildFragmentManager(), fragments);
                int cur = viewPager.getCurrentItem();
                viewPager.setAdapter(mAdapetr);
                // Keeps the restored position within the new page list and the rebuilt column
                // count, in case channels were removed: column i is page i + 1.
                if (cur > fragments.size() - 2 || cur > columnContent.getChildCount()) {
                    cur = columnContent.getChildCount();
                }
                viewPager.setCurrentItem(cur);
            }
        }, 100);
    }

    /**
     * 返回顶部
     */
    private String backTopIconUrl;
    private String backTopUrl;
    /**
     * True when the go-top view shows the promo icon; pages are then not handed the button, and
     * onPageSelected leaves it as it is.
     */
    private boolean showGoTopAd;
    private ImageView rightCornerIcon;

    /**
     * 初始化控件
     */
    private void initViews(View rootView) {
        // Finds the views, applies the simplified-mode switches and sets up the go-top promo, then
        // builds channels, columns and pager through setChangelView and sets up the top-right
        // icon.
        columnScrollView = (ColumnHorizontalScrollView) rootView
                .findViewById(R.id.mColumnHorizontalScrollView);
        columnContent = (LinearLayout) rootView.findViewById(R.id.mRadioGroup_content);
        moreColumnsLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_more_columns);
        columnLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_column);
        ImageView moreColumnsButton = (ImageView) rootView
                .findViewById(R.id.button_more_columns);
        goTopImage = (ImageView) rootView.findViewById(R.id.go_top_image);

        shadePopImage = (ImageView) rootView.findViewById(R.id.iv_shade_pop);
        shadePopImage.setOnClickListener(this);
        goTopImage.setOnClickListener(this);
        topView = rootView.findViewById(R.id.tv_top_view);
        columnContainer = (LinearLayout) rootView.findViewById(R.id.linear_column);
        // 极简模式直接隐藏掉头部
        if (AppSwitches.isSimplify() && !AppSwitches.isSimplifyEmpty()) {
            columnContainer.setVisibility(View.GONE);
        }
        viewPager = (HomePageViewPager) rootView.findViewById(R.id.mViewPager);
        viewPager.setScrollable(AppSwitches.isSimplifyEmpty() || !AppSwitches.isSimplify()); //非极简模式可以左右滑动
        shadeLeft = (ImageView) rootView.findViewById(R.id.shade_left);
        shadeRight = (ImageView) rootView.findViewById(R.id.shade_right);
        moreColumnsLayout.setVisibility(View.GONE);
        moreColumnsButton.setOnClickListener(this);

        // The go-top image shows the configured promo icon only when both config URLs are set and
        // the user is not a logged-in VIP. Short-circuiting means getUserInfo is only read when
        // logged in.
        showGoTopAd = (!AppApplication.getApp().isLogin() ||
                !AppApplication.getApp().getUserInfo().isVip()) &&
                !TextUtils.isEmpty(backTopIconUrl) && !TextUtils.isEmpty(backTopUrl);
        if (showGoTopAd) { //有广告
            // Once the icon loads, the button is shown 25 dp above the bottom and its click
            // listener is replaced, so a tap opens PayDetailsActivity with backTopUrl instead of
            // reaching the scroll-to-top case in onClick.
            ImageLoadUtils.getInstance().loadImageNoBack(backTopIconUrl, goTopImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    goTopImage.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) goTopImage.getLayoutParams();
                    param.setMargins(0, 0, DensityUtils.dip2px(AppApplication.getApp(), 0), DensityUtils.dip2px(AppApplication.getApp(), 25));
                    goTopImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, PayDetailsActivity.class);
                            intent.putExtra("url", backTopUrl);
                            activity.startActivity(intent);
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

        setChangelView();
        initRightCornerIcon(rootView);
    }

    private void initRightCornerIcon(View rootView) {
        rightCornerIcon = (ImageView) rootView.findViewById(R.id.iv_right);
        // The icon stays hidden unless a URL is configured and fewer than five rewards are
        // recorded for today, using the counters that requestAddGold writes. Example: a stored
        // time from today with count 5 returns early, while a time from yesterday shows the icon
        // whatever the count.
        String url = AppApplication.getApp().getAppConfigFile().getString("rightCorIcon", "");
        final String adType = AppApplication.getApp().getAppConfigFile().getString("rightCorIconType", "");
        final String adId = AppApplication.getApp().getAppConfigFile().getString("rightCorIconAdId", "");
        final String gameAdId = AppApplication.getApp().getAppConfigFile().getString("rightCorIconSucAdId", "");
        long lastAdTime = SPUtils.getInstance().getLong("ad_reward_time");
        int lastAdCount = SPUtils.getInstance().getInt("ad_reward_count");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TimeUtils.isToday(lastAdTime) && lastAdCount >= 5) {
            return;
        }
        rightCornerIcon.setVisibility(View.VISIBLE);
        // The tap action is attached only once the image is ready, so a failed load leaves the
        // icon with no tap action; returning false lets Glide still put the result into the view.
        Glide.with(rightCornerIcon).load(url).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                rightCornerIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppApplication.getApp().isLogin()) {
                            showRewardAd(adType, adId, gameAdId);
                        } else {
                            // A logged-out tap only starts login, with an empty callback, so no ad
                            // is shown from this path after login.
                            LoginManager.getInstence().login(getActivity(), true, new LoginCallback() {
                                @Override
                                public void onLoginSuccess(UserInfo u) {

                                }
                            });
                        }
                    }
                });
                return false;
            }
        }).into(rightCornerIcon);
    }

    private void showRewardAd(String adType, String adId, final String gameAdId) {
        // Disabled while loading so repeated taps cannot start several loads; the load-fail, show,
        // show-fail and verified-close callbacks each turn it back on, and onRewardArrived does
        // not.
        setRightIconEnabled(false);
        rewardAdManager = new RewardVideoAdLoader();
        rewardAdManager.setRewardAdListener(new RewardVideoAdLoader.RewardAdListener() {
            @Override
            public void onRewardVideoLoadFail() {
                setRightIconEnabled(true);
            }

            @Override
            public void onRewardedAdShow(String s) {
                setRightIconEnabled(true);
            }

            @Override
            public void onRewardedAdShowFail() {
                setRightIconEnabled(true);
                ToastUtils.showShort("加载失败");
            }

            // Gold is requested only after the ad closes with a verified reward, and then 200 ms
            // later on the main thread.
            @Override
            public void onRewardedAdClosedAfterVerify() {
                setRightIconEnabled(true);
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    public void run() {
                        requestAddGold(gameAdId);
                    }
                }, 200);
            }

            @Override
            public void onRewardArrived(boolean isVerify, int rewardAmount, Bundle extraInfo) {

            }
        });
        // Results come back through the listener registered above.
        rewardAdManager.load(getActivity(), adType, adId);
    }

    private void setRightIconEnabled(boolean isEnable) {
        // Ad callbacks can arrive after the screen has gone, so the icon is changed only while the
        // host activity is still running.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        rightCornerIcon.setEnabled(isEnable);
    }

    private void requestAddGold(final String gameAdId) {
        // Asks the server to credit gold for the watched video under the "indexVideoGold" mission,
        // for the current user id.
        ApiParams params = new ApiParams();
        params.addPublicParameter("Mission", "indexVideoGold");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("user_id", AppApplication.getApp().getUserId_2());
        HttpManager.getInstance().postByVolley(this, params, new HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(HttpException error, String errorMsg) {
                LogUtils.e("onError->" + errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                // An empty body or a null parse result ends here with no feedback to the user.
                if (StringUtils.isEmpty(result)) return;

                AddGold addGold = GsonUtils.fromJson(result, AddGold.class);
                if(addGold == null) return;

                if (addGold.noError()) {
                    // A reward on the same day as the stored time increments the count; otherwise
                    // the count restarts at 1, and the time is then set to now. Example: a count
                    // of 4 from today becomes 5, which hides the icon below, and a count of 5 from
                    // yesterday becomes 1.
                    long lastAdTime = SPUtils.getInstance().getLong("ad_reward_time");
                    if (TimeUtils.isToday(lastAdTime)) {
                        int lastAdCount = SPUtils.getInstance().getInt("ad_reward_count");
                        SPUtils.getInstance().put("ad_reward_count", ++lastAdCount);
                    } else {
                        SPUtils.getInstance().put("ad_reward_count", 1);
                    }
                    SPUtils.getInstance().put("ad_reward_time", System.currentTimeMillis());
                    AddGold.DataBean data = addGold.getData();
                    // The counter is already stored by this point, so a response without data
                    // still counts toward the daily limit.
                    if (data == null) return;
                    String gold = data.getGold();
                    // gold_count goes into the cached user info, while gold is the value passed to
                    // the dialog below.
                    AppApplication.getApp().getUserInfo().setGold(data.getGold_count());
                    // The stored counter and the user's gold are updated even when the activity is
                    // gone; only the UI steps below are skipped.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    int hasADCount = SPUtils.getInstance().getInt("ad_reward_count");
                    if (hasADCount >= 5) {
                        rightCornerIcon.setVisibility(View.GONE);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(ExtraKeys.goldKey, gold);
                    bundle.putString(ExtraKeys.expressAdIdKey, gameAdId);
                    RewardDialog.getInstance(bundle).show(getActivity().getSupportFragmentManager());
                }
            }
        });
    }

    /**
     * First-time build. Unlike updateView it uses setupPager, which refills the existing fragments
     * list, registers the page listener and opens the first channel.
     */
    public void setChangelView() {
        loadChannels();
        updateColumns();
        setupPager();
    }

    /**
     * 频道管理类
     */
    private void loadChannels() {
        // Only replaces the reference; the columns and pages must be rebuilt afterwards to match
        // it.
        channels = ChannelManage.getManage().getUserChannel();
    }

    /**
     * 动态添加频道
     */
    private void updateColumns() {
        screenWidth = DisplayUtils.getWidthPixels();
        // count is the number of column slots across the screen: 6 when there are fewer than six
        // channels, otherwise the channel count capped at 7. Example: 3 channels give 6 slots, so
        // each column takes a sixth of the width, and 10 channels give 7.
        int count =
                channels != null && channels.size() > 0 && channels.size() >= 6 ? (channels.size() > 7 ?
                        7 : channels.size()) : 6;
        columnContent.removeAllViews();

        int count2 = channels.size();
        // Past seven channels the strip overflows, so the popup shade is shown and 20 dp is taken
        // off the width. Example: a 1080 px screen where 20 dp is 60 px gives (1080 - 60) / 7 =
        // 145 px per column.
        if (count2 > 7 && shadePopImage != null) {
            shadePopImage.setVisibility(View.VISIBLE);
            itemWidth = (screenWidth - DensityUtils.dip2px(activity, 20)) / count;
        } else {
            itemWidth = screenWidth / count;
        }

        columnScrollView.setParam(activity, screenWidth, columnContent, shadeLeft, shadeRight,
                moreColumnsLayout, columnLayout);
        LayoutInflater inflater = activity.getLayoutInflater();
        for (int i = 0; i < count2; i++) {
            LinearLayout.LayoutParams params = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
            View view = inflater.inflate(R.layout.scroll_text, null);
            TextView tv = (TextView) view.findViewById(R.id.text_channel);
            tv.setTextAppearance(activity, R.style.top_category_scroll_view_item_text);
            // Only the last column drops its right padding; when the strip overflows it also gets
            // the 40 dp right margin.
            if (i == count2 - 1) {
                tv.setPadding(8, 5, 0, 5);
                if (count2 > 7) {
                    params.rightMargin = DensityUtils.dip2px(activity, 40f);
                }// 40是弹出图片占位
            } else {
                tv.setPadding(8, 5, 8, 5);
            }
            tv.setText(channels.get(i).getName());
            // Only the matching column is marked; the others keep the unselected state of a newly
            // inflated view.
            if (selectedChannel == i) {
                tv.setSelected(true);
            }
            // Tapping a column selects it, stops any playing video and shows page i + 1; tapping
            // the column of the page already on screen refreshes that page instead.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < columnContent.getChildCount(); i++) {
                        View localView = columnContent.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        } else {
                            JCVideoPlayer.releaseAllVideos();
                            localView.setSelected(true);
                            currentIndex = i;
                            int pos = currentIndex + 1;
                            if (channels != null && i >= 0 && i < channels.size()) { //统计频道点击
                                MobclickAgent.onEvent(activity, "1203", channels.get(i).getName());
                            }
                            if (viewPager.getCurrentItem() == pos) {
                                if (fragments != null && fragments.size() > pos) {
                                    Fragment f = fragments.get(pos);
                                    if (f instanceof ImagesFragment) {
                                        ((ImagesFragment) f).flushData();
                                    } else if (f instanceof NewsFragment) {
                                        ((NewsFragment) f).flushData();
                                    }
                                }
                            } else {
                                try {
                                    viewPager.setCurrentItem(pos);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
            columnContent.addView(view, i, params);
        }
    }

    /**
     * 选中的栏目
     */
    private void selectColumn(int position) {
        // Centres the chosen column: the scroll target is its left edge plus half its width minus
        // half the screen. Example: left 600, width 150 and screen 1080 give 600 + 75 - 540 = 135.
        // Strips with fewer than six channels are not scrolled, and the same scroll is issued once
        // per child.
        this.selectedChannel = position;
        if (channels.size() >= 6) {
            for (int i = 0; i < columnContent.getChildCount(); i++) {
                View checkView = columnContent.getChildAt(position);
                int left = checkView.getLeft();
                left =
                        left + checkView.getMeasuredWidth() / 2 - screenWidth
                                / 2;
                columnScrollView.smoothScrollTo(left, 0);
            }
        }
        // 判断是否选中
        for (int j = 0; j < columnContent.getChildCount(); j++) {
            View checkView = columnContent.getChildAt(j);
            checkView.setSelected(j == position);
        }
    }

    private void setupPager() {
        // Clears in place, so anyone holding the list from getFragments sees the change.
        fragments.clear();// 清空
        int count = channels.size();
        // Unlike loadFragments, id 10 always gets an H5Fragment here, even with an empty URL, and
        // news pages also receive the loadNews flag.
        for (int i = 0; i < count; i++) {
            if (channels.get(i).getId() == 7) {
                Fragment frg = new ImagesFragment();
                fragments.add(frg);
                if (!showGoTopAd) {
                    ((ImagesFragment) frg).setImageGoTop(goTopImage);
                }
            } else if (channels.get(i).getId() == 9) {
                Fragment frg = new GameCenterFragment();
                fragments.add(frg);
            } else if (channels.get(i).getId() == 10) {
                String extendUrl = channels.get(i).getExtend_url();
                Fragment frg = new H5Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", extendUrl);
                frg.setArguments(bundle);
                fragments.add(frg);
            } else {
                Fragment newFragment = new NewsFragment();
                if (!showGoTopAd) {
                    ((NewsFragment) newFragment).setImageGoTop(goTopImage);
                }
                Bundle newsBundle = new Bundle();
                newsBundle.putString("text", channels.get(i).getName());
                newsBundle.putInt("id", channels.get(i).getId());
                newsBundle.putInt("index", i + 1);
                newsBundle.putBoolean("loadNews", loadNews);
                newFragment.setArguments(newsBundle);
                fragments.add(newFragment);
            }
        }

        // The pad pages here are NullDataFragments; as in loadFragments, the first copies the last
        // channel and the last copies the first.
        Bundle firstBundle = new Bundle();
        Fragment firstFragment = new NullDataFragment();
        firstBundle.putString("text", channels.get(channels.size() - 1).getName());
        firstBundle.putInt("id", channels.get(channels.size() - 1).getId());
        firstFragment.setArguments(firstBundle);
        fragments.add(0, firstFragment);

        Bundle lastBundle = new Bundle();
        lastBundle.putString("text", channels.get(0).getName());
        lastBundle.putInt("id", channels.get(0).getId());
        NullDataFragment lastFragment = new NullDataFragment();
        lastFragment.setArguments(lastBundle);
        fragments.add(lastFragment);

        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getChildFragmentManager(),
                fragments);
        // Opening at item 1 shows the first real channel rather than the pad page at 0.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(mAdapetr);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(1);
    }

    public void flushCurrentPage() {
        if (fragments != null && viewPager != null) {
            // The index comes straight from the pager, so it counts the leading pad; only news and
            // image pages are refreshed.
            Fragment f = fragments.get(viewPager.getCurrentItem());
            if (null != f && f instanceof NewsFragment) {
                NewsFragment newsFragment = (NewsFragment) f;
                if (newsFragment != null) {
                    newsFragment.flushData();
                }
            } else if (null != f && f instanceof ImagesFragment) {
                ImagesFragment images = (ImagesFragment) f;
                if (images != null) {
                    images.flushData();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shade_pop:
                showMorePopup();
                break;

            case R.id.button_more_columns:
                // Request code 2 is matched in onActivityResult, which rebuilds the channels when
                // this activity returns RESULT_OK.
                Intent intent_channel = new Intent(activity, ChannelActivity.class);
                intent_channel.putExtra("isNewsForum", true);
                startActivityForResult(intent_channel, 2);
                activity.overridePendingTransition(R.anim.base_slide_right_in,
                        R.anim.base_slide_remain);
                break;

            case R.id.go_top_image:
                MobclickAgent.onEvent(activity, "1158", "返回顶部点击");
                // Reached only while this fragment is still the button's listener, that is, when
                // the promo icon has not replaced it.
                Fragment f = fragments.get(viewPager.getCurrentItem());
                if (f instanceof NewsFragment) {
                    ((NewsFragment) f).scrollTop();
                } else if (f instanceof ImagesFragment) {
                    ((ImagesFragment) f).scrollTop();
                }
                break;
        }

    }

    /**
     * 显示弹出列表
     */
    private void showMorePopup() {
        View localView =
                LayoutInflater.from(getContext()).inflate(R.layout.news_top_popwindow, null);
        // The third argument makes the popup focusable, so it takes input until it is dismissed.
        final PopupWindow popupWindow = new PopupWindow(localView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                true);
        popUpButton = (ImageView) localView.findViewById(R.id.iv_pop_up_btn);
        headGridView = (GridView) localView.findViewById(R.id.gv_head_gridview);
        headGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                if (viewPager == null) {
                    return;
                }
                popupWindow.dismiss();
                // The grid position is the channel index, so the page is position + 1; that page
                // is refreshed as well, even if it was already on screen.
                currentIndex = position;
                viewPager.setCurrentItem(position + 1);
                if (fragments != null && fragments.size() > position + 1) {
                    Fragment f = fragments.get(position + 1);
                    if (f instanceof ImagesFragment) {
                        ((ImagesFragment) f).flushData();
                    } else if (f instanceof NewsFragment) {
                        ((NewsFragment) f).flushData();
                    }
                }
            }
        });
        localView.findViewById(R.id.view_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        popUpButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        headAdapter = new HeaderGridAdapter();
        headGridView.setAdapter(headAdapter);
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果return false的话touch事件将被按钮响应
                // 而如果return true的话，touch事件将被自身的onTouchEvent消费
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.touming));
        // Drops down just below the title view.
        popupWindow.showAsDropDown(topView);
    }

    /**
     * Created anew each time the popup opens.
     */
    HeaderGridAdapter headAdapter;

    /**
     * Shows one cell per current channel and highlights the one at currentIndex; the grid's click
     * handler works from the position alone.
     */
    class HeaderGridAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells reuse the GridViewHolder kept in their tag, so findViewById runs once
            // per cell.
            GridViewHolder holder;
            if (convertView == null) {
                convertView =
                        View.inflate(getContext(), R.layout.head_gridview_item, null);
                holder = new GridViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            holder.text.setText("" + (channels.get(position)).getName());
            holder.text.setSelected(position == currentIndex);
            return convertView;
        }
    }

    class GridViewHolder {

        TextView text;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * ViewPager切换监听方法
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
        // 点击在左右循环或选中的频道
        if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
            // Wraps only once scrolling has stopped, jumping without animation from a pad to the
            // real page it copies. Example with 3 channels and 5 pages: idling on page 0 goes to
            // 3, and idling on page 4 goes to 1.
            if (viewPager.getCurrentItem() < 1) {
                try {
                    viewPager.setCurrentItem(fragments.size() - 2, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (viewPager.getCurrentItem() > fragments.size() - 2) {
                try {
                    viewPager.setCurrentItem(1, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Set before the pad check, so on a pad it is briefly -1 or the channel count, until the
        // wrap in onPageScrollStateChanged selects the real page and sets it again.
        currentIndex = position - 1;
        if (fragments == null) {
            return;
        }

        // 加载相应的新闻的数据
        loadPageData(position);

        // Maps a page to its column: the leading pad gives size - 3, the trailing pad gives 0, and
        // any other page gives position - 1. Example with 5 channels and 7 pages: page 0 maps to
        // 4, page 6 to 0, and page 3 to 2.
        int index = position < 1 ? fragments.size() - 3 : position > fragments.size() - 2 ? 0 : position - 1;
        JCVideoPlayer.releaseAllVideos();
        selectColumn(index);
        // When the pages control the go-top button, changing page hides it and cancels any running
        // animation on it.
        if (!showGoTopAd && goTopImage != null) {
            if (goTopImage.getVisibility() == View.VISIBLE) {
                goTopImage.clearAnimation();
                goTopImage.setVisibility(View.GONE);
            }
        }
    }

    private void loadPageData(int position) {
        // Clamps the position into the list bounds before reading; only news pages (loadData) and
        // image pages (loadData1) load anything.
        if (position < 0) {
            position = 0;
        }

        if (position >= fragments.size()) {
            position = fragments.size() - 1;
        }
        Fragment f = fragments.get(position);
        if (f instanceof NewsFragment) {
            ((NewsFragment) f).loadData();
        } else if (f instanceof ImagesFragment) {
            ((ImagesFragment) f).loadData1();
        }
    }

    public void changeTextSize() {

        // Only a news page on screen reacts to this; other pages keep their text size.
        if (null == fragments || fragments.size() == 0) {
            return;
        }
        Fragment f = fragments.get(viewPager.getCurrentItem());
        if (f instanceof NewsFragment) {
            ((NewsFragment) f).changeTextSize();
        }

    }

    public boolean canBack() {
        if (fragments == null || viewPager == null) return false;
        // Back is handled inside the page only for a web page that reports it can go back; in
        // every other case this returns false.
        Fragment f = fragments.get(viewPager.getCurrentItem());
        if (f instanceof H5Fragment) {
            return ((H5Fragment) f).canBack();
        } else {
            return false;
        }
    }

    public void exchangeData() {
        if (fragments == null || viewPager == null) return;
        // Passed on to the page on screen only if it is a news or image page.
        Fragment f = fragments.get(viewPager.getCurrentItem());
        if (f instanceof NewsFragment) {
            NewsFragment fcf = (NewsFragment) f;
            if (fcf != null) {
                fcf.exchangeData();
            }
        } else if (f instanceof ImagesFragment) {
            ImagesFragment ivf = (ImagesFragment) f;
            if (ivf != null) {
                ivf.exchangeData();
            }
        }
    }

    public void configVip() {
    }

}
