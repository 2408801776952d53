/*
 * Shows a pull-to-refresh list of games fetched page by page from the server's Game/index action,
 * topped by a banner header that is either one large image or an auto-scrolling pager with dot
 * indicators. Pull-down resets to page 1 and pull-up advances the page. Both go through
 * requestData, whose callback passes the reply to handleResponse, which clears the adapter on page
 * 1, refreshes the header through updateHeader and appends the rows. Download state from
 * GameDialogManager is copied onto each row before display, and the adapter stays registered with
 * that manager until onDestroy. A Timer posts to a Handler every five seconds to advance the
 * pager.
 */
package com.syletia.view.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syletia.adapter.NewGameListAdapter;
import com.syletia.app.R;
import com.syletia.bean.AppDownloadInfo;
import com.syletia.bean.GameList;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.NewsList;
import com.syletia.bean.NewsListEntity;
import com.syletia.callback.HttpCallback;
import com.syletia.customview.LoadView;
import com.syletia.customview.WrapViewPager;
import com.syletia.utils.DensityUtils;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.JumpHelper;
import com.syletia.utils.KeyboardUtils;
import com.syletia.utils.NewsParser;
import com.syletia.utils.SharePrefUtils;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.download.GameDialogManager;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.syletia.view.shop.adapter.ShopViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Inflated once in onCreateView and kept, so a recreated view hierarchy reuses it with its
	 * list and header intact.
	 */
	private View rootView;
	//列表控件
	private PullToRefreshListView listView;
	//加载动画控件
	private LoadView loadView;
	//网络请求参数
	private ApiParams requestParams;
	//网络请求工具类
	private HttpManager httpHelper;
	//新闻
	private NewsList newsList;
	//活动
	private Activity activity;
	/**
	 * Created on the first response that has rows and registered with GameDialogManager at the
	 * same time; it is null until then, which later code checks before clearing or notifying.
	 */
	private NewGameListAdapter adapter;
	//是否首次加载
	private boolean firstLoad = true;
	private RelativeLayout headerLayout;
	private LinearLayout iconsLayout;
	private WrapViewPager headerViewPager;
	private View headerView;
	private ImageView bigImageView;
	/**
	 * Zero-size header added on a first load without banners; it is filled with the banner header
	 * if banners arrive later, so the list's header count never changes.
	 */
	private LinearLayout headerHolder;
	/**
	 * Built by bindHeader for two or more banners; notifyListViewHeaderData reuses it with new
	 * pages when it exists.
	 */
	private ShopViewPagerAdapter pagerAdapter;
	
	/**
	 * Static, so it is shared by every instance; while false the handler ignores timer ticks and
	 * the pager stays put.
	 */
	public static boolean autoPlay = true;
	
	/**
	 * Both places that start a timer cancel the previous one first, and onPause cancels it too.
	 */
	private Timer autoScrollTimer;
	private NewsEntity selectedNews;
	/**
	 * While true, flushData does nothing; onResume clears it.
	 */
	boolean refreshPending = false;
	/**
	 * Set by setHelpViewGone and read only in initViews, so it must be set before the view is
	 * first created to change the help entry.
	 */
	boolean helpViewGone;
	
	/**
	 * 1-based page index sent with each request; pull-up increments it before the request, and
	 * failures step it back.
	 */
	private int page = 1;
	private final HttpCallback requestCallback = new HttpCallback() {

		@Override
		public void onError(HttpException error, String msg) {
			// Undo the pull-up increment so the next pull-up asks for the same page again, e.g. a
			// failed page 3 leaves page at 2; page 1 is never lowered.
			if (page > 1) page--;
			//新闻为空，展示无网络
			if (newsList == null) {
				// Nothing shown yet: the whole screen becomes the no-network page, whose retry
				// click reloads.
				loadView.showErrorPage(activity.getString(R.string.newsfragment_nonetwork));
			} else {
				// Data already shown: keep it, only toast and end the pull animation.
				showState(4);
			}
		}

		@Override
		public void onSuccess(String response) {
			handleResponse(response);
		}
	};

	//轮播图页面
	private final List<ImageView> pageViews = new ArrayList<ImageView>();

	//滚动图片控制句柄
	private final Handler autoScrollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Message 0 is the only one sent, by the auto-scroll TimerTask; the Handler runs it on
			// the thread that created the Handler, not on the Timer thread.
			if (msg.what == 0) {
				if (!autoPlay) {
					return;
				}
				// From the last page wrap back to page 0, otherwise step one page forward.
				if (headerViewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
					headerViewPager.setCurrentItem(0);
				} else {
					headerViewPager.setCurrentItem(headerViewPager.getCurrentItem() + 1);
				}
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates and starts the first load; later calls return the same view
		// without a new request.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_game_list, null);
			initViews(rootView);
			loadFirstPage();
		}
		return rootView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Kept as the context for strings, requests, created views and launched screens; the cast
		// requires the host to be an Activity.
		activity = (Activity) context;
	}

	/**
	 * Shows the loading page, then requests the current page, which starts at 1.
	 */
	private void loadFirstPage() {
		showState(2);
		reload();
	}

	private void initViews(View rootView) {
		//绑定控件
		listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
		//绑定控件
		rootView.findViewById(R.id.img_my_game).setOnClickListener(this);
		rootView.findViewById(R.id.img_game_help).setOnClickListener(this);

		// The help entry needs a stored rule URL and is hidden without one. With a URL and the
		// first-show flag still true, the red dot appears unless setHelpViewGone ran earlier; then
		// the help entry is hidden and the my-game icon swapped.
		if (TextUtils.isEmpty(SharePrefUtils.getSharePf("game_rule_url", ""))) {
			rootView.findViewById(R.id.re_game_help).setVisibility(View.GONE);
		}else if (SharePrefUtils.getSharePf("game_help_frist_show1", true)){
			if(helpViewGone){
				rootView.findViewById(R.id.re_game_help).setVisibility(View.GONE);
				((ImageView)rootView.findViewById(R.id.img_my_game)).setImageResource(R.drawable.game_topnav_download_nor1);
			}else{
				rootView.findViewById(R.id.game_help_red_point).setVisibility(View.VISIBLE);
			}
		}
		
		// A stored 1 means the my-game dot is due; clicking the icon stores 2 so it stays off.
		if(SharePrefUtils.getSharePf("my_game_frist_show", 0)==1){
			rootView.findViewById(R.id.my_game_red_point).setVisibility(View.VISIBLE);
		}
		
		//设置pulltoreflistview
		KeyboardUtils.initPullToRefreshListView(activity, listView);

		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The code treats positions 0 and 1 as header rows, so position 2 opens item 0 and
				// position 5 opens item 3; the offset stays valid because updateHeader adds
				// exactly one header. Taps on header rows clamp to item 0.
				int pos = position - 2;
				if(pos < 0){
					pos = 0;
				}
				selectedNews = (NewsEntity) adapter.getItem(pos);
				JumpHelper.jumpToNewsDetailActivity(activity, selectedNews);
			}
		});

		loadView = (LoadView) rootView.findViewById(R.id.loadView);
		// A tap on the load view and its retry button both run reload, which shows the loading
		// page and repeats the request for the current page.
		loadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				reload();
			}
		});
		// 无网络重试按钮
		loadView.setErrorPageClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reload();
			}
		});
	}

	public void setHelpViewGone(){
		helpViewGone=true;
	}
	//重新加载数据
	private void reload() {
		showState(2);
		requestData();
	}

	//刷新数据
	public void flushData() {
		
		
		// Does nothing before the view exists, while a refresh is pending or while one is already
		// running; otherwise it ends any refresh state, enters the refreshing state and scrolls
		// the list to its top.
		if(!refreshPending && listView != null ){
			if (listView.isRefreshing()) {
				return;
			}
			listView.onRefreshComplete();
			listView.setRefreshing();
			listView.getRefreshableView().setSelection(0);
		}
	}

	public void notifyData() {
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Restarting at page 1 makes handleResponse clear the adapter before adding the new rows.
		this.page = 1;
		requestData();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advanced before the request; onError and the failure branches of handleResponse step it
		// back.
		this.page ++;
		requestData();
	}

	//展示不同的加载进度状态：1 错误，2 加载中，4 无网络，其他为成功
	private void showState(int state) {
		// handleResponse passes 3 on success, which takes the default branch.
		switch (state) {
		case 1:
			loadView.setVisibility(View.VISIBLE);
			loadView.showErrorPage(activity.getString(R.string.detail_refresh));
			// Error page with the refresh text, and the pull animation is stopped.
			listView.onRefreshComplete();
			break;
		case 2:
			loadView.showLoadPage();
			break;
		case 4:
			ToastUtils.makeText("没有可用网络");
			listView.onRefreshComplete();
			break;
		default:
			loadView.showSuccess();
			listView.setVisibility(View.VISIBLE);
			listView.onRefreshComplete();
			break;
		}
	}
	//请求数据
	private void requestData() {
		// A fresh parameter set for each request carries controller, action, API version and the
		// current page as POST body fields.
		requestParams = new ApiParams();
		requestParams.addBodyParameter("controller", "Game");
		requestParams.addBodyParameter("action", "index");
		requestParams.addBodyParameter("apiVersion", "v1");
		requestParams.addBodyParameter("page", page);
		// One HttpManager is created lazily and reused for later requests.
		if (httpHelper == null) {
			httpHelper = new HttpManager();
		}
		// The loading page shows only while nothing is loaded; refreshes over a shown list rely on
		// the pull animation.
		if (newsList == null) {
			showState(2);
		}
		if (firstLoad) {
			httpHelper.postByVolley(activity, requestParams, requestCallback);
		} else {
			httpHelper.postByVolley(activity, requestParams, requestCallback);
		}
	}
	//处理返回数据
	private void handleResponse(String response) {
		// Missing data with nothing loaded gives the full error page; otherwise a toast.
		// error == 1 shows the error page or the server message.
		NewsListEntity resultEntity = NewsParser.parserNewsList(response);
		if (resultEntity == null || resultEntity.getData() == null) {
			if (newsList == null) {
				loadView.showErrorPage(activity.getString(R.string.newsfragment_nonetwork));
			} else {
				ToastUtils.makeText("服务器繁忙");
			}
			if (page > 1) page--;
			listView.onRefreshComplete();
		} else {
			if (1 == resultEntity.error) {
				if (newsList == null) {
					loadView.showErrorPage();
				} else {
					ToastUtils.makeText(resultEntity.msg);
				}
				if (page > 1) page--;
				listView.onRefreshComplete();
				return;
			}
			// Only a successful reply replaces newsList; the failure branches above keep the
			// previous one, which decides between error page and toast next time.
			newsList = resultEntity.getData();
			if (newsList == null) {
				showState(1);
			} else {
				List<NewsEntity> dataList = newsList.getNewsLists();
				// The manager gets the row list before the adapter sees it.
				GameDialogManager.getManager().upDataGameList(dataList);
				List<NewsEntity> bannerList = newsList.getFocusLists();
				// Page 1 is a fresh list, so old rows go before new ones are appended; later pages
				// append.
				if(adapter != null && page == 1){
					adapter.clearDatas();
				}
				// Must run before firstLoad is cleared below, because updateHeader adds a header
				// view only while firstLoad is true.
				updateHeader(bannerList);
				showState(3);
				firstLoad = false;
				// Copies known download state onto the rows before they reach the adapter.
				updateDownloadStates(dataList);
				if (dataList != null && dataList.size() > 0) {
					// The first rows create the adapter, attach it and register it for download
					// updates; an empty page leaves the list unchanged.
					if (adapter == null) {
						adapter = new NewGameListAdapter(activity);
						adapter.setListView(listView);
						adapter.addNewDatas(dataList);
						listView.setAdapter(adapter);
						GameDialogManager.getManager().addListener(adapter);
					} else {
						adapter.addNewDatas(dataList);
						adapter.notifyDataSetChanged();
					}
				}
				listView.onRefreshComplete();
			}
		}
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the adapter registered in handleResponse; adapter is still null if no rows
        // ever arrived.
        GameDialogManager.getManager().removeListener(adapter);
    }

    /**
     * Matches each row's game to a tracked download by its download URL, copies that download's
     * state and progress onto the game, and links the download info back to the displayed game
     * object. Rows without a game or without a tracked download are left as they are.
     */
    private void updateDownloadStates(List<NewsEntity> dataList){
        if(dataList == null){
            return;
        }
        for(NewsEntity entity : dataList){
            if(entity.getGameList() != null){
                AppDownloadInfo downloadInfo = GameDialogManager.getManager().getDownLoadInfo(entity.getGameList().getDownloadUrl());
                if(downloadInfo != null){
                    entity.getGameList().setState(downloadInfo.getState());
                    entity.getGameList().setLoadProgress(downloadInfo.getLoadProgress());
                    downloadInfo.setGameList(entity.getGameList());
                }
            }
        }
    }

	/**
	 * On first load exactly one header view is added: the banner header, or a 0x0 placeholder when
	 * there are no banners. This keeps the header count fixed for the click offset. Later loads
	 * update the existing header, or fill the placeholder when no header exists yet.
	 */
	private void updateHeader(List<NewsEntity> bannerList) {
		if(bannerList != null && bannerList.size() > 0 ){
			if(firstLoad){
				View rootView = createHeaderView(bannerList);
				listView.getRefreshableView().addHeaderView(rootView);
			}else if(headerView == null){
				headerHolder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				headerHolder.addView(createHeaderView(bannerList), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}else{
				// A header exists, so it is rebound to the new banners.
				notifyListViewHeaderData(bannerList);
			}
		}else{
			// Later loads without banners leave the existing header as it is.
			if(firstLoad){
				headerHolder = new LinearLayout(activity);
				headerHolder.setLayoutParams(new AbsListView.LayoutParams(0, 0));
				listView.getRefreshableView().addHeaderView(headerHolder);
			}
		}
		listView.onRefreshComplete();
	}
	
	/**
	 * Rebinds the existing header to new banners and picks the mode switch by whether the big
	 * image is hidden. updateHeader calls it only with a non-empty list; a null list is not
	 * handled.
	 */
	public void notifyListViewHeaderData(List<NewsEntity> hesderData){
		if(hesderData.size() == 1 ){
			// One banner needs no scrolling, so the timer stops.
			if (autoScrollTimer != null){
				autoScrollTimer.cancel();
			}
			// Coming from pager mode: clear and hide the pager and dots, then set up the big image
			// with its size, click id and listener, as bindHeader does for one banner.
			if(bigImageView.getVisibility() == View.GONE){
				headerViewPager.setAdapter(null);
				headerViewPager.setVisibility(View.GONE);
				iconsLayout.setVisibility(View.GONE);
				bigImageView.setVisibility(View.VISIBLE);
				bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				GameList mGameList = hesderData.get(0).getGameList();
				bigImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				DisplayUtils.changeViewAuto1280(bigImageView, 1280, 570);
				bigImageView.setTag(mGameList);
				bigImageView.setId(R.id.click_bigimage);
				bigImageView.setOnClickListener(this);
				String largePicUrl = mGameList.getLargeIcon();
				ImageLoader.getInstance().displayImage(largePicUrl, bigImageView, ImageOptionsUtils.getBigImageOptions());
			}else{
				headerViewPager.setVisibility(View.GONE);
				iconsLayout.setVisibility(View.GONE);
				bigImageView.setVisibility(View.VISIBLE);
				GameList mGameList = hesderData.get(0).getGameList();
				bigImageView.setTag(mGameList);
				String largePicUrl = mGameList.getLargeIcon();
				ImageLoader.getInstance().displayImage(largePicUrl, bigImageView, ImageOptionsUtils.getBigImageOptions());
			}
		}else if(hesderData.size() > 1 ){
			headerViewPager.setVisibility(View.VISIBLE);
			iconsLayout.setVisibility(View.VISIBLE);
			// The pager is already in use: rebuild the dots and pages and reuse pagerAdapter if it
			// exists. From big-image mode, createHeaderView rebinds instead. headerView exists by
			// now, so nothing is inflated again.
			if(bigImageView.getVisibility() == View.GONE){
				if (autoScrollTimer != null){
					autoScrollTimer.cancel();
				}
				// Old dots go first because createIndicators only appends.
				iconsLayout.removeAllViews();
				createIndicators(hesderData);
				fillPageViews(hesderData);
				if(pagerAdapter != null){
					// The existing adapter gets the new pages and dots, and the timer restarts
					// with the same five-second delay and period.
					pagerAdapter.setNewData(pageViews,iconsLayout);
					pagerAdapter.notifyDataSetChanged();
					autoScrollTimer = new Timer();
					autoScrollTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							autoScrollHandler.sendEmptyMessage(0);
						}
					}, 5000L, 5000L);
				}else{
					// No adapter yet: bindHeader builds one and starts the timer.
					bindHeader(hesderData, iconsLayout, bigImageView);
				}
			}else{
				createHeaderView(hesderData);
			}
		}else{
			// Empty list: hide the whole header content.
			iconsLayout.setVisibility(View.GONE);
			headerViewPager.setVisibility(View.GONE);
			bigImageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Inflates the header views only once and binds them. Later calls rebind the existing
	 * views.
	 */
	private View createHeaderView(List<NewsEntity> bannerList){
		// Views are looked up once and kept in fields that the other header methods use.
		if(headerView == null){
			headerView = LayoutInflater.from(activity).inflate(R.layout.shop_grid_header, null);
			headerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_header);
			headerViewPager = (WrapViewPager) headerView.findViewById(R.id.header_wrapviewpager);
			iconsLayout = (LinearLayout) headerView.findViewById(R.id.ll_icons);
			bigImageView = (ImageView) headerView.findViewById(R.id.iv_oneimage);
		}
		bindHeader(bannerList, iconsLayout, bigImageView);
		return headerView;
	}

	/**
	 * 绑定头布局控件
	 * @param banners 轮播图或大图数据
	 */
	private void bindHeader(List<NewsEntity> banners, LinearLayout iconsLayout, ImageView bigImageView) {
		if (null != banners && banners.size() > 0) {
			if (1 == banners.size()) {
				headerViewPager.setVisibility(View.GONE);
				iconsLayout.setVisibility(View.GONE);
				bigImageView.setVisibility(View.VISIBLE);
				bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				GameList mGameList = banners.get(0).getGameList();
				bigImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				DisplayUtils.changeViewAuto1280(bigImageView, 1280, 570); //动态适配
				bigImageView.setTag(mGameList);
				// The id is replaced so clicks reach onClick's click_bigimage case, which reads
				// the GameList from the tag.
				bigImageView.setId(R.id.click_bigimage);
				bigImageView.setOnClickListener(this);
				String largePicUrl = mGameList.getLargeIcon();
				ImageLoader.getInstance().displayImage(largePicUrl, bigImageView, ImageOptionsUtils.getBigImageOptions());
			} else {
				headerViewPager.setVisibility(View.VISIBLE);
				iconsLayout.setVisibility(View.VISIBLE);
				bigImageView.setVisibility(View.GONE);
				// 停止自动轮播
				if (null != autoScrollTimer) {
					autoScrollTimer.cancel();
				}
				//移出icon
				iconsLayout.removeAllViews();
				//添加icon
				for (int i = 0; i < banners.size(); i++) {
					ImageView imageView = new ImageView(activity);
					// Dots are 7 by 5 dp; the first is then given the selected drawable at 8 by 6
					// dp.
					imageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(activity, 7), DensityUtils.dip2px(activity, 5)));
					imageView.setImageResource(R.drawable.news_pic_normal);
					iconsLayout.addView(imageView);
				}
				//填充轮播图控件
				fillPageViews(banners);
				//设置icon效果
				((ImageView) iconsLayout.getChildAt(0)).setImageResource(R.drawable.news_pic_select);
				iconsLayout.getChildAt(0).setLayoutParams(
						new LinearLayout.LayoutParams(DensityUtils.dip2px(activity, 8), DensityUtils.dip2px(activity, 6)));
				// 动态适配
				DisplayUtils.changeViewAuto1280(headerViewPager, 1280, 570);
				//加载数据源
				pagerAdapter = new ShopViewPagerAdapter(pageViews, iconsLayout, headerViewPager, activity);
				headerViewPager.setAdapter(pagerAdapter);
				headerViewPager.setOnPageChangeListener(pagerAdapter);
				// Page 0 is the copy of the last banner made by fillPageViews, so page 1 is the
				// first real banner.
				headerViewPager.setCurrentItem(1);

				// First advance after 5 s, then every 5 s; each tick only posts message 0 to the
				// handler.
				autoScrollTimer = new Timer();
				autoScrollTimer
						.schedule(new TimerTask() {
							@Override
							public void run() {
								autoScrollHandler.sendEmptyMessage(0);
							}
						}, 5000L, 5000L);
			}
		} else {
			iconsLayout.setVisibility(View.GONE);
			headerViewPager.setVisibility(View.GONE);
			bigImageView.setVisibility(View.GONE);
		}
	}

	//生成ICON
	private void createIndicators(List<NewsEntity> banners) {
		// Appends one normal dot per banner without clearing iconsLayout, then marks the first
		// child selected and larger; callers remove old dots first.
		for (int i = 0; i < banners.size(); i++) {
			ImageView imageView = new ImageView(activity);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(activity, 7), DensityUtils.dip2px(activity, 5)));
			imageView.setImageResource(R.drawable.news_pic_normal);
			iconsLayout.addView(imageView);
		}
		if (iconsLayout.getChildCount() != 0 && iconsLayout.getChildAt(0)!= null) {
			((ImageView) iconsLayout.getChildAt(0)).setImageResource(R.drawable.news_pic_select);
			iconsLayout.getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(activity, 8), DensityUtils.dip2px(activity, 6)));
		}
	}
	//填充轮播图
	private void fillPageViews(List<NewsEntity> banners) {
		// Rebuilt each time with two extra wrap pages: for banners A, B, C the pages are C, A, B,
		// C, A. Each page carries its GameList as tag and loads its large icon; callers pass two
		// or more banners.
		pageViews.clear();
		for (int i = 0; i < banners.size() + 2; ++i) {
			if (0 == i) {
				ImageView item = new ImageView(activity);
				item.setScaleType(ImageView.ScaleType.FIT_XY);
				GameList mGameList = banners.get(banners.size() - 1).getGameList();
				item.setTag(mGameList);
				String largePicUrl = mGameList.getLargeIcon();
				ImageLoader.getInstance().displayImage(largePicUrl, item, ImageOptionsUtils.getBigImageOptions());
				pageViews.add(item);
			} else if (0 < i && i < banners.size() + 1) {
				ImageView item = new ImageView(activity);
				item.setScaleType(ImageView.ScaleType.FIT_XY);
				GameList mGameList = banners.get(i -1).getGameList();
				item.setTag(mGameList);
				String largePicUrl = mGameList.getLargeIcon();
				ImageLoader.getInstance().displayImage(largePicUrl, item, ImageOptionsUtils.getBigImageOptions());
				pageViews.add(item);
			} else {
				ImageView item = new ImageView(activity);
				item.setScaleType(ImageView.ScaleType.FIT_XY);
				GameList mGameList = banners.get(0).getGameList();
				item.setTag(mGameList);
				String largePicUrl = mGameList.getLargeIcon();
				ImageLoader.getInstance().displayImage(largePicUrl, item, ImageOptionsUtils.getBigImageOptions());
				pageViews.add(item);
			}
		}

	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops auto-scroll while the fragment is paused.
		if (autoScrollTimer != null) {
			autoScrollTimer.cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables flushData after a pause.
		refreshPending = false;
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Banner tap: the tagged game is wrapped in a NewsEntity marked "is_new_app" for the
		// detail screen, and a statistics event is logged.
		case R.id.click_bigimage:
			GameList gameList = (GameList) v.getTag();
			NewsEntity mEntity = new NewsEntity();
			mEntity.setGameList(gameList);
			mEntity.setNewsAttribute("is_new_app");  //设置显示为游戏
			JumpHelper.jumpToNewsDetailActivity(activity, mEntity);
			StatService.onEvent(this.activity, "1193", "游戏banner", 1);
			break;
		case R.id.img_my_game:
			// First visit hides the my-game dot and stores 2 so initViews won't show it again.
			if(SharePrefUtils.getSharePf("my_game_frist_show", 0)==1){
				rootView.findViewById(R.id.my_game_red_point).setVisibility(View.INVISIBLE);
				SharePrefUtils.saveSharePf("my_game_frist_show", 2);
			}
			
			activity.startActivity(new Intent(activity, MyGameListActivity.class));
			break;
		case R.id.img_game_help:
			// First visit hides the help dot and clears the first-show flag; the help screen then
			// opens with the stored rule URL.
			if(SharePrefUtils.getSharePf("game_help_frist_show1", true)){
				rootView.findViewById(R.id.game_help_red_point).setVisibility(View.INVISIBLE);
				SharePrefUtils.saveSharePf("game_help_frist_show1", false);
			}
			
			Intent intent = new Intent(activity, PayDetailsActivity.class);
			NewsEntity entity = new NewsEntity();
			entity.setNewsAttribute("is_gamerenwu");
			entity.getOtherData().setUrl(SharePrefUtils.getSharePf("game_rule_url", ""));
			intent.putExtra("news", entity);
			activity.startActivity(intent);
		}
	}
	
	public void setMyGameRedPointVisiable(){
		// Ignored before the view exists; nothing is stored, so a view created later follows the
		// stored preference.
		if(rootView!=null){
			rootView.findViewById(R.id.my_game_red_point).setVisibility(View.VISIBLE);
		}
	}
}
