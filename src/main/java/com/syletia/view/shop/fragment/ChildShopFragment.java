/*
 * Shows one shop page: a pull-to-refresh list of product channels, with an auto-scrolling banner
 * header when the reply holds more than one banner image, all loaded from a single
 * "Homepage/index" POST. onActivityCreated sets up the adapter and calls loadData, and requestData
 * posts through a lazily created HttpManager. The shared callback passes each reply to
 * handleResponse, which parses the JSON, updates the parent's cart badge and calls bindData.
 * goodsBean also marks whether data has been shown yet: while it is null, failures show a full
 * error page, and afterwards only a toast. The banner timer ticks on its own thread and hands each
 * tick to a main-thread Handler; onPause cancels it and onResume restarts it only if a header
 * exists.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syletia.app.R;
import com.syletia.bean.ShoppingMallBean;
import com.syletia.customview.LoadView;
import com.syletia.customview.WrapViewPager;
import com.syletia.callback.HttpCallback;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.http.HttpManager;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.KeyboardUtils;
import com.syletia.utils.DensityUtils;
import com.syletia.view.MainActivity;
import com.syletia.view.shop.manager.ShopCartManager;
import com.syletia.view.shop.adapter.ShopListAdapter;
import com.syletia.view.shop.adapter.ShopPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChildShopFragment extends Fragment implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    PullToRefreshListView refreshListView;
    LoadView loadView;
    Gson gson;
    /**
     * Read from the "index" argument in onCreate, so the fragment must be created with arguments.
     */
    String index;
    ShopListAdapter listAdapter;

    //网络请求
    private ApiParams params;
    private HttpManager api;
    private ShoppingMallBean.GoodsBean goodsBean;
    /**
     * Stays true until the first successful bind. It is passed to post_shop, and failure paths
     * only end the refresh spinner once it is false.
     */
    private boolean firstLoad = true;

    //viewpager
    WrapViewPager bannerPager;
    ShopPagerAdapter bannerAdapter;
    Timer timer;
    View headerView;
    /**
     * Static, so it is shared by every instance: when it is false, each tick is ignored without
     * cancelling any timer.
     */
    public static boolean autoScrollEnabled = true;

    // context
    private Context context;
    /**
     * Set in onDestroyView and cleared in onResume, so flushData does nothing while the view is
     * gone.
     */
    boolean viewDestroyed = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflating, reading strings, and for the MainActivity check that toggles its
        // loading and idle views.
        this.context = context;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here or this throws.
        index = getArguments().getString("index");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_child_shopping, container, false);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.glistview);
        KeyboardUtils.initPullToRefreshListView2(getActivity(), refreshListView);
        // Only pulling from the top is enabled, so only onPullDownToRefresh is ever triggered, and
        // the pull-up handler stays empty.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(this);
        loadView = (LoadView) rootView.findViewById(R.id.loadView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here because both the list view from onCreateView and the context from onAttach
        // are available by now.
        listAdapter = new ShopListAdapter(context);
        refreshListView.setAdapter(listAdapter);

        // Tapping the error page retries the whole load, including the loading page.
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        loadData();

    }

    private void loadData() {
        // State 2 hides the list behind the loading page before the request starts.
        showPageState(2);
        requestData();
    }

    /**
     * Does nothing once the view is gone. Otherwise it ends any stale refresh state, starts a
     * refresh (which runs onPullDownToRefresh to reload) and scrolls back to the top.
     */
    public void flushData() {
        if (viewDestroyed) return;
        if (refreshListView != null && !refreshListView.isRefreshing()) {
            refreshListView.onRefreshComplete();
            refreshListView.setRefreshing();
            refreshListView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * State codes: 1 shows the retry error page and hides the list; 2 shows the loading page; 4
     * only toasts "no network" and stops the spinner, keeping the current content; any other value
     * (3 is passed) shows the list.
     */
    private void showPageState(int state) {
        if (state == 1) {
            loadView.setVisibility(View.VISIBLE);
            loadView.showErrorPage(context.getString(R.string.detail_refresh));
            refreshListView.setVisibility(View.GONE);
            refreshListView.onRefreshComplete();
        } else if (state == 2) {
            loadView.showLoadPage();
            refreshListView.setVisibility(View.GONE);
        } else if (state == 4) {
            ToastUtils.makeText("没有可用网络");
            refreshListView.onRefreshComplete();
        } else {
            loadView.showSuccess();
            refreshListView.setVisibility(View.VISIBLE);
            refreshListView.onRefreshComplete();
        }
    }

    private void requestData() {
        // Turns on the activity's loading indicator; both callback paths turn it off again.
        if (context instanceof MainActivity) {
            ((MainActivity) context).loadingView.setVisibility(View.VISIBLE);
            ((MainActivity) context).idleView.setVisibility(View.GONE);
        }
        // Built once and reused, so every request sends the same body.
        if (params == null) {
            params = new ApiParams();
            params.addBodyParameter("controller", "Homepage");
            params.addBodyParameter("action", "index");
        }
        if (api == null) {
            api = new HttpManager();
        }
        // The full loading page appears only before any data exists; a pull refresh with data
        // keeps the list on screen.
        if (goodsBean == null)
            showPageState(2);
        api.post_shop(params, firstLoad, callback);
    }

    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onError(HttpException error, String msg) {
            // Without earlier data, the error page replaces everything. With data, state 4 keeps
            // it, toasts and stops the spinner.
            if (goodsBean == null) {
                loadView.showErrorPage(context
                        .getString(R.string.newsfragment_nonetwork));
            } else {
                showPageState(4);
            }
            if (context instanceof MainActivity) {
                ((MainActivity) context).loadingView.setVisibility(View.GONE);
                ((MainActivity) context).idleView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSuccess(String result) {
            if (context instanceof MainActivity) {
                ((MainActivity) context).loadingView.setVisibility(View.GONE);
                ((MainActivity) context).idleView.setVisibility(View.VISIBLE);
            }
            handleResponse(result);
        }
    };

    private void handleResponse(String result) {
        // Created on the first reply and reused after that.
        if (gson == null) {
            gson = new Gson();
        }
        ShoppingMallBean bean = null;
        // A parse failure is only printed; bean stays null and falls into the missing-data branch
        // below.
        try {
            bean = gson.fromJson(result, ShoppingMallBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a pull refresh after a good load gets unparsable text, so it toasts "server
        // busy" and ends the spinner. On the first load it shows the error page instead.
        if (bean == null || bean.getData() == null) {
            if (goodsBean == null) {
                loadView.showErrorPage(context
                        .getString(R.string.newsfragment_nonetwork));
            } else {
                ToastUtils.makeText("服务器繁忙");
            }
            if (!firstLoad)
                refreshListView.onRefreshComplete();
            return;
        } else if (bean.error == 1) {
            if (goodsBean == null)
                loadView.showErrorPage();
            else
                ToastUtils.makeText(bean.msg);
            if (!firstLoad)
                refreshListView.onRefreshComplete();
            return;
        }

        goodsBean = bean.getData();
        if (goodsBean == null) {
            showPageState(1);
        } else {
            ArrayList<ShoppingMallBean.GoodsType> channels = goodsBean.getChannels();
            goodsBean.getChannelList();
            ArrayList<ShoppingMallBean.ViewPagerImag> bannerImages = goodsBean.getFocusList();
            int cart_num = goodsBean.getCart_num();
            // The cart count reaches the badge and ShopCartManager only when the parent is a
            // ShoppingFragment. A count of 0 hides the badge, and any other count is shown as
            // text.
            if (getParentFragment() instanceof ShoppingFragment) {
                ShoppingFragment p = (ShoppingFragment) getParentFragment();
                if (cart_num == 0) {
                    p.cartCountView.setVisibility(View.GONE);
                } else {
                    p.cartCountView.setVisibility(View.VISIBLE);
                    p.cartCountView.setText(cart_num + "");
                }
                ShopCartManager.getInstence().setGoods_nums(cart_num);
            }
            bindData(channels, bannerImages);
            showPageState(3);
            // From now on, post_shop gets false and failures end the refresh spinner.
            firstLoad = false;
        }
    }

    private void bindData(ArrayList<ShoppingMallBean.GoodsType> channels,
                          ArrayList<ShoppingMallBean.ViewPagerImag> bannerImages) {
        // The header is rebuilt only for two or more banner images. With one or none, any earlier
        // header is left in place.
        if (bannerImages != null && bannerImages.size() > 1) {
            if (headerView != null)
                refreshListView.getRefreshableView().removeHeaderView(headerView);
            // The old header is removed first, so repeated refreshes do not stack headers.
            headerView = createHeaderView(bannerImages);
            refreshListView.getRefreshableView().addHeaderView(headerView);
        }
        // Clears here, once new data has arrived, because channels are appended; without this a
        // refresh would duplicate the list.
        listAdapter.clearDatas();
        // If channels is null or empty, the list stays cleared.
        if (channels != null && channels.size() > 0) {
            listAdapter.addDatas(channels);
        }
        refreshListView.onRefreshComplete();

    }

    // 顶部banner数据
    private View createHeaderView(ArrayList<ShoppingMallBean.ViewPagerImag> bannerImages) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_child_shopping_header, null);

        // 初始化banner
        bannerPager = (WrapViewPager) view
                .findViewById(R.id.header_wrapviewpager);
        LinearLayout ll_icons = (LinearLayout) view.findViewById(R.id.ll_icons);
        // One 7 by 5 dp indicator dot per image, all starting with the normal drawable; the pager
        // adapter receives ll_icons to change them.
        for (int i = 0; i < bannerImages.size(); i++) {
            ImageView icon = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 7.0F), DensityUtils.dip2px(context, 5.0F));
            icon.setLayoutParams(params);
            icon.setImageResource(R.drawable.news_pic_normal);
            ll_icons.addView(icon);
        }

        List<ImageView> bannerImageViews = createBannerImages(bannerImages);
        // DisplayUtils sizes the pager from a 1280 by 460 reference.
        DisplayUtils.changeViewAuto1280(bannerPager, 1280, 460);
        bannerAdapter = new ShopPagerAdapter(bannerImageViews, ll_icons,
                bannerPager, context);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnPageChangeListener(bannerAdapter);
        // Starts on page 0 and marks its dot, since the page-change listener may not fire for the
        // first page.
        bannerPager.setCurrentItem(0);
        bannerAdapter.changePageSelected(0);

        // 自动滚动
        startBannerTimer();
        return view;
    }

    private void startBannerTimer() {
        // Cancelling first stops two timers from advancing the same pager after a refresh.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        // TimerTask runs off the main thread, so it only sends a message. The first tick comes
        // after 5 seconds and then one every 5 seconds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 5 * 1000L, 5 * 1000L);
    }

    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0 && autoScrollEnabled) {
                // Wraps around: with 3 pages, page 2 goes to 0, and pages 0 and 1 step forward by
                // one.
                if (bannerPager.getCurrentItem() == bannerAdapter.getCount() - 1) {
                    bannerPager.setCurrentItem(0);
                } else {
                    bannerPager.setCurrentItem(bannerPager
                            .getCurrentItem() + 1);
                }
            }
        }

    };

    private List<ImageView> createBannerImages(
            ArrayList<ShoppingMallBean.ViewPagerImag> bannerImages) {
        List<ImageView> bannerImageViews = new ArrayList<ImageView>();
        for (int i = 0; i < bannerImages.size(); i++) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            ShoppingMallBean.ViewPagerImag scrool = bannerImages.get(i);
            // The banner bean is kept as the view's tag so later code can find which item the
            // image shows.
            image.setTag(scrool);
            String img_url = scrool.getImg_url();

            // Loads the image into the view asynchronously with the large-image options.
            ImageLoader
                    .getInstance()
                    .displayImage(img_url, image,
                            ImageOptionsUtils.getBigImageOptions());
            bannerImageViews.add(image);
        }
        return bannerImageViews;
    }

    public void onPause() {
        super.onPause();
        // A cancelled Timer cannot be rescheduled, which is why startBannerTimer always creates a
        // new one.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag set in onDestroyView so flushData works again once the fragment is
        // showing.
        viewDestroyed = false;
        if (headerView != null)
            startBannerTimer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
    }
}
