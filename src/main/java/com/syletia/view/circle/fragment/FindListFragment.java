/*
 * Shows the discover screen as a pull-to-refresh list whose entries come from the server, with a
 * carousel of ads added as the list footer. onCreateView builds the view once and starts the list
 * request through initNetUtils. The same request runs again on a LiveEventBus login or logout
 * event, on a tap of the error page and on pull-down. loadLoadBanner fills bannerData, which the
 * banner's click handler indexes into. onItemClick maps each entry's type string to an activity,
 * or, for web entries, to PayDetailsActivity with the entry's URL.
 */
package com.syletia.view.circle.fragment;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.adapter.FindListAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseFragment;
import com.syletia.bean.FindListBean;
import com.syletia.bean.FindListData;
import com.syletia.bean.NewsEntity;
import com.syletia.customview.LoadView;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.BannerGlideImageLoader;
import com.syletia.utils.AppSwitches;
import com.syletia.utils.JsonHelper;
import com.syletia.utils.ListUtils;
import com.syletia.utils.ParseUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.circle.activity.FindAppActivity;
import com.syletia.view.circle.activity.SubmitPieceActivity;
import com.syletia.view.earn.activity.EarnListActivity;
import com.syletia.view.game.activity.GameRankActivity;
import com.syletia.view.mall.activity.MallActivity;
import com.syletia.view.news.activity.JianDanListActivity;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.syletia.view.onemoneyshop.activity.IndianaActivity;
import com.syletia.view.shop.activity.ShoppingActivity;
import com.syletia.view.user.homepage.bean.AdReuslt;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class FindListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View rootView;
    private PullToRefreshListView refreshListView;
    /**
     * Host activity, saved in onAttach before the super call. It is the adapter's context and is
     * used to start activities and apply transitions.
     */
    private Activity activity2;
    private FindListAdapter adapter;
    private ListView listView;
    private LoadView loadView;
    /**
     * Backing list shared with the adapter. Each successful load clears and refills it in place,
     * so the adapter keeps the same reference.
     */
    private List<FindListData> dataList;
    private Banner banner;
    /**
     * Ad entries from the last 200 response; positions passed to the banner click handler index
     * into this list.
     */
    private List<AdReuslt.DataBean> bannerData;
    private View bannerLine;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity2 = activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first inflation alone sets up the view, sends the first request and registers both
        // event observers, so a recreated view adds no duplicate observers. Both observers are
        // bound to this fragment as lifecycle owner.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_find_list, null);
            initViews(rootView);
            initNetUtils();
            // Any value posted on loginSuccess or logoutSuccess reloads the list; the Boolean
            // itself is ignored.
            LiveEventBus.get("loginSuccess", Boolean.class).observe(this,
                    new Observer<Boolean>() {
                        @Override
                        public void onChanged(@Nullable Boolean aBoolean) {
                            initNetUtils();
                        }
                    });
            LiveEventBus.get("logoutSuccess", Boolean.class).observe(this,
                    new Observer<Boolean>() {
                        @Override
                        public void onChanged(@Nullable Boolean aBoolean) {
                            initNetUtils();
                        }
                    });
        }
        return rootView;
    }

    private void initViews(View rootView) {
        refreshListView = rootView.findViewById(R.id.listview);
        // The inner ListView takes the footer and the adapter, while item clicks are registered on
        // the pull-to-refresh wrapper.
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnItemClickListener(this);
        loadView = rootView.findViewById(R.id.loadview);
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initNetUtils();
            }
        });

        // The ad request is sent before initBanner runs, yet its response handler uses banner and
        // bannerLine, which initBanner assigns right after.
        loadLoadBanner();
        initBanner();

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initNetUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    private void initBanner() {
        // The footer is added here, before any setAdapter call in initNetUtils; older Android
        // ListView releases only accept footers before an adapter is set.
        View myBanner = LayoutInflater.from(getContext()).inflate(R.layout.footer_my_banner, null);
        banner = myBanner.findViewById(R.id.banner);
        bannerLine = myBanner.findViewById(R.id.bannerLine);
        listView.addFooterView(myBanner);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes bannerData, the same list that was passed to setImages when the
                // carousel was started.
                AdReuslt.DataBean dataBean = bannerData.get(position);
                if (dataBean != null) {
                    Intent intent = new Intent(getContext(), PayDetailsActivity.class);
                    intent.putExtra("url", dataBean.getUrl());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 加载底部广告
     */
    private void loadLoadBanner() {
        ApiParams params = new ApiParams();
        params.addPublicParameter("Ad", "shop");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("ad_type", "discover");
        new HttpManager().post(params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                // An empty body, a failed parse or a code other than 200 leaves the banner as it
                // was. Only a 200 response with no ads hides it.
                if (ParseUtils.isEmpty(json)) {
                    return;
                }
                AdReuslt adReuslt = JsonHelper.getInstance().toObject(json, AdReuslt.class);
                if (adReuslt != null && adReuslt.getCode() == 200) {
                    bannerData = adReuslt.getData();
                    if (ListUtils.getSize(bannerData) > 0) {
                        banner.setVisibility(View.VISIBLE);
                        bannerLine.setVisibility(View.VISIBLE);
                        // Slides advance every 5000 ms.
                        banner.setDelayTime(5000);
                        //设置图片集合
                        banner.setImages(bannerData)
                                //设置图片加载器
                                .setImageLoader(new BannerGlideImageLoader())
                                //开始调用的方法，启动轮播图。
                                .start();
                    } else {
                        banner.setVisibility(View.GONE);
                        bannerLine.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(HttpException arg0, String arg1) {
            }
        });
    }

    /**
     * 请求数据
     */
    protected void initNetUtils() {
        // The list and adapter are created lazily because this method can be the first to run,
        // from onCreateView; later calls reuse them.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new FindListAdapter(activity2, dataList);
        }
        // The loading page covers the screen only when nothing is shown yet. A refresh with
        // entries on screen keeps them visible until the response arrives.
        if (dataList.size() == 0) {
            loadView.showLoadPage();
        }
        ApiParams params = new ApiParams();
        params.addPublicParameter("discover", "channel");
        params.addBodyParameter("apiVersion", "v1");
        new HttpManager().post(params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                // A parse exception leaves bean null, which is then handled like an empty
                // response.
                FindListBean bean = null;
                try {
                    bean = JSONObject.parseObject(json, FindListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A missing or empty data list keeps the existing entries: the refresh spinner
                // stops, and the error page appears only if the list is empty.
                if (bean == null || bean.getData() == null
                        || bean.getData().size() == 0) {
                    refreshListView.onRefreshComplete();
                    if (dataList.size() == 0) {
                        loadView.showErrorPage();
                    }
                    return;
                }
                // The adapter is set on every successful load, always after the footer was added
                // in initViews.
                listView.setAdapter(adapter);
                List<FindListData> list = bean.getData();
                dataList.clear();
                for (int i = 0; i < list.size(); i++) {
                    FindListData findListData = list.get(i);
                    String name = findListData.getName();
                    // 精简模式下不显示见胆和军力排行榜
                    if (AppSwitches.isSimplify() &&
                            ("见胆".equals(name) || "军力排行榜".equals(name))) {
                        continue;
                    }
                    dataList.add(findListData);
                }
                // The adapter is told about the new entries before the spinner stops and the
                // content replaces the loading page.
                adapter.notifyDataSetChanged();
                refreshListView.onRefreshComplete();
                loadView.showSuccess();
            }

            @Override
            public void onError(HttpException exception, String msg) {
                // On a network error, entries already shown stay in place. The error page appears
                // only when the list is empty, and tapping it retries initNetUtils.
                refreshListView.onRefreshComplete();
                if (dataList.size() == 0) {
                    loadView.showErrorPage();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 减去列表头部
        int pos = position - 1;
        // The first entry arrives as position 1 and maps to index 0, and a position below 1 is
        // clamped to 0. The footer banner sits at position dataList.size() + 1, so its pos equals
        // dataList.size() and the size check skips it. For example, with 5 entries the footer is
        // position 6, giving pos 5, and no branch runs.
        if(pos < 0){
            pos = 0;
        }
        if (dataList != null && pos < dataList.size()) {
            final FindListData findListData = dataList.get(pos);
            // The type string picks the target, and an unmatched type does nothing. Analytics
            // events are recorded only for the gold, money, contribute and recommend types.
            if ("is_game".equals(findListData.getType())) {
                startActivity(new Intent(activity2, GameRankActivity.class));
                activity2.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else if ("is_shop".equals(findListData.getType())) {
                startActivity(new Intent(activity2, ShoppingActivity.class));
                activity2.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else if ("is_gold".equals(findListData.getType())) {
                MobclickAgent.onEvent(getContext(),"1153","发现页金币兑换");
                startActivity(new Intent(activity2, MallActivity.class));
                activity2.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else if ("is_h5".equals(findListData.getType())) {
                // A web entry with a null or empty URL opens nothing. Otherwise the entry's name
                // becomes the page's top title.
                if (TextUtils.isEmpty(findListData.getUrl())) {
                    return;
                }
                NewsEntity news = new NewsEntity();
                news.getOtherData().setUrl(findListData.getUrl());
                news.setNewsAttribute("is_h5");
                news.setTopTitle(findListData.getName());
                Intent intent = new Intent(activity2, PayDetailsActivity.class);
                intent.putExtra("news", news);
                activity2.startActivity(intent);
            } else if("is_jiandan".equals(findListData.getType())){
                startActivity(new Intent(activity2, JianDanListActivity.class));
                activity2.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else if("is_money".equals(findListData.getType())){
                MobclickAgent.onEvent(getContext(),"1153","发现页我的微赚");
                startActivity(new Intent(activity2, EarnListActivity.class));
                activity2.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else if("is_contribute".equals(findListData.getType())){
                MobclickAgent.onEvent(getContext(),"1153","发现页我要投稿");
                startActivity(new Intent(activity2, SubmitPieceActivity.class));
                activity2.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else if("is_recommend".equals(findListData.getType())){
                MobclickAgent.onEvent(getContext(),"1155","推荐应用按钮");
                startActivity(new Intent(activity2, FindAppActivity.class));
                activity2.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else if("is_ego".equals(findListData.getType())){
                startActivity(new Intent(activity2, IndianaActivity.class));
                activity2.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        }
    }
}
