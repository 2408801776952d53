/*
 * Shows a paged, pull-to-refresh list of image entries and keeps it filled from the network, from
 * per-page cache files, or from an update endpoint. On the first load it reads the cache for the
 * current page and falls back to a network request. A network reply is parsed, merged into imgList
 * through applyResult, saved to a cache file, and shown. A failed request falls back to the cache
 * for the same page. Every view field is cleared in onDestroyView, so each async callback first
 * checks isViewDestroyed() and stops once rootView is null. Handler messages time out the notify
 * bar and slide the header notice away.
 */
package com.syletia.view.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syletia.AppApplication;
import com.syletia.ad.AdManager;
import com.syletia.adapter.ImgListAdapter;
import com.syletia.adnew.AdDisplayHelper;
import com.syletia.app.R;
import com.syletia.bean.ImageBase;
import com.syletia.bean.ImageBaseBean;
import com.syletia.bean.ImgList;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.ad.AdConfig;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.config.AppConfig2;
import com.syletia.customview.LoadView;
import com.syletia.greendao.GreenDaoManager;
import com.syletia.utils.AppFileUtils;
import com.syletia.utils.KeyboardUtils;
import com.syletia.utils.ParseUtils;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.game.download.GameDownloader;
import com.syletia.view.MainActivity;
import com.syletia.view.news.activity.ImagesDetail;
import com.syletia.view.news.activity.ImagesDetail_h5;

import java.util.ArrayList;
import java.util.List;

// 图片列表页
public class ImagesFragment extends Fragment implements Handler.Callback, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Handler message codes handled in handleMessage; the notify bar posts MSG_FULL_REFRESH to
     * hide itself after 2000 ms, and MSG_CLEAR_HEADER slides the header notice up.
     */
    private final static int MSG_FULL_REFRESH = 0;
    private final static int MSG_ERROR_DATA = 2;
    private final static int MSG_HIDE_FOOTER = 3;
    private final static int MSG_CLEAR_HEADER = 4;

    public ImagesFragment() {
    }

    private View rootView;
    private MainActivity mainActivity;
    /**
     * Set once a type-5 update marker item has been put into imgList by mergeUpdates.
     */
    private boolean hasUpdateMarker;// 是否存在标记

    private Handler handler;
    /**
     * Set by onScroll when the last or second-to-last item is visible; read and reset when
     * scrolling goes idle.
     */
    private boolean reachedBottom;
    /**
     * True while a requestPage call is in flight, so an idle scroll at the bottom does not start a
     * second page load.
     */
    private boolean loading;
    /**
     * First visible position and time of the last change of it; onScroll uses them to detect fast
     * scrolling.
     */
    private int prevFirstVisible;
    private long lastScrollTime;
    /**
     * Becomes true only after a network (not cached) full reload succeeds; together with
     * autoRefreshEnabled it switches pull-down from a page reload to pullUpdates.
     */
    private boolean hasFreshCache;

    /**
     * Read from the app config in onCreate, default false.
     */
    private boolean autoRefreshEnabled;
    /**
     * Position threshold: past it the go-top button shows, and scrollTop jumps back to it before
     * smooth scrolling.
     */
    private final int preloadCount = 5;

    /**
     * One-based page number sent to the server and used to pick the cache file; reset to 1 on
     * every full reload.
     */
    private int page = 1;

    /**
     * Set false by loadData1 when it is called before the view exists, so onCreateView starts the
     * first load itself.
     */
    private boolean needsLoad = true;// 判断该页面是否需要加载，优化用
    private HttpManager requester;

    private RelativeLayout headNotifyLayout;
    private TextView headNotifyText;
    /**
     * Negative header height, the padding at which the header notice is fully hidden; e.g. a 60 px
     * notice gives -60.
     */
    private int headNotifyOffset;

    private RelativeLayout headerLayout;
    private View headerView;

    private int categoryId = 7;// 类别ID

    private LoadView loadView;

    @ViewInject(R.id.img_listview)
    private PullToRefreshListView refreshListView;
    @ViewInject(R.id.notify_view)
    private RelativeLayout notifyLayout;
    @ViewInject(R.id.notify_view_text)
    private TextView notifyText;
    @ViewInject(R.id.notify_view_cancel)
    private TextView notifyCancelView;

    private ImgListAdapter adapter;
    private List<ImgList> imgList;

    private ImageView goTopView;

    private Animation showAnim;
    private Animation hideAnim;

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Decides whether later pull-downs may use the lighter update endpoint instead of
        // reloading page 1.
        autoRefreshEnabled = AppApplication.getApp().getAppConfigFile().getBoolean(AppConfig2.newsListPullRefreshKey, false);

        AdManager.getInstance().loadImgDetailAd(mainActivity);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Overrides the default category only when arguments are present.
            categoryId = bundle.getInt("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is nulled in onDestroyView, so a recreated view is inflated and wired again
        // here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_images, container, false);
            initViews(rootView);
            initHeader();
            requester = new HttpManager();
            handler = new Handler(this);

            // Loading starts here only if loadData1 already asked for it; otherwise loadData1
            // starts it later.
            if (!needsLoad) {
                needsLoad = true;
                initAnimations();// 初始化动画，加载数据
            }
        }
        return rootView;
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return refreshListView;
    }

    public void setPullToRefreshListView(PullToRefreshListView refreshListView) {
        this.refreshListView = refreshListView;
    }

    /**
     * 加载视图
     *
     * @param view 当前视图
     */
    private void initViews(View view) {
        if (isViewDestroyed()) {
            return;
        }
        // Fills the @ViewInject fields (list, notify bar and its text and cancel view) from the
        // inflated layout before they get listeners.
        ViewUtils.inject(this, view);

        loadView = (LoadView) rootView.findViewById(R.id.loadView);
        loadView.setErrorPageClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Retrying from the error page restarts from the first page with a full reload.
                page = 1;
                requestPage(true);
            }
        });

        // 列表
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.img_listview);
        refreshListView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(this);
        notifyCancelView.setOnClickListener(this);

        refreshListView.setOnScrollListener(this);

        KeyboardUtils.initPullToRefreshListView(getActivity(), refreshListView);

        // 设置适配器
        imgList = new ArrayList<ImgList>();
        // imgList is handed to the adapter; later code mutates imgList and calls
        // notifyDataSetChanged to show the change.
        adapter = new ImgListAdapter(imgList, getActivity(), "1");
        adapter.setLoadImage(true);
        refreshListView.setAdapter(adapter);
    }

    private void initHeader() {
        headerView = mainActivity.getLayoutInflater().inflate(R.layout.news_list_header, null);

        headerLayout = (RelativeLayout) headerView.findViewById(R.id.re_header);
        headerLayout.setVisibility(View.GONE);

        headNotifyLayout = (RelativeLayout) headerView.findViewById(R.id.head_notify_view);
        // Stores the notice height as a negative padding, the target HeaderPaddingTask slides the
        // header to.
        headNotifyOffset = headNotifyLayout.getLayoutParams().height * -1;
        headNotifyText = (TextView) headerView.findViewById(R.id.head_notify_view_text);

        TextView headerText = (TextView) headerView.findViewById(android.R.id.text1);

        ListView internalListView = refreshListView.getRefreshableView();
        // The header goes into the inner ListView, so item positions reported to onItemClick
        // include header rows.
        internalListView.addHeaderView(headerView);
    }

    public void setImageGoTop(ImageView goTopView) {
        this.goTopView = goTopView;
    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        if (isViewDestroyed()) {
            return;
        }
        try {
            showAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.listview_top_btn);
            hideAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.listview_top_hint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shows the loading page, then tries the cache first with type 0 (first load).
        loadView.showLoadPage();

        loadCachedPage(0);
    }

    private void requestPage(boolean clear) {
        if (isViewDestroyed()) {
            return;
        }
        // With an empty list a full reload shows the full loading page; otherwise the list stays
        // visible and only the toolbar progress shows, and only when this fragment is at index 0
        // in MainActivity.
        if (clear && imgList.size() == 0) {
            // 删除旧数据后显示loading
            showState(2);
        } else {
            // 如果已经显示了部分数据,下拉刷新时显示右上角loading
            if (mainActivity.getCurrentFragmentIndex() == 0) {
                mainActivity.refreshButton.setVisibility(View.INVISIBLE);
                mainActivity.refreshProgress.setVisibility(View.VISIBLE);
            }
        }
        loading = true;
        ApiParams params = new ApiParams();
        params.addPublicParameter("album", "cms_album_list");
        params.addBodyParameter("page", page);
        // On success the flag is 1 (replace list) or 2 (append page); on error the same choice is
        // passed to loadCachedPage as type 1 or 2.
        requester.postByVolley(this, params, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                if (isViewDestroyed()) {
                    return;
                }
                loading = false;
                if (clear) {
                    parseAndShow(false, s, 1);
                } else {
                    parseAndShow(false, s, 2);
                }
            }

            @Override
            public void onError(HttpException e, String s) {
                if (isViewDestroyed()) {
                    return;
                }
                loading = false;
                if (clear) {
                    loadCachedPage(1);
                } else {
                    loadCachedPage(2);
                }
            }
        });
    }

    /**
     * Last ad config received from the server; kept when a later response carries none, and used
     * by insertAds.
     */
    AdConfig adConfig;

    /**
     * flag selects how applyResult merges the items: 0 cached first load, 1 full reload, 2 next
     * page; isCached tells whether the text came from a cache file.
     */
    private void parseAndShow(boolean isCached, String response, int flag) {
        if (isViewDestroyed()) {
            return;
        }
        ImageBase data = null;
        try {
            data = JSONObject.parseObject(response, ImageBase.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A reply with an error code, no data, or an empty list is treated as a failure.
        if (data == null || data.error != 0 || data.getData() == null || data.getData().getNewsLists() == null || data.getData().getNewsLists().size() == 0) {
            // imgList不为空时展示提示；反之，则展示错误页
            if (imgList != null && imgList.size() != 0) {
                showNotify(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
                showState(3);
            } else {
                showState(1);
            }
            return;
        }

        ImageBaseBean imageBaseBean = data.getData();
        applyResult(flag, imageBaseBean);
        // 缓存
        saveCache(response);
        if (!isCached && flag == 1) {// 执行过刷新操作，并且不是读取本地数据
            hasFreshCache = true;
        }

    }

    /**
     * Applies one parsed page to imgList according to flag, then marks the items, appends them and
     * refreshes the adapter.
     */
    private void applyResult(int flag, ImageBaseBean imageBaseBean) {
        if (imgList == null) {
            imgList = new ArrayList<ImgList>();
        }

        if (imageBaseBean != null) {
            if (imageBaseBean.getADConfig() != null) {
                adConfig = imageBaseBean.getADConfig();
            }
        }

        List<ImgList> newsLists = imageBaseBean.getNewsLists();
        switch (flag) {
            // Cases 0 and 1 fall through: they clear the list and then run the same steps as case
            // 2, so a reload and an appended page share persistence and ad insertion.
            case 0:
                // 本地缓存
            case 1:
                // 数据刷新
                imgList.clear();
            case 2: // 分页刷新
                showState(3);
                persistIds(newsLists);// 持久化数据
                // Ads are inserted into the incoming page before it is appended, using the size of
                // imgList as the offset.
                insertAds(newsLists);
                break;
            case 3: // 清除数据
                imgList.clear();
                break;
            case 4:
                imgList.clear();
                showNotify(AppApplication.getApp().getString(R.string.forumfragment_offlindate));
                showState(3);
                break;
            case 5:
                showState(3);
                showNotify(AppApplication.getApp().getString(R.string.forumfragment_offlindate));
                break;
        }

        // This runs for every flag, so the new items are appended after any clearing above.
        markImageItems(newsLists);// 标记
        imgList.addAll(newsLists);// 添加实体类到imgList
        refreshAdapter();
    }

    private void insertAds(List<ImgList> newsLists) {
        if (adConfig == null) {
            return;
        }
        // The number of items already shown, so ads continue their spacing across pages; after a
        // full reload the list was just cleared and this is 0.
        int db_news_count = imgList == null ? 0 : imgList.size();

        // Passes the incoming page, the ad list, the current item count, and the ad circle count
        // and list from the config.
        AdDisplayHelper.insertImageAd(newsLists, adConfig.getAdNewsList(), db_news_count, adConfig.getCircleNum(), adConfig.getCircleAdList());

    }

    private void refreshAdapter() {
        // 适配器刷新
        if (adapter == null) {
            adapter = new ImgListAdapter(imgList, getActivity(), "1");
            adapter.setLoadImage(true);
            refreshListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        showState(3);
    }

    /**
     * 标记为图片item，没有图片地址时补一个占位地址
     */
    private void markImageItems(List<ImgList> imglists) {
        // Every item gets type 1; an item with no image URLs gets a one-entry placeholder list so
        // code that reads the first URL has an entry.
        for (int i = 0; i < imglists.size(); i++) {
            ImgList item = imglists.get(i);
            if (item.getImgurls() != null && item.getImgurls().size() != 0) {
                item.setType(1);
            } else {
                List<String> list = new ArrayList<String>();
                list.add("http");
                item.setImgurls(list);
                item.setType(1);
            }
        }
    }

    /**
     * 改变不同状态,1,2,3分别代表错误页，加载页，成功页
     */
    private void showState(int i) {
        if (isViewDestroyed()) {
            return;
        }
        // The toolbar refresh button and progress are only touched when this fragment is at index
        // 0 in MainActivity.
        if (i == 1) {
            loadView.showErrorPage(getString(R.string.refresh_error2));
            if (mainActivity.getCurrentFragmentIndex() == 0) {
                mainActivity.refreshButton.setVisibility(View.VISIBLE);
                mainActivity.refreshProgress.setVisibility(View.INVISIBLE);
            }
            // Error and success both end the pull-to-refresh animation; the loading state leaves
            // it running.
            refreshListView.onRefreshComplete();
        } else {
            if (i == 2) {
                loadView.showLoadPage();
                if (mainActivity.getCurrentFragmentIndex() == 0) {
                    mainActivity.refreshProgress.setVisibility(View.VISIBLE);
                    mainActivity.refreshButton.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mainActivity.getCurrentFragmentIndex() == 0) {
                    mainActivity.refreshButton.setVisibility(View.VISIBLE);
                    mainActivity.refreshProgress.setVisibility(View.INVISIBLE);
                }
                refreshListView.onRefreshComplete();
                loadView.showSuccess();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isViewDestroyed()) {
            return;
        }
        // Turns a list position into an index into imgList by subtracting 2 header rows; e.g.
        // position 2 maps to item 0, and positions 0 and 1 are clamped to item 0.
        int rightpos = position - 2;
        if (rightpos < 0) {
            rightpos = 0;
        }
        ImgList item = imgList.get(rightpos);
        // A type-5 item is the update marker added by mergeUpdates; tapping it starts a refresh
        // instead of opening a page.
        if (item.getType() == 5) {
            // 更新标记，点击刷新
            flushData();
            return;
        }

        // Image type "0" opens the native detail screen, "1" the web detail screen, and any other
        // value hands the item's game list to the downloader.
        if (imgList.get(rightpos).getImageType().equals("0")) {
            Intent intent = new Intent(ImagesFragment.this.getActivity(), ImagesDetail.class);
            intent.putExtra("imgList", imgList.get(rightpos));
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (imgList.get(rightpos).getImageType().equals("1")) {
            Intent intent = new Intent(ImagesFragment.this.getActivity(), ImagesDetail_h5.class);
            intent.putExtra("imgList", imgList.get(rightpos));
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else {
            GameDownloader.getInstance().downloadGame(mainActivity, item.getGameList());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both clicks are ignored once the view is destroyed, since the view fields are null
            // by then.
            case R.id.no_net_biaoqing:
                if (isViewDestroyed()) {
                    return;
                }
                page = 1;
                requestPage(true);
                break;
            case R.id.notify_view_cancel:
                if (isViewDestroyed()) {
                    return;
                }
                hideNotify();
                break;
        }

    }

    private void showNotify(String content) {
        notifyLayout.setVisibility(View.VISIBLE);
        notifyText.setText(content);
        // The bar hides itself when MSG_FULL_REFRESH arrives 2000 ms later.
        handler.sendEmptyMessageDelayed(MSG_FULL_REFRESH, 2000);
    }

    private void hideNotify() {
        if (notifyLayout != null) {
            notifyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseViews();
        System.gc();
    }

    /**
     * Nulling rootView makes isViewDestroyed() true, which stops the pending network, cache and
     * handler callbacks above from touching released views.
     */
    private void releaseViews() {

        refreshListView = null;
        adapter = null;
        if (imgList != null) {
            imgList.clear();
            imgList = null;
        }
        page = 1;
        rootView = null;
        loading = false;
        notifyLayout = null;
        notifyText = null;
        notifyCancelView = null;

        if (handler != null) {
            // Only the pending notify-hide message is removed here.
            handler.removeMessages(MSG_FULL_REFRESH);
            handler = null;
        }
        loadView = null;

    }

    private boolean isViewDestroyed() {
        return rootView == null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (isViewDestroyed()) {
            return false;
        }
        // Each branch runs on the main thread through the Handler built in onCreateView; false
        // lets the message fall through to the handler's default handling.
        switch (msg.what) {
            case MSG_FULL_REFRESH:
                hideNotify();
                break;
            case MSG_CLEAR_HEADER:
                new HeaderPaddingTask().execute();
                break;
            case MSG_HIDE_FOOTER:
                if (notifyLayout != null) {
                    notifyLayout.setVisibility(View.GONE);
                }
                break;
            case MSG_ERROR_DATA:
                ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_nomoredate));
                refreshListView.onRefreshComplete();
                break;
        }
        return false;
    }

    private void sleepMillis(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides the header notice up by stepping the top padding from 0 toward headNotifyOffset; e.g.
     * with an offset of -40 it publishes -2, -4 and so on down to -38, about 3 ms apart, and
     * onPostExecute sets -40 exactly.
     */
    class HeaderPaddingTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... arg0) {

            int padding = 0;
            // The loop stops before publishing a value at or past the offset, so the final
            // position comes only from onPostExecute.
            while ((padding -= 2) > headNotifyOffset) {
                publishProgress(padding);
                sleepMillis(3);
            }
            return headNotifyOffset;

        }

        @Override
        protected void onProgressUpdate(Integer... padding) {
            // headerView may be null by the time progress reaches the main thread, so every update
            // is checked.
            if (headerView != null) {
                headerView.setPadding(0, padding[0], 0, 0);
            }
        }

        @Override
        protected void onPostExecute(Integer padding) {
            if (headerView != null) {
                headerView.setPadding(0, padding, 0, 0);
            }
        }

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
     * 刷新数据
     */
    public void flushData() {
        if (isViewDestroyed()) {
            return;
        }
        // Only acts when no refresh is already running: it resets the list's refresh state, puts
        // it into refreshing, jumps to the top and hides the go-top button.
        if (refreshListView != null && !refreshListView.isRefreshing()) {
            refreshListView.onRefreshComplete();
            refreshListView.setRefreshing();
            refreshListView.getRefreshableView().setSelection(0);
            hideGoTop();
        }
    }

    /**
     * 在顶部和上次停留的位置之间切换
     */
    public void exchangeData() {
        if (isViewDestroyed()) {
            return;
        }
        if (refreshListView != null && refreshListView.getRefreshableView() != null) {
            // Away from the top it jumps to the top; at the top it returns to the first position
            // saved at the last idle scroll.
            if (refreshListView.getRefreshableView().getFirstVisiblePosition() != 0) {
                refreshListView.getRefreshableView().setSelection(0);
            } else {
                refreshListView.getRefreshableView().setSelection(savedFirstVisible);
            }
            hideGoTop();
        }
    }

    /**
     * 回到顶部
     */
    public void scrollTop() {
        if (isViewDestroyed()) {
            return;
        }
        if (refreshListView != null && refreshListView.getRefreshableView() != null) {

            // From far down it first jumps to position preloadCount (or to the item count if that
            // is smaller) so the smooth scroll to 0 stays short.
            if (refreshListView.getRefreshableView().getFirstVisiblePosition() > preloadCount) {
                refreshListView.getRefreshableView().setSelection(Math.min(adapter.getCount(), preloadCount));
            }
            refreshListView.getRefreshableView().smoothScrollToPosition(0);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isViewDestroyed()) {
            return;
        }
        // Uses the update endpoint only after a network reload has succeeded and the config
        // enables it; otherwise it reloads from page 1.
        if (hasFreshCache && autoRefreshEnabled) {
            pullUpdates();
        } else {
            page = 1;
            requestPage(true);
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isViewDestroyed()) {
            return;
        }
        // The page number is advanced before the request; past 100 no request is made, and after
        // 1000 ms MSG_ERROR_DATA shows a no-more-data toast and ends the refresh.
        page = page + 1;
        if (page > 100) {

            handler.sendEmptyMessageDelayed(MSG_ERROR_DATA, 1000);

        } else {
            requestPage(false);
        }

    }

    /**
     * Asks the update endpoint for new entries with a fresh HttpManager and merges them at the
     * top, leaving paging untouched.
     */
    private void pullUpdates() {
        if (isViewDestroyed()) {
            return;
        }
        // 判断当前页面是否是第一个页面,显示右上角Loading
        if (mainActivity.getCurrentFragmentIndex() == 0) {
            mainActivity.refreshButton.setVisibility(View.INVISIBLE);
            mainActivity.refreshProgress.setVisibility(View.VISIBLE);
        }
        ApiParams apiParams = new ApiParams();
        apiParams.addPublicParameter("album", "cms_update_list");
        new HttpManager().postByVolleyDelay(this, apiParams, new HttpCallback() {
            @Override
            public void onError(HttpException error, String msg) {
                if (isViewDestroyed()) {
                    return;
                }
                showHeaderNotify(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
                showState(3);
            }

            @Override
            public void onSuccess(String response) {
                if (isViewDestroyed()) {
                    return;
                }
                ImageBase data = null;
                try {
                    data = JSONObject.parseObject(response, ImageBase.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The same failure checks as parseAndShow; on failure only the header notice is
                // shown, and the list is left as it is.
                if (data == null || data.error != 0 || data.getData() == null || data.getData().getNewsLists() == null || data.getData().getNewsLists().size() == 0) {
                    showHeaderNotify("服务器错误");
                } else {
                    mergeUpdates(data.getData().getNewsLists());// 添加实体类到imgList
                }
                showState(3);
            }
        });
    }

    /**
     * Passes the update list to the DAO manager and works on the list it returns in its callback;
     * an empty result only shows a notice and refreshes.
     */
    private void mergeUpdates(final List<ImgList> list) {
        GreenDaoManager.getInstance().hasLoadImgs(mainActivity, list, new GreenDaoManager.QueryDBCallBack3() {

            @Override
            public void onSuccess(List<ImgList> listResult) {
                if (isViewDestroyed()) {
                    return;
                }
                if (listResult == null || listResult.size() == 0) {
                    showHeaderNotify("暂无最新数据，请稍后再试");
                    refreshAdapter();

                } else {
                    // When a marker already exists it is searched for among the first 20 items and
                    // moved to index 0; the new items inserted at index 0 below then sit above it.
                    if (hasUpdateMarker) {
                        // 删除及恢复标记
                        for (int i = 0; i < imgList.size()
                                && i < 20; i++) {
                            if (imgList.get(i).getType() == 5) {
                                ImgList item = imgList.remove(i);
                                imgList.add(0, item);
                                hasUpdateMarker = true;
                                break;
                            }
                        }

                    } else {
                        // First time: a new type-5 item becomes the marker dividing new entries
                        // from older ones.
                        ImgList updateMarker = new ImgList();
                        updateMarker.setType(5);
                        imgList.add(0, updateMarker);
                        hasUpdateMarker = true;
                    }

                    if (headerLayout != null && headerLayout.getVisibility() != View.GONE) {
                        headNotifyLayout.setVisibility(View.VISIBLE);
                        headerLayout.setVisibility(View.GONE);
                    }

                    if (listResult.size() != 0) {
                        imgList.addAll(0, listResult);
                    } else {
                        ImgList item = imgList.get(0);
                        if (item.getType() == 5) {
                            imgList.remove(0);
                        }
                    }

                    // Caps the list at 100 items by removing from index 100 until the size is 100;
                    // e.g. 103 items lose their last three.
                    int max = 100;
                    if (imgList.size() > max) {
                        while (max < imgList.size()) {
                            imgList.remove(max);
                        }
                    }

                    refreshAdapter();

                    showHeaderNotify("已为您推荐" + listResult.size() + "条更新");
                    // 持久化数据
                    persistIds(listResult);
                }
            }

        });
    }

    /**
     * Stores only the numeric ids, converted with ParseUtils, as NewsEntity rows.
     */
    private void persistIds(List<ImgList> list) {
        List<NewsEntity> newsEntities = new ArrayList<NewsEntity>();
        for (ImgList newsList : list
                ) {
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setId(ParseUtils.toInt(newsList.getId()));
            newsEntities.add(newsEntity);
        }
        GreenDaoManager.getInstance().saveNewsList(mainActivity, newsEntities, false);
    }

    private void showHeaderNotify(String content) {
        if (headerView == null) {
            return;
        }

        // 取消刷新loading
        if (mainActivity.getCurrentFragmentIndex() == 0) {
            mainActivity.refreshButton.setVisibility(View.VISIBLE);
            mainActivity.refreshProgress.setVisibility(View.INVISIBLE);
        }
        // Zero top padding shows the header notice fully before it is animated.
        headerView.setPadding(0, 0, 0, 0);
        if (!TextUtils.isEmpty(content)) {
            headNotifyText.setText(content);
            headNotifyText.setVisibility(View.VISIBLE);

            headNotifyText.clearAnimation();
            Animation showAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.listview_notify_show);
            headNotifyText.setAnimation(showAnim);
            headNotifyText.startAnimation(showAnim);

            headNotifyLayout.setVisibility(View.VISIBLE);
            // A pending slide-up is pushed back 2000 ms so the newest notice gets its full time;
            // this path returns before onRefreshComplete.
            if (handler.hasMessages(MSG_CLEAR_HEADER)) {
                handler.removeMessages(MSG_CLEAR_HEADER);
                handler.sendEmptyMessageDelayed(MSG_CLEAR_HEADER, 2000);
                return;
            } else {
                handler.sendEmptyMessageDelayed(MSG_CLEAR_HEADER, 2000);
            }
        } else {
            headNotifyLayout.setVisibility(View.GONE);
        }
        refreshListView.onRefreshComplete();

    }

    /**
     * First and last visible positions saved when scrolling goes idle, used by exchangeData and
     * loadVisibleImages.
     */
    int savedFirstVisible;
    private int lastVisiblePos;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
            if (isViewDestroyed()) {
                return;
            }
            // Positions are recorded only when the list comes to rest, not on every scroll frame.
            savedFirstVisible = refreshListView.getRefreshableView().getFirstVisiblePosition();

            lastVisiblePos = refreshListView.getRefreshableView().getLastVisiblePosition();
            // Reaching the bottom while idle, with no refresh or request running, loads the next
            // page as if the user had pulled up, with the footer shown.
            if (reachedBottom && !refreshListView.isRefreshing() && !loading) {
                reachedBottom = false;
                // 增加自动加载loading
                refreshListView.showFootView();
                onPullUpToRefresh(refreshListView);
            } else if (adapter.isFastScroll()) {
                adapter.setFastScroll(false);
                loadVisibleImages();
            }

        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isViewDestroyed()) {
            return;
        }
        // True when the last or second-to-last item is visible; e.g. 20 items, first visible 15, 4
        // visible gives 19 >= 19.
        reachedBottom = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);

        // 快速滑动监听
        // 如果一直是一个item的滚动，不认为是快速滑动
        if (firstVisibleItem == prevFirstVisible) {
            return;
        }

        long now = System.currentTimeMillis();
        long timediff = now - lastScrollTime;
        // Two item changes within 200 ms (5 * 40) turn on the adapter's fast-scroll mode.
        if (!adapter.isFastScroll() && timediff <= 5 * 40) {
            adapter.setFastScroll(true);
        }
        prevFirstVisible = firstVisibleItem;
        lastScrollTime = now;

        // The go-top button shows beyond position 5 and hides at positions 1 to 5; at position 0
        // its state is left unchanged.
        if (firstVisibleItem > preloadCount) {
            // 回到顶部
            showGoTop();
        } else if (firstVisibleItem > 0) {
            hideGoTop();
        }

    }

    private void showGoTop() {
        if (isViewDestroyed()) {
            return;
        }
        // Shows and animates only when not already visible, so repeated scroll events do not
        // restart the animation.
        if (goTopView != null && goTopView.getVisibility() != View.VISIBLE) {
            goTopView.setVisibility(View.VISIBLE);
            if (showAnim != null) {
                goTopView.setAnimation(showAnim);
                goTopView.startAnimation(showAnim);
            }
        }
    }

    private void hideGoTop() {
        if (isViewDestroyed()) {
            return;
        }
        if (goTopView != null && goTopView.getVisibility() == View.VISIBLE) {
            if (hideAnim != null) {
                goTopView.setAnimation(hideAnim);
                goTopView.startAnimation(hideAnim);
            }
            goTopView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads images from two rows before the saved first visible position up to, but not including,
     * the saved last visible one; e.g. first 5 and last 12 cover adapter items 3 to 11.
     */
    private void loadVisibleImages() {
        if (isViewDestroyed()) {
            return;
        }
        ImgList item;
        int startpos = Math.max(savedFirstVisible - 2, 0);
        int endpos = Math.min(adapter.getCount(), lastVisiblePos);
        for (; startpos < endpos; startpos++) {
            item = (ImgList) adapter.getItem(startpos);
            List<String> urls = item.getImgurls();
            if (urls == null || urls.size() == 0) {
                continue;
            }
            for (int i = 0; i < urls.size(); i++) {
                // Image views are found by a tag equal to their URL; rows that are no longer on
                // screen give null and are skipped.
                ImageView iv = (ImageView) refreshListView.findViewWithTag(urls.get(i));
                if (iv == null) {
                    continue;
                }
                adapter.loadBigImage(iv, urls.get(i));
            }
        }

    }

    /**
     * 缓存数据
     */
    private void saveCache(final String content) {
        // Writes the text on a background thread to the offline file derived from the list URL for
        // that page.
        if (content == null) {
            return;
        }
        final int cachePage = page;
        new Thread() {
            public void run() {
                // Skips the write if the view has been destroyed by the time the thread runs.
                if (isViewDestroyed()) {
                    return;
                }
                // page is read when saveCache is called, not when the thread runs.
                AppFileUtils.string2File(
                        content,
                        AppFileUtils.getOffFileByUrl(ApiUrls
                                .getNewsList(7, cachePage)));
            }

            ;
        }.start();
    }

    /**
     * 本地缓存数据读取,type为0时是首次加载，否则是网络请求失败后读取缓存
     */
    private void loadCachedPage(int type) {
        if (isViewDestroyed()) {
            return;
        }
        // Reads the offline file for the current page; an empty or missing file leads to the
        // branches below.
        String s = AppFileUtils.file2String(
                AppFileUtils.getOffFileByUrl(ApiUrls
                        .getNewsList(7, page)), "utf-8");
        if (TextUtils.isEmpty(s)) {
            // On first load with no cache the network is tried; after a failed request with no
            // cache the list is kept with a notice, or the error page is shown if it is empty.
            if (type == 0) {
                requestPage(true);
            } else {
                // A failed page with no cached copy is asked for again by the next pull-up.
                if (type == 2) {
                    page = page - 1;
                }
                if (imgList != null && imgList.size() != 0) {
                    showNotify(AppApplication.getApp().getString(
                            R.string.newsfragment_nonetwork));
                    showState(3);
                } else {
                    showState(1);
                }
            }
        } else {
            // The cached text goes through the same parsing as a network reply, with type used as
            // the applyResult flag.
            parseAndShow(true, s, type);
            if (type == 0) {
                // After showing cached items on first load, the list is put into its refreshing
                // state; after a failed request the no-network bar tells the user the data came
                // from the cache.
                flushData();
            } else {
                showNotify(AppApplication.getApp().getString(
                        R.string.newsfragment_nonetwork));
                showState(3);
            }
        }
    }

    /**
     * Called from outside to start loading; before the view exists it defers the start to
     * onCreateView, and afterwards it reloads only while the loading page is still showing.
     */
    public void loadData1() {
        if (rootView == null) {
            needsLoad = false;
        } else if (needsLoad) {
            // 从其它页面切换回当前时，如果加载页仍在显示，就重新加载
            if (loadView != null
                    && loadView.getVisibility() == View.VISIBLE) {
                initAnimations();
            }
        }
    }

}
