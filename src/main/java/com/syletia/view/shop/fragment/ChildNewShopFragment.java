/*
 * Shows one shop category as a pull-to-refresh grid of items, with a header of focus ads shown as
 * nothing, a single clickable image, or a looping auto-scrolling pager. onCreateView builds the
 * view once and starts the first load. Pulling down resets to page 1, while pulling up or reaching
 * the last item moves to the next page; both go through requestData, whose callback hands the JSON
 * to handleResponse. handleResponse parses it, updates the parent's cart badge, replaces or
 * appends grid items and rebuilds the header. firstLoad decides whether the header is added or
 * updated in place, and a Timer posts to autoScrollHandler every 5 s to advance the pager, paused
 * in onPause and restarted in onResume.
 */
package com.syletia.view.shop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syletia.app.R;
import com.syletia.bean.ShoppingMallNewBean;
import com.syletia.customview.LoadView;
import com.syletia.customview.WrapViewPager;
import com.syletia.customview.customgridview.HeaderGridView;
import com.syletia.customview.customgridview.PullToRefreshGridView;
import com.syletia.callback.HttpCallback;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.ParseUtils;
import com.syletia.utils.http.HttpManager;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.KeyboardUtils;
import com.syletia.utils.DensityUtils;
import com.syletia.view.MainActivity;
import com.syletia.view.shop.manager.ShopCartManager;
import com.syletia.view.shop.adapter.ShopGridViewAdapter;
import com.syletia.view.shop.adapter.ShopViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页商城子fragment
 */
public class ChildNewShopFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<HeaderGridView> {

    /**
     * Kept across view recreation, so inflation, listener setup and the first load happen only
     * once per fragment instance.
     */
    private View rootView;
    private Context context;
    /**
     * Category id from the "cat_id" argument, 0 when absent; sent with every page request.
     */
    private int catId;
    /**
     * Stays true until the first successful response. setupHeader uses it to choose between adding
     * a header and updating the existing one, and the failure paths use it to decide whether to
     * reset the refresh control.
     */
    private boolean firstLoad = true;
    /**
     * Set in onDestroyView and cleared in onResume; flushData does nothing while it is true.
     */
    boolean viewDestroyed = false;//当前fragment的视图是否被销毁,默认false
    /**
     * One-based page index. It is advanced before a request and stepped back when that request
     * fails, so a failed page can be fetched again.
     */
    private int pageNumber = 1;
    /**
     * Null until the first successful parse. While null, failures show the full error page; once
     * set, they only toast and leave the current content visible.
     */
    private ShoppingMallNewBean.DataBean shopData;
    private ShopViewPagerAdapter pagerAdapter;
    private ApiParams requestParams;
    private HttpManager shopApi;
    private Gson gson;
    private ShopGridViewAdapter gridAdapter;
    /**
     * Holds the only running auto-scroll timer; startScrollTimer and the rebuild paths cancel it
     * before replacing it.
     */
    Timer scrollTimer;
    /**
     * Static, so it is shared by every instance; the handler advances the pager only while it is
     * true.
     */
    public static boolean autoScroll = true;
    LoadView loadView;
    View headerView;
    String tabIndex;
    PullToRefreshGridView refreshGridView;
    private RelativeLayout headerLayout;
    WrapViewPager headerViewPager;
    private LinearLayout iconsLayout;
    private ImageView singleImage;
    /**
     * Pages for the header pager, rebuilt by fillPagerViews with two more entries than there are
     * ads, and handed to the pager adapter.
     */
    private final List<ImageView> pagerImages = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike onCreateView, this reads the arguments without a null check.
        tabIndex = getArguments().getString("index");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later onCreateView the cached rootView is returned unchanged, so no second request
        // is made.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_child_shopping, container, false);
            refreshGridView = rootView.findViewById(R.id.pgridview);
            KeyboardUtils.initPullToRefreshGridView2(getActivity(), refreshGridView);
            refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置顶部可以刷新
            refreshGridView.setOnRefreshListener(this);
            loadView = rootView.findViewById(R.id.loadView);
            loadView.setErrorPageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoading();//重新加载
                }
            });
            if (getArguments() != null) {
                catId = getArguments().getInt("cat_id", 0);
            }
            startLoading();
            // Reaching the last grid item behaves like a pull-up: it shows the footer and calls
            // the same onPullUpToRefresh. This is skipped while a refresh is already running.
            refreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                @Override
                public void onLastItemVisible() {
                    if (refreshGridView.isRefreshing()) {
                        return;
                    }
                    refreshGridView.showFootView(PullToRefreshBase.Mode.PULL_FROM_END);
                    if (refreshGridView.getOnRefreshListener2() != null) {
                        refreshGridView.getOnRefreshListener2().onPullUpToRefresh(refreshGridView);
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * Used for the initial load and for retries from the error page; the page number is not reset.
     */
    private void startLoading() {
        showState(2);//显示加载
        requestData();
    }

    /**
     * Lets callers outside the fragment scroll the grid to the top and put the refresh control
     * back into its refreshing state. Does nothing if the view is gone, not yet built, or already
     * refreshing.
     */
    public void flushData() {
        if (viewDestroyed || refreshGridView == null || refreshGridView.isRefreshing()) {
            return;
        }
        refreshGridView.onRefreshComplete(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshGridView.setRefreshing();
        refreshGridView.getRefreshableView().setSelection(0);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        // isFlush is set by requestData and cleared by both callbacks, so a second request cannot
        // start while one is in flight.
        if (refreshGridView.isFlush()) {
            return;
        }
        refreshGridView.setState1(PullToRefreshBase.State.RESET);
        // Going back to page 1 makes handleResponse clear the grid before it adds the new items,
        // so the refresh replaces the list.
        pageNumber = 1;
        requestData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        if (refreshGridView.isFlush()) {
            return;
        }
        // For example, page 2 becomes 3 here; if the request fails, the callback steps it back to
        // 2.
        pageNumber++;
        requestData();
    }

    /**
     * @param status =1错误页面；=2加载转圈；=4无网提示；其他加载成功
     */
    private void showState(int status) {
        if (status == 1) {
            loadView.setVisibility(View.VISIBLE);
            loadView.showErrorPage(context.getString(R.string.detail_refresh));
            refreshGridView.onRefreshComplete(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (status == 2) {
            loadView.showLoadPage();
        } else if (status == 4) {
            ToastUtils.makeText("没有可用网络");
            refreshGridView.onRefreshComplete(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            loadView.showSuccess();
            refreshGridView.setVisibility(View.VISIBLE);
            refreshGridView.onRefreshComplete(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private void requestData() {
        // Marks a request as in flight; the pull handlers check this through isFlush.
        refreshGridView.setIsFlush(true);
        // When hosted by MainActivity, its refresh button is swapped for a progress indicator;
        // both callbacks swap them back.
        if (context instanceof MainActivity) {
            ((MainActivity) context).refreshProgress.setVisibility(View.VISIBLE);
            ((MainActivity) context).refreshButton.setVisibility(View.GONE);
        }
        // Built fresh on every call so the current pageNumber and catId are sent.
        requestParams = new ApiParams();
        requestParams.addBodyParameter("controller", "homepage");
        requestParams.addBodyParameter("action", "new_index");
        requestParams.addBodyParameter("page", pageNumber);
        requestParams.addBodyParameter("cat_id", catId);
        if (shopApi == null) {
            shopApi = new HttpManager();
        }
        // The full-page spinner appears only while nothing has loaded yet; later pages keep the
        // current content visible.
        if (shopData == null) {
            showState(2);
        }
        if (firstLoad) {
            shopApi.post_shop(requestParams, true, requestCallback);
        } else {
            shopApi.post_shop(requestParams, true, requestCallback);
        }
    }

    private final HttpCallback requestCallback = new HttpCallback() {//商城页面请求
        @Override
        public void onError(HttpException t, String strMsg) {
            refreshGridView.setIsFlush(false);
            // Undoes the increment made by onPullUpToRefresh; page 1 is never lowered.
            if (pageNumber > 1) {
                pageNumber--;
            }
            // Before any data there is nothing to keep, so the error page is shown; otherwise
            // showState(4) only toasts and resets the pull.
            if (shopData == null) {
                loadView.showErrorPage(context.getString(R.string.newsfragment_nonetwork));
            } else {
                showState(4);
            }
            if (context instanceof MainActivity) {
                ((MainActivity) context).refreshProgress.setVisibility(View.GONE);
                ((MainActivity) context).refreshButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSuccess(String results) {
            refreshGridView.setIsFlush(false);
            if (context instanceof MainActivity) {
                ((MainActivity) context).refreshProgress.setVisibility(View.GONE);
                ((MainActivity) context).refreshButton.setVisibility(View.VISIBLE);
            }
            handleResponse(results);
        }
    };


    private void handleResponse(String results) {
        // Stays null if Gson throws, and that case is handled like a missing response.
        ShoppingMallNewBean shopBean = null;
        if (gson == null) {
            gson = new Gson();
        }
        try {
            shopBean = gson.fromJson(results, ShoppingMallNewBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shopBean == null || shopBean.getData() == null) {//服务器处理失败
            // A null bean before any content has loaded is treated as having no network; every
            // other failure here only toasts.
            if (shopBean == null && shopData == null) {//无网状态
                loadView.showErrorPage(context.getString(R.string.newsfragment_nonetwork));
            } else {
                ToastUtils.makeText("服务器繁忙");
            }
            if (pageNumber > 1) {
                pageNumber--;
            }
            // The first load's control is reset through showState and setupHeader on success, so
            // this reset runs only on later loads.
            if (!firstLoad) {//非首次加载时复位刷新控件
                refreshGridView.onRefreshComplete(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else if ("1".equals(shopBean.getError())) {//服务器处理失败
            if (shopData == null) {
                loadView.showErrorPage();
            } else {
                ToastUtils.makeText(shopBean.getMsg());
            }
            if (pageNumber > 1) {
                pageNumber--;
            }
            if (!firstLoad) {//非首次加载时复位刷新控件
                refreshGridView.onRefreshComplete(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            // Replaced on each success, so later failures still see the last good data.
            shopData = shopBean.getData();
            if (shopData == null) {
                showState(1);//刷新重新加载
            } else {//加载成功
                List<ShoppingMallNewBean.DataBean.ChannelListBean> gridList = shopData.getChannelList();
                List<ShoppingMallNewBean.DataBean.FocusListBean> focus_ads = shopData.getFocusList();
                int goods_nums = ParseUtils.toInt(shopData.getCart_num());
                // The cart badge is updated only when the parent is a ShoppingFragment: hidden for
                // 0, shown with the count otherwise. The count is also stored in ShopCartManager.
                if (getParentFragment() instanceof ShoppingFragment) {// 购物车商品的数量显示
                    ShoppingFragment fragment = (ShoppingFragment) getParentFragment();
                    if (goods_nums == 0) {
                        fragment.cartNumText.setVisibility(View.GONE);
                    } else {
                        fragment.cartNumText.setVisibility(View.VISIBLE);
                        fragment.cartNumText.setText("" + goods_nums);
                    }
                    ShopCartManager.getInstence().setGoods_nums(goods_nums);
                }
                // Page 1 clears the grid so a refresh replaces it; later pages keep the old items
                // and append to them.
                if (gridAdapter != null && pageNumber == 1) {
                    gridAdapter.clearDatas();
                }
                // Must run before firstLoad is cleared, because setupHeader reads it to decide
                // whether to add or update the header.
                setupHeader(focus_ads);
                showState(3);//加载成功
                firstLoad = false;
                // The adapter is created and attached once, on the first success; later responses
                // reuse it.
                if (gridAdapter == null) {
                    gridAdapter = new ShopGridViewAdapter(context);
                    refreshGridView.setAdapter(gridAdapter);
                } else {
                    gridAdapter.notifyDataSetChanged();
                }
                // An empty page keeps the grid unchanged and only toasts.
                if (gridList != null && gridList.size() > 0) {
                    gridAdapter.addNewDatas(gridList);
                    gridAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.makeText("没有更多商品！");
                }
            }
        }
    }

    /**
     * 设置页面顶部
     *
     * @param datas
     */
    private void setupHeader(List<ShoppingMallNewBean.DataBean.FocusListBean> datas) {
        // With ads, the first load adds a new header and later loads update the existing views in
        // place.
        if (datas != null && datas.size() > 0) {
            if (firstLoad) {//第一次加载
                View headerView = createHeaderView(datas);
                refreshGridView.getRefreshableView().addHeaderView(headerView);
            } else {//下次加载时
                notifyListViewHeaderData(datas);
            }
        } else {
            // With no ads on the first load, the header is still inflated and added with its views
            // hidden, so the grid still gets exactly one header and later refreshes can fill it.
            if (firstLoad) {//第一次加载
                refreshGridView.getRefreshableView().addHeaderView(createHeaderView(datas));
            }
        }
        // Resets the pull-down indicator after every header update.
        refreshGridView.onRefreshComplete(PullToRefreshBase.Mode.PULL_FROM_START);//刷新控件下拉复位
    }

    /**
     * gridview的headerview填充
     *
     * @param focusAds
     * @return
     */
    private View createHeaderView(List<ShoppingMallNewBean.DataBean.FocusListBean> focusAds) {
        // Views are inflated and cached only on the first load; later calls re-bind the cached
        // header views.
        if (firstLoad) {
            headerView = LayoutInflater.from(context).inflate(R.layout.shop_grid_header, null);
            headerLayout = headerView.findViewById(R.id.rl_header);
            headerViewPager = headerView.findViewById(R.id.header_wrapviewpager);
            iconsLayout = headerView.findViewById(R.id.ll_icons);
            singleImage = headerView.findViewById(R.id.iv_oneimage);
        }
        bindFocusImages(focusAds, iconsLayout, singleImage);
        return headerView;
    }

    /**
     * 将焦点广告中的图片加到具体的view中
     */
    private void bindFocusImages(List<ShoppingMallNewBean.DataBean.FocusListBean> focusAds, LinearLayout iconDotlayout, ImageView singleImage) {
        // With no ads, all three header parts are hidden, leaving an empty header.
        if (focusAds == null || focusAds.size() <= 0) {
            iconDotlayout.setVisibility(View.GONE);
            headerViewPager.setVisibility(View.GONE);
            singleImage.setVisibility(View.GONE);
            return;
        }
        // A single ad is shown as one clickable image instead of a pager.
        if (focusAds.size() == 1) {
            headerViewPager.setVisibility(View.GONE);
            iconDotlayout.setVisibility(View.GONE);
            singleImage.setVisibility(View.VISIBLE);
            singleImage.setScaleType(ImageView.ScaleType.FIT_XY);
            ShoppingMallNewBean.DataBean.FocusListBean focusAd = focusAds.get(0);
            singleImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            DisplayUtils.changeViewAuto1280(singleImage, 1280, 460);
            singleImage.setTag(focusAd);
            // The id routes clicks to the click_bigimage case in onClick, which reads the ad from
            // the tag set just above.
            singleImage.setId(R.id.click_bigimage);
            singleImage.setOnClickListener(this);
            String image_url = focusAd.getImg_url();
            ImageLoader instance = ImageLoader.getInstance();
            instance.displayImage(image_url, singleImage, ImageOptionsUtils.getBigImageOptions());
            return;
        }
        headerViewPager.setVisibility(View.VISIBLE);
        iconDotlayout.setVisibility(View.VISIBLE);
        singleImage.setVisibility(View.GONE);
        // Stops any running scroll before the pager is rebuilt.
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
        // Cleared first so that dots from an earlier bind do not pile up.
        iconDotlayout.removeAllViews();
        // 添加滑动的小圆点
        for (int i = 0; i < focusAds.size(); i++) {
            ImageView iconDot = new ImageView(context);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(context, 7), DensityUtils.dip2px(context, 5));
            iconDot.setLayoutParams(iconParams);
            iconDot.setImageResource(R.drawable.news_pic_normal);
            iconDotlayout.addView(iconDot);
        }
        fillPagerViews(focusAds);
        ((ImageView) iconDotlayout.getChildAt(0)).setImageResource(R.drawable.news_pic_select);// 初始第一个点是选中状态
        iconDotlayout.getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 6)));
        DisplayUtils.changeViewAuto1280(headerViewPager, 1280, 460);
        // A new adapter is built on every bind, holding the shared pagerImages and dot layout.
        pagerAdapter = new ShopViewPagerAdapter(pagerImages, iconDotlayout, headerViewPager, context);
        headerViewPager.setAdapter(pagerAdapter);
        headerViewPager.setOnPageChangeListener(pagerAdapter);
        // Position 1 holds the first real ad because position 0 is a copy of the last. With ads A,
        // B, C the pages are C, A, B, C, A, so item 1 shows A.
        headerViewPager.setCurrentItem(1);
        startScrollTimer();
    }

    /**
     * 数据改变时,通知listview的header头部更新数据
     */
    public void notifyListViewHeaderData(List<ShoppingMallNewBean.DataBean.FocusListBean> focusAds) {
        // A hidden single image means the pager, or nothing, was showing, so the header is fully
        // switched to the single image. Otherwise only the tag and image are replaced.
        if (focusAds.size() == 1) {
            if (scrollTimer != null) {
                scrollTimer.cancel();
            }
            if (singleImage.getVisibility() == View.GONE) {
                // Detaching the adapter removes the old pager pages from the view.
                headerViewPager.setAdapter(null);//移除pageradapter中的View
                headerViewPager.setVisibility(View.GONE);
                iconsLayout.setVisibility(View.GONE);
                singleImage.setVisibility(View.VISIBLE);
                singleImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallNewBean.DataBean.FocusListBean focusAd = focusAds.get(0);
                singleImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                DisplayUtils.changeViewAuto1280(singleImage, 1280, 460);
                singleImage.setTag(focusAd);
                singleImage.setId(R.id.click_bigimage);
                singleImage.setOnClickListener(this);
                String image_url = focusAd.getImg_url();
                ImageLoader instance = ImageLoader.getInstance();
                instance.displayImage(image_url, singleImage, ImageOptionsUtils.getBigImageOptions());
            } else {
                headerViewPager.setVisibility(View.GONE);
                iconsLayout.setVisibility(View.GONE);
                singleImage.setVisibility(View.VISIBLE);
                ShoppingMallNewBean.DataBean.FocusListBean focusAd = focusAds.get(0);
                singleImage.setTag(focusAd);
                String image_url = focusAd.getImg_url();
                ImageLoader instance = ImageLoader.getInstance();
                instance.displayImage(image_url, singleImage, ImageOptionsUtils.getBigImageOptions());
            }
        } else if (focusAds.size() > 1) {
            headerViewPager.setVisibility(View.VISIBLE);
            iconsLayout.setVisibility(View.VISIBLE);
            if (singleImage.getVisibility() == View.GONE) {
                if (scrollTimer != null) {
                    scrollTimer.cancel();
                }
                iconsLayout.removeAllViews();
                addIndicatorDots(focusAds);
                fillPagerViews(focusAds);
                if (pagerAdapter != null) {
                    pagerAdapter.setNewData(pagerImages, iconsLayout);
                    pagerAdapter.notifyDataSetChanged();
                    startScrollTimer();
                } else {
                    // No adapter exists when the header was first built with zero or one ads, so a
                    // full bind creates one.
                    bindFocusImages(focusAds, iconsLayout, singleImage);
                }
            } else {
                createHeaderView(focusAds);
            }
        } else {
            iconsLayout.setVisibility(View.GONE);
            headerViewPager.setVisibility(View.GONE);
            singleImage.setVisibility(View.GONE);
        }
    }

    // 添加滑动的小圆点
    private void addIndicatorDots(List<ShoppingMallNewBean.DataBean.FocusListBean> focus_ads) {
        for (int i = 0; i < focus_ads.size(); i++) {
            ImageView iconDot = new ImageView(context);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(context, 7), DensityUtils.dip2px(context, 5));
            iconDot.setLayoutParams(iconParams);
            iconDot.setImageResource(R.drawable.news_pic_normal);
            iconsLayout.addView(iconDot);
        }
        // Marks the first dot as selected, as in bindFocusImages, guarded against an empty layout.
        if (iconsLayout.getChildCount() != 0 && iconsLayout.getChildAt(0) != null) {
            ((ImageView) iconsLayout.getChildAt(0)).setImageResource(R.drawable.news_pic_select);// 初始第一个点是选中状态
            iconsLayout.getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 6)));
        }
    }

    // 添加viewpager页面
    private void fillPagerViews(List<ShoppingMallNewBean.DataBean.FocusListBean> focus_ads) {
        // Builds n+2 pages for n ads: a copy of the last ad, then every ad in order, then a copy
        // of the first. For 3 ads A, B, C this gives C, A, B, C, A. Each image is tagged with its
        // ad.
        pagerImages.clear();
        for (int i = 0; i < focus_ads.size() + 2; i++) {
            if (i == 0) {
                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallNewBean.DataBean.FocusListBean focusAd = focus_ads.get(focus_ads.size() - 1);
                img.setTag(focusAd);
                String imgUrl = focusAd.getImg_url();
                ImageLoader instance = ImageLoader.getInstance();
                instance.displayImage(imgUrl, img, ImageOptionsUtils.getBigImageOptions());
                pagerImages.add(img);
            } else if (i > 0 && i < focus_ads.size() + 1) {
                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallNewBean.DataBean.FocusListBean focusAd = focus_ads.get(i - 1);
                img.setTag(focusAd);
                String imgUrl = focusAd.getImg_url();
                ImageLoader instance = ImageLoader.getInstance();
                instance.displayImage(imgUrl, img, ImageOptionsUtils.getBigImageOptions());
                pagerImages.add(img);
            } else {
                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                ShoppingMallNewBean.DataBean.FocusListBean focusAd = focus_ads.get(0);
                img.setTag(focusAd);
                String imgUrl = focusAd.getImg_url();
                ImageLoader instance = ImageLoader.getInstance();
                instance.displayImage(imgUrl, img, ImageOptionsUtils.getBigImageOptions());
                pagerImages.add(img);
            }
        }
    }

    /**
     * The timer thread only sends message 0; this handler runs on the thread that created it. At
     * the last index it jumps to 0, otherwise it moves one page forward. For example, with 5
     * pages, index 4 goes to 0 and index 2 goes to 3.
     */
    private final Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (autoScroll) {
                    if (headerViewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                        headerViewPager.setCurrentItem(0);
                    } else {
                        headerViewPager.setCurrentItem(headerViewPager.getCurrentItem() + 1);
                    }
                }
            }
        }
    };

    @Override
    public void onPause() {
        // Stops the auto-scroll when the fragment pauses.
        super.onPause();
        // After this, auto-scroll starts again in onResume or when a new Timer is created in
        // bindFocusImages.
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared here because onDestroyView set it, so flushData works again.
        viewDestroyed = false;//视图未被销毁
        // Auto-scroll restarts only if a pager is visible and its adapter exists.
        if (headerViewPager != null && headerViewPager.getVisibility() == View.VISIBLE && pagerAdapter != null) {
            startScrollTimer();
        }
    }

    /**
     * Cancels any previous timer so only one runs. The new one first fires after 5 s and then
     * every 5 s, each time sending message 0 to autoScrollHandler.
     */
    private void startScrollTimer() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
        scrollTimer = new Timer();
        scrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                autoScrollHandler.sendEmptyMessage(0);
            }
        }, 5000, 5000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only flushData checks this flag; the cached rootView itself is kept.
        viewDestroyed = true;//视图已经被销毁
    }

    /**
     * 跳转到商品详情
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Only the single header image carries this id; its tag holds the ad, and the ad's id,
        // extend type and extend url are passed to ShopCartManager to open the item detail.
        switch (view.getId()) {
            case R.id.click_bigimage: {
                ShoppingMallNewBean.DataBean.FocusListBean focusAd = (ShoppingMallNewBean.DataBean.FocusListBean) view.getTag();
                ShopCartManager
                        .getInstence()
                        .jumpToShoppingDetail(context, ParseUtils.toInt(focusAd.getId()),
                                ParseUtils.toInt(focusAd.getExtend_type()), focusAd.getExtend_url());
            }
            break;
        }
    }
}
