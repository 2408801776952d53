/*
 * Shows one channel's news in a pull-to-refresh list, with an auto-advancing focus-image pager as
 * the list header. Items come from the server or from a file cache kept per channel and page. Both
 * sources pass through handleNewsResponse, which parses the data, rewrites the page-1 cache and
 * hands the list to applyNewsListByMode, where a MODE_* constant picks between replacing and
 * appending. A separate pullRefresh request instead merges new items at the top through
 * mergeRefreshedNews. uiHandler queues the main-thread steps: the first data pass, hiding the
 * notice bar and collapsing the header. Nearly every method returns early once onDestroy has
 * nulled rootView, which is the shared released flag. The host activity must be a MainActivity,
 * whose listView and refreshProgress this class toggles.
 */
package com.syletia.view.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.CustomConfig;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.appupdate.utils.ChannelUtils;
import com.syletia.AppApplication;
import com.syletia.adapter.NewsListAdapter;
import com.syletia.adapter.NewsPicPagerAdapter;
import com.syletia.adnew.AdDisplayHelper;
import com.syletia.ad.AdManager;
import com.syletia.app.R;
import com.syletia.bean.ADMierBean;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.NewsList;
import com.syletia.bean.NewsListEntity;
import com.syletia.bean.UserInfo;
import com.syletia.bean.ad.AdConfig;
import com.syletia.callback.HttpCallback;
import com.syletia.listener.LoginCallback;
import com.syletia.config.ApiUrls;
import com.syletia.config.AppConfig2;
import com.syletia.config.AppData;
import com.syletia.customview.CornerImageView;
import com.syletia.customview.LoadView;
import com.syletia.customview.MyViewPager;
import com.syletia.customview.NewsListImageView;
import com.syletia.greendao.GreenDaoManager;
import com.syletia.room.AppDatabase;
import com.syletia.room.bean.ReadHistory;
import com.syletia.utils.ActivityTimeTracker;
import com.syletia.utils.AppFileUtils;
import com.syletia.utils.DensityUtils;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ErrorLogUtils;
import com.syletia.utils.EventTracker;
import com.syletia.utils.ImageLoader;
import com.syletia.utils.JsonHelper;
import com.syletia.utils.JumpHelper;
import com.syletia.utils.KeyboardUtils;
import com.syletia.utils.Logger;
import com.syletia.utils.LoginManager;
import com.syletia.utils.NewsParser;
import com.syletia.utils.ParseUtils;
import com.syletia.utils.SharePrefUtils;
import com.syletia.utils.TimeUtils;
import com.syletia.utils.VideoScrollHelper;
import com.syletia.utils.download.GameDialogManager;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.videoplayer.JCVideoPlayer;
import com.syletia.videoplayer.VideoPlaybackFlags;
import com.syletia.view.MainActivity;
import com.syletia.view.login.LoginStateNotifier;
import com.syletia.view.news.ReadRecordStore;
import com.syletia.view.user.task.XiaoMiActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewsFragment extends Fragment implements OnClickListener, OnScrollListener, OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * 1-based page sent as "page" and used to pick the cache file. It is reset to 1 for a full
	 * reload, raised by one on each pull-up, and capped at 2000 by onPullUpToRefresh.
	 */
	private int pageNumber;
	/**
	 * Read from the "id" argument. Channel 1 is special: it loads as soon as its view is created,
	 * shows the focus header whenever indicator dots exist, and always takes the pullRefresh path
	 * once a list is loaded.
	 */
	int channelId;
	PullToRefreshListView listView;
	/**
	 * Backing list handed to NewsListAdapter when it is created. Later loads change this list in
	 * place and then notify the adapter.
	 */
	List<NewsEntity> newsEntities;
	// 普通新闻的适配器
	NewsListAdapter newsAdapter;
	private LoadView loadView;
	private RelativeLayout notifyView;
	private TextView notifyText;
	/**
	 * Stays true by default. loadData sets it to false when called before the view exists, so that
	 * onCreateView starts loading itself.
	 */
	private boolean needsReload = true;
	/**
	 * Read once in onCreate from the app config file. Together with newsListLoaded it decides
	 * whether a pull-down uses the pullRefresh request.
	 */
	private boolean pullRefreshEnabled;
	private Animation returnAnimation;
	private View rootView;
	private NewsEntity topNews; // 置顶的新闻
	private RelativeLayout headNotifyView;
	private TextView headNotifyText;
	private RelativeLayout headReturnView;
	/**
	 * Negative of the header notice's layout height. HeaderPaddingTask slides the header's top
	 * padding from 0 down to this value, which moves the notice out of view.
	 */
	private int headerHideOffset;

	private Handler focusHandler; // 焦点图Handler
	private Timer focusTimer; // 焦点图定时器
	View headerView;
	// adapter 头部焦点图
	private RelativeLayout focusHeaderLayout; // 焦点图头布局
	/**
	 * Set while a request or a cache pass is in progress. It blocks the error-page retry and the
	 * load-more that runs when scrolling stops.
	 */
	boolean isLoading;
	private ImageView goTopView;
	private Animation goTopShowAnim;
	private Animation goTopHideAnim;
	/**
	 * Set by onScroll when the last visible row is at or next to the end. onScrollStateChanged
	 * consumes it when the list goes idle.
	 */
	private boolean shouldLoadMore;
	int firstVisibleItem;
	private int lastVisibleItem;
	/**
	 * First visible position recorded at the last scroll idle. exchangeData and loadVisibleImages
	 * use it.
	 */
	int savedFirstVisible;
	private final int pageSize = 10;
	MainActivity mainActivity;
	String categoryText;
	/**
	 * Cleared on the first MODE_NORMAL load whose first item is not marked "is_top", so the scan
	 * for topNews runs only until then.
	 */
	private boolean scanForTopNews = true;
	/**
	 * Reads the channel arguments and the pull-refresh flag. A missing bundle leaves channelId 0
	 * and both boolean flags false.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = this.getArguments();
		pageNumber = 1;
		pullRefreshEnabled = AppApplication.getApp().getAppConfigFile().getBoolean(AppConfig2.newsListPullRefreshKey, false);
		if (data != null) {
			categoryText = data.getString("text", "");
			channelId = data.getInt("id", 0);
			loadNewsOnStart = data.getBoolean("loadNews", false);
			isBottomNav =data.getBoolean("is_bottom_nav",false);
		}
	}

	/**
	 * The cast requires the host to be a MainActivity. The field is used for inflation, string
	 * lookups and that activity's own list and progress views.
	 */
	public void onAttach(Activity activity) {
		mainActivity = (MainActivity) activity;
		super.onAttach(activity);
	}

	public PullToRefreshListView getmListView() {
		return listView;
	}

	public void setmListView(PullToRefreshListView mListView) {
		this.listView = mListView;
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@SuppressLint("NewApi")
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// rootView is created once per fragment instance and is not cleared in onDestroyView, so a
		// recreated view reuses it and skips all of this setup.
		if (rootView == null) {
			ActivityTimeTracker.getInstence().saveActivityTime("NewsFragment-onCreateView");
			rootView = inflater.inflate(R.layout.news_fragment, container, false);

			//区分底部是否是新闻
			if(isBottomNav){
				rootView = inflater.inflate(R.layout.bottom_nav_news_fragment, container, false);
			}else {
				rootView = inflater.inflate(R.layout.news_fragment, container, false);
			}
			listView = (PullToRefreshListView) rootView.findViewById(R.id.mListView);
			loadView = (LoadView) rootView.findViewById(R.id.loadView);
			notifyView = (RelativeLayout) rootView.findViewById(R.id.notify_view);
			notifyText = (TextView) rootView.findViewById(R.id.notify_view_text);
			// Retry on the error page: ignored while a load is running, otherwise it restarts the
			// cache-then-network load and refreshes the guest user's info.
			loadView.setErrorPageClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isLoading) {
						return;
					}
					startLoading();
					refreshUserInfo();
				}
			});
			// 设置listView的条目监听器
			listView.setOnItemClickListener(this);
			// 监听滚动
			listView.setOnScrollListener(this);
			KeyboardUtils.initPullToRefreshListView(getActivity(), listView);

			listView.setOnRefreshListener(this);
			// Loads now when loadData was called before the view existed (needsReload false), or
			// for channel 1. Other channels wait for loadData.
			if (!needsReload || channelId == 1) {
				needsReload = true;
				startLoading();
			}
			// Band in which VideoScrollHelper tracks playing items: 165 dp above and below the
			// screen's middle. For a 1920 px screen at density 3, 165 dp is 495 px, giving 465 to
			// 1455.
			int startY = ScreenUtils.getScreenHeight() / 2 - SizeUtils.dp2px(165);
			int endY = ScreenUtils.getScreenHeight() / 2 + SizeUtils.dp2px(165);
			videoScrollHelper = new VideoScrollHelper(R.id.videoItemPlayer,startY,endY);

			//删除列表中的广告
			LiveEventBus
					.get("delNewsListAd", Integer.class)
					.observe(this, new Observer<Integer>() {
						@Override
						public void onChanged(@Nullable Integer position) {
							Logger.e("delNewsListAd" + position);
							if (position != null && position > 0) {
								if (newsAdapter == null) {
									return;
								}
								NewsEntity removeEntity = (NewsEntity) newsAdapter.getItem(position);
								if (removeEntity == null) {
									return;
								}
								List<NewsEntity> list = newsAdapter.getList();
								if (CollectionUtils.isNotEmpty(list)) {
									if (list.contains(removeEntity)) {
										LogUtils.e("remove1", list.size());
										list.remove(removeEntity);
										LogUtils.e("remove2", list.size());
										newsAdapter.notifyDataSetChanged();
										LogUtils.e("remove3", list.size());
									}
								}
							}
						}
					});
		}
		return rootView;
	}

	/**
	 * Triggers a load for channels other than 1. Before the view exists it only records the
	 * request. Afterwards it loads only while the loadView is visible (visibility 0), that is,
	 * while nothing has been shown yet.
	 */
	public void loadData() {
		if (channelId == 1) {
			return;
		}
		if (rootView == null) {
			needsReload = false;
			return;
		}
		if (!needsReload || loadView == null || loadView.getVisibility() != 0) {
			return;
		}
		startLoading();
	}

	/**
	 * Shows the loading page, then tries the cache in MODE_PROGRESS. applyCachedNews either shows
	 * the cached list or posts MSG_INIT_DATA, which leads to the network request. The go-top
	 * animations load last; a failure there only leaves them null.
	 */
	private void startLoading() {
		if (isViewReleased()) {
			return;
		}
		needsReload = true;
		isLoading = true;
		showViewState(2);
		applyCachedNews(MODE_PROGRESS);
		try {
			goTopShowAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.listview_top_btn);
			goTopHideAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.listview_top_hint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a marker with the current time to the "debug" log through ParseUtils.
	 */
	private void logDebug(String markText) {
		ParseUtils.log("debug", "--------" + markText + "--------" + System.currentTimeMillis());
	}

	/**
	 * 创建焦点图头部
	 */
	private void buildFocusHeader(List<NewsEntity> entities) {
		if (isViewReleased()) {
			return;
		}
		headerView = mainActivity.getLayoutInflater().inflate(R.layout.news_list_header, null);
		focusHeaderLayout = (RelativeLayout) headerView.findViewById(R.id.re_header);
		headNotifyView = (RelativeLayout) headerView.findViewById(R.id.head_notify_view);
		headReturnView = (RelativeLayout) headerView.findViewById(R.id.head_return_view);
		// Uses the declared layout height, not a measured one. A height of WRAP_CONTENT (-2) gives
		// an offset of 2.
		headerHideOffset = headNotifyView.getLayoutParams().height * -1;
		headNotifyText = (TextView) headerView.findViewById(R.id.head_notify_view_text);
		TextView text = (TextView) headerView.findViewById(android.R.id.text1);
		ViewGroup viewGroup = (ViewGroup) headerView.findViewById(android.R.id.widget_frame);
		final MyViewPager viewPager = (MyViewPager) headerView.findViewById(R.id.newsPic_ViewPager);

		// 插入焦点图大广告
		AdManager.getInstance().insertImgFocus(entities, mainActivity);

		// Return button: hides the notices and resets to a first-load state. Clearing
		// newsListLoaded and hasReadMarker makes the next pull-down a full page-1 reload. It also
		// cancels any pending header collapse and restores the padding before refreshFromCache.
		headReturnView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				headReturnView.setVisibility(View.GONE);
				headNotifyView.setVisibility(View.GONE);
				needsReload = true;
				isLoading = true;
				newsListLoaded = false;
				hasReadMarker = false;
				if (channelId > 1) {
					focusHeaderLayout.setVisibility(View.GONE);
				}
				if (headerView != null) {
					if (headerView.getAnimation() != null) {
						headerView.getAnimation().cancel();
					}
					headerView.setPadding(0, 0, 0, 0);
				}
				if (uiHandler != null) {
					uiHandler.removeMessages(MSG_FLUSH_DATA_DELAY);
				}
				refreshFromCache();
				MobclickAgent.onEvent(mainActivity, "1157", "示例要闻");
			}
		});
		if (entities != null && entities.size() > 0) {
			if (channelId == 1) {
				focusHeaderLayout.setVisibility(View.VISIBLE);
			}
			ArrayList<View> viewItems = new ArrayList<View>();
			LinearLayout.LayoutParams layoutParams;
			for (int i = 0; i < entities.size(); i++) {
				NewsEntity newsEntity = entities.get(i);
				// A page is made for entities with adType 0, and always for index 0, which also
				// gets the leading wrap copy. Other ad types get a dot but no page.
				if (newsEntity.getAdType() == 0 || i == 0) {
					if (i == 0) {
						NewsListImageView imageView = new NewsListImageView(mainActivity);
						LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						imageView.setLayoutParams(params);
						imageView.setScaleType(ScaleType.CENTER_CROP);
						imageView.setTag(entities.get(entities.size() - 1));
						NewsEntity tempEntity = entities.get(entities.size() - 1);
						if (tempEntity.getPicList().size() > 0) {
							ImageLoader.getInstance().loadBigImage(imageView, tempEntity.getPicList().get(0));
						}
						viewItems.add(imageView);
					}
					NewsListImageView imageView = new NewsListImageView(mainActivity);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					imageView.setTag(entities.get(i));
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					imageView.setLayoutParams(params);
					NewsEntity tempEntity = entities.get(i);
					if (tempEntity.getPicList().size() > 0) {
						ImageLoader.getInstance().loadBigImage(imageView, tempEntity.getPicList().get(0));
					}
					viewItems.add(imageView);
				}
				// One 7x5 dp indicator dot per entity, added to widget_frame. The first dot is
				// later enlarged to 8x6 dp and given the selected drawable.
				ImageView tempImageView = new ImageView(mainActivity);
				layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(mainActivity, 7), DensityUtils.dip2px(mainActivity, 5));
				tempImageView.setLayoutParams(layoutParams);
				tempImageView.setImageResource(R.drawable.news_pic_normal);
				viewGroup.addView(tempImageView);
			}
			NewsListImageView imageView = new NewsListImageView(mainActivity);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView.setTag(entities.get(0));
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			NewsEntity tempEntity = entities.get(0);
			if (tempEntity.getPicList().size() > 0) {
				ImageLoader.getInstance().loadBigImage(imageView, tempEntity.getPicList().get(0));
			}
			viewItems.add(imageView);
			final NewsPicPagerAdapter adapter = new NewsPicPagerAdapter(viewItems, viewGroup, entities, text, mainActivity, viewPager);
			viewPager.setAdapter(adapter);
			// Index 1 is the first real entity, because index 0 holds the copy of the last one.
			viewPager.setCurrentItem(1);
			viewPager.setOnPageChangeListener(adapter);

			text.setText(entities.get(0).getTitle());
			((ImageView) viewGroup.getChildAt(0)).setImageResource(R.drawable.news_pic_select);
			layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(mainActivity, 8), DensityUtils.dip2px(mainActivity, 6));
			viewGroup.getChildAt(0).setLayoutParams(layoutParams);
			DisplayUtils.changeImageHW(viewPager, 241, 491);
			// Advances one page on each message 0 and wraps to 0 after the last index. With five
			// pages it cycles 1, 2, 3, 4, 0.
			focusHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 0) {
						if (NewsFragment.this.isViewReleased()) {
							return;
						}
						if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
							viewPager.setCurrentItem(0);
						} else {
							viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
						}
					}
				}
			};
			// Daemon timer firing every 5000 ms after a first 5000 ms delay. It runs off the main
			// thread, so it only posts to focusHandler, which was created on the main thread and
			// moves the pager there.
			focusTimer = new Timer(true);
			focusTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// 每隔5秒钟发送一次焦点图的消息到handle
					focusHandler.sendEmptyMessage(0);
				}
			}, 5000, 5000);
		} else {
			// 没有焦点图数据的时候则不显示焦点图
			focusHeaderLayout.setVisibility(View.GONE);
		}
		// The header is added once, since updateFocusHeader calls this method only while
		// headerView is null.
		listView.getRefreshableView().addHeaderView(headerView);
	}

	/**
	 * Posts MSG_INIT_DATA first, so after the cached list is shown the handler still refreshes
	 * from the network or, if the list is empty, starts a page-1 request. A cached list is
	 * rendered in MODE_PROGRESS and the list plays the top-return animation.
	 */
	private void refreshFromCache() {
		uiHandler.sendEmptyMessage(MSG_INIT_DATA);
		try {
			returnAnimation = AnimationUtils.loadAnimation(mainActivity, R.anim.top_return);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isViewReleased()) {
			return;
		}
		// The cache file is keyed by the request URL for this channel and the current page.
		final String cacheData = AppFileUtils.file2String(AppFileUtils.getOffFileByUrl(ApiUrls.getNewsList(channelId, pageNumber)), "utf-8");
		if (TextUtils.isEmpty(cacheData)) {
			uiHandler.sendEmptyMessage(MSG_INIT_DATA);
			return;
		}
		// 展现缓存数据
		handleNewsResponse(null, null, cacheData, MODE_PROGRESS);
		listView.onRefreshComplete();
		if (returnAnimation != null) {
			listView.setAnimation(returnAnimation);
			listView.startAnimation(returnAnimation);
		}
		loadNewsOnStart = false;
	}

	/**
	 * Refills the existing header in place: it cancels the old timer so only one timer drives a
	 * pager, clears re_header, and adds a newly inflated header layout built the same way as
	 * buildFocusHeader. Here pages are kept for every entity whose adType is not 1, not only for
	 * adType 0.
	 */
	private void rebuildFocusHeader(List<NewsEntity> entities) {
		if (isViewReleased()) {
			return;
		}
		if (entities != null && entities.size() > 0 && headerView != null) {
			if (focusTimer != null) {
				focusTimer.cancel();
			}
			focusHeaderLayout = (RelativeLayout) headerView.findViewById(R.id.re_header);
			focusHeaderLayout.removeAllViews();
			View svc = mainActivity.getLayoutInflater().inflate(R.layout.news_list_header, null);
			ArrayList<View> viewItems = new ArrayList<View>();
			TextView text = (TextView) svc.findViewById(android.R.id.text1);
			ViewGroup viewGroup = (ViewGroup) svc.findViewById(android.R.id.widget_frame);
			final MyViewPager viewPager = (MyViewPager) svc.findViewById(R.id.newsPic_ViewPager);

			// 插入焦点图大广告
			AdManager.getInstance().insertImgFocus(entities, mainActivity);

			final NewsPicPagerAdapter adapter = new NewsPicPagerAdapter(viewItems, viewGroup, entities, text, mainActivity, viewPager);
			LinearLayout.LayoutParams layoutParams;
			for (int i = 0; i < entities.size(); i++) {
				NewsEntity newsEntity = entities.get(i);
				if (newsEntity.getAdType() != 1) {
					if (i == 0) {
						NewsListImageView imageView = new NewsListImageView(mainActivity);
						LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						imageView.setLayoutParams(params);
						imageView.setScaleType(ScaleType.CENTER_CROP);
						imageView.setTag(entities.get(entities.size() - 1));
						NewsEntity tempEntity = entities.get(entities.size() - 1);
						if (tempEntity.getPicList().size() > 0) {
							ImageLoader.getInstance().loadBigImage(imageView, tempEntity.getPicList().get(0));
						}
						viewItems.add(imageView);
					}
					NewsListImageView imageView = new NewsListImageView(mainActivity);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					imageView.setTag(entities.get(i));
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					imageView.setLayoutParams(params);
					NewsEntity tempEntity = entities.get(i);
					if (tempEntity.getPicList().size() > 0) {
						ImageLoader.getInstance().loadBigImage(imageView, tempEntity.getPicList().get(0));
					}
					viewItems.add(imageView);
				}
				ImageView tempImageView = new ImageView(mainActivity);
				layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(mainActivity, 7), DensityUtils.dip2px(mainActivity, 5));
				tempImageView.setLayoutParams(layoutParams);
				tempImageView.setImageResource(R.drawable.news_pic_normal);
				viewGroup.addView(tempImageView);
			}
			NewsListImageView imageView = new NewsListImageView(mainActivity);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView.setTag(entities.get(0));
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			NewsEntity tempEntity = entities.get(0);
			if (tempEntity.getPicList().size() > 0) {
				ImageLoader.getInstance().loadBigImage(imageView, tempEntity.getPicList().get(0));
			}
			viewItems.add(imageView);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(1);
			viewPager.setOnPageChangeListener(adapter);

			text.setText(entities.get(0).getTitle());
			((ImageView) viewGroup.getChildAt(0)).setImageResource(R.drawable.news_pic_select);
			layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(mainActivity, 8), DensityUtils.dip2px(mainActivity, 6));
			viewGroup.getChildAt(0).setLayoutParams(layoutParams);
			DisplayUtils.changeImageHW(viewPager, 241, 491);
			focusHeaderLayout.addView(svc);
			focusHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (isViewReleased()) {
						return;
					}
					if (msg.what == 0) {
						if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
							viewPager.setCurrentItem(0);
						} else {
							viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
						}
					}
				}
			};
			focusTimer = new Timer(true);
			focusTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// 每隔5秒钟发送一次焦点图的消息到handle
					focusHandler.sendEmptyMessage(0);
				}
			}, 5000, 5000);
		} else {
			// 没有焦点图数据的时候则不显示焦点图
			focusHeaderLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the first page to the cache file on a plain background thread. The raw response text
	 * is stored unless the current list's first entry is null; in that case the news items are
	 * first stripped by getNOContentNewsEntity and serialized together with the focus list and
	 * error code.
	 */
	private void cacheNewsListAsync(final NewsListEntity response, final String cacheData) {
		if (isViewReleased()) {
			return;
		}
		if (response == null) {
			return;
		}

		final NewsListEntity entity = new NewsListEntity();
		final NewsList entityList = new NewsList();
		final List<NewsEntity> allLists = new ArrayList<NewsEntity>();
		allLists.addAll(response.getData().getNewsLists());
		entityList.setFocusLists(response.getData().getFocusLists());
		entity.error = response.error;
		entity.setData(entityList);
		// Captured before the thread starts, so a later page change cannot redirect the write to
		// another file.
		final int cachePage = pageNumber;
		new Thread() {
			public void run() {
				if (isViewReleased()) {
					return;
				}
				try {
					String cacheString = cacheData;
					if (newsEntities == null || newsEntities.size() <= 0) {

					} else {
						if (newsEntities.get(0) != null) {

						} else {
							List<NewsEntity> allLists2 = new ArrayList<NewsEntity>();
							for (NewsEntity newsEntity : allLists) {
								allLists2.add(getNOContentNewsEntity(newsEntity));
							}
							entityList.setNewsLists(allLists2);
							cacheString = JSONObject.toJSONString(entity);
						}
					}
					AppFileUtils.string2File(cacheString, AppFileUtils.getOffFileByUrl(ApiUrls.getNewsList(channelId, cachePage)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 	把content替换成空
	 * @param newsEntity
	 * @return
	 */
	 public NewsEntity getNOContentNewsEntity(NewsEntity newsEntity){
		NewsEntity entity = new NewsEntity();
		entity.getOtherData().setUrl(newsEntity.getOtherData().getUrl());
		entity.setTagImgs(newsEntity.getTagImgs());
		entity.setPicList(newsEntity.getPicList());
		entity.setAuthor(newsEntity.getAuthor());
		entity.setAuthorId(newsEntity.getAuthorId());
		entity.setCommentNum(newsEntity.getCommentNum());
		entity.setNewsShowType(newsEntity.getNewsShowType());
		entity.setNewsAbstract(newsEntity.getNewsAbstract());
		entity.setNewsAttribute(newsEntity.getNewsAttribute());
		entity.setId(newsEntity.getId());
		entity.setTimeAgo(newsEntity.getTimeAgo());
		entity.setTitle(newsEntity.getTitle());
		return  entity;
	}

	/**
	 * First focus item of a response, kept until mergeRefreshedNews inserts a copy of it at the
	 * top of the list and clears it.
	 */
	private NewsEntity focusNews; // 需要进行显示处理的关注新闻数据
	/**
	 * Set by a successful MODE_NORMAL load or by the channel-1 cache shown at startup. Cleared by
	 * the header return button. While true, pull-down may use the pullRefresh path.
	 */
	private boolean newsListLoaded; // 刷新加载后置为true
	/**
	 * Before the first network success every request passes true as postByVolley's second
	 * argument; afterwards it passes isRefreshRequest.
	 */
	private boolean hasSuccessfulLoad; // 是否加载成功过
	/**
	 * From the "loadNews" argument. Cleared after the first cache pass, so it affects only the
	 * first applyCachedNews or refreshFromCache call.
	 */
	private boolean loadNewsOnStart; // 是否要展示本地缓存的新闻

	/**
	 * With isRefreshRequest true it fetches the current page (set to 1 by the pull-down path) and
	 * replaces the list (MODE_NORMAL). With false it appends the next page (MODE_FLUSH), sending
	 * the last item's id as last_aid. The full loading page appears only when nothing is shown;
	 * otherwise MainActivity's progress view is used when its current index is 0.
	 */
	private void requestNewsList(final boolean isRefreshRequest) {
		if (isViewReleased()) {
			return;
		}
		isLoading = true;
		final long ms = System.currentTimeMillis();
		if (newsEntities == null || newsEntities.size() == 0) {
			showViewState(2);
		} else {
			if (mainActivity.getCurrentFragmentIndex() == 0) {
				mainActivity.listView.setVisibility(View.INVISIBLE);
				mainActivity.refreshProgress.setVisibility(View.VISIBLE);
			}
		}
		final ApiParams params = new ApiParams();
		params.addBodyParameter("controller", "News");
		params.addBodyParameter("action", "newslist");
		params.addBodyParameter("apiVersion", "v1");
		params.addBodyParameter("page", pageNumber + "");
		params.addBodyParameter("channel", channelId + "");
		params.addBodyParameter("city", "");
		params.addBodyParameter("net_state", HttpManager.getNetworkType(mainActivity));

		if (!isRefreshRequest) {
			if (newsEntities != null && newsEntities.size() > 0) {
				// 使用当前列表最后一条的id
				NewsEntity entity = newsEntities.get(newsEntities.size() - 1);
				if (entity != null) {
					params.addBodyParameter("last_aid", entity.getId() + "");
				}
			}
		}

		if (channelId == 1) {
			ActivityTimeTracker.getInstence().saveActivityTime("NetUtils-onStart");
		}
		final HttpManager manager = new HttpManager();
		// Success and error callbacks reset isLoading. An error falls back to the cached copy of
		// the same page.
		manager.postByVolley(this, hasSuccessfulLoad ? isRefreshRequest : true, params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (isViewReleased()) {
					return;
				}
				if (channelId == 1) {
					ActivityTimeTracker.getInstence().saveActivityTime("NetUtils-onSuccess");
				}
				HttpManager manager2 = new HttpManager();
				long ms2 = System.currentTimeMillis();
				isLoading = false;
				if (isRefreshRequest) {
					handleNewsResponse(manager, params, t, MODE_NORMAL);
				} else {
					handleNewsResponse(manager, params, t, MODE_FLUSH);
				}
				if (channelId == 1) {
					ActivityTimeTracker.getInstence().saveActivityTime("NetUtils-onAdapter");
				}
				// Reports the network time (ms2 - ms) and the time spent handling the response
				// separately.
				manager2.countRequestTime(ms2 - ms, params.getUrl() + params.getNameValuesString(), System.currentTimeMillis() - ms2);
				hasSuccessfulLoad = true;
			}
			@Override
			public void onError(HttpException e, String strMsg) {
				if (isViewReleased()) {
					return;
				}
				showNotice(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
				if (isRefreshRequest) {
					applyCachedNews(MODE_REFRESHERROR);
				} else {
					applyCachedNews(MODE_FLUSHERROR);
				}
				isLoading = false;
				if (strMsg != null) {
					ErrorLogUtils.newsListNetErrorLog(mainActivity, strMsg);
				}
			}
		});
	}

	private int lastScrollY;
	private long lastScrollTime;
	/**
	 * what codes for uiHandler: first data pass, hiding the top notice bar, and collapsing the
	 * header notice.
	 */
	private static final int MSG_INIT_DATA = 2;
	private static final int MSG_HIDE_LOADING = 3;
	private static final int MSG_FLUSH_DATA_DELAY = 4;
	/**
	 * Created when the fragment object is built, on the main thread. MSG_INIT_DATA starts a page-1
	 * request through onPullDownToRefresh when the list is empty. Otherwise it shows channel 1's
	 * focus header if indicator dots exist and calls flushData.
	 */
	private final Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (isViewReleased()) {
				return;
			}
			if (msg.what == MSG_INIT_DATA) {
				logDebug("INIT_DATA start");
				if (newsEntities == null || newsEntities.size() == 0) {
					onPullDownToRefresh(listView);
				} else {
					if (focusHeaderLayout != null && channelId == 1) {
						ViewGroup viewGroup = (ViewGroup) focusHeaderLayout.findViewById(android.R.id.widget_frame);
						if (viewGroup != null && viewGroup.getChildCount() > 0) {
							focusHeaderLayout.setVisibility(View.VISIBLE);
						}
					}
					flushData();
				}
				logDebug("INIT_DATA end");
			} else if (msg.what == MSG_HIDE_LOADING) {
				if (notifyView != null) {
					notifyView.setVisibility(View.GONE);
				}
			} else if (msg.what == MSG_FLUSH_DATA_DELAY) {
				new HeaderPaddingTask().execute();
			}
		}
	};

	/**
	 * Slides the header up: the background loop lowers the padding by 2 px every 3 ms and
	 * publishes each step, then returns the final offset. With an offset of -60 it publishes -2
	 * through -58 (29 steps) and sets -60 on completion. An offset of 0 or more ends on the first
	 * step.
	 */
	class HeaderPaddingTask extends AsyncTask<Void, Integer, Integer> {
		@Override
		protected void onProgressUpdate(Integer... values) {
			applyPadding(values);
		}
		@Override
		protected void onPostExecute(Integer result) {
			applyFinalPadding(result);
		}
		@Override
		protected Integer doInBackground(Void... params) {
			int i = 0;
			while (true) {
				i -= 2;
				if (i <= headerHideOffset) {
					return headerHideOffset;
				}
				publishProgress(i);
				sleepQuietly(3);
			}
		}
		/**
		 * Progress and completion callbacks run on the main thread and skip work once the view is
		 * released.
		 */
		protected void applyPadding(Integer... values) {
			if (isViewReleased()) {
				return;
			}
			if (headerView != null) {
				headerView.setPadding(0, values[0], 0, 0);
			}
		}
		protected void applyFinalPadding(Integer value) {
			if (isViewReleased()) {
				return;
			}
			if (headerView != null) {
				headerView.setPadding(0, value, 0, 0);
			}
		}
	}

	/**
	 * MODE_NORMAL replaces the list with page 1 from the network, MODE_FLUSH appends a network
	 * page, MODE_PROGRESS shows the cache at startup, and the two error modes replace or append
	 * the cache after a failed refresh or next page.
	 */
	static final int MODE_NORMAL = 1;
	static final int MODE_FLUSH = 2;
	static final int MODE_PROGRESS = 3;
	static final int MODE_REFRESHERROR = 4;
	static final int MODE_FLUSHERROR = 5;
	private boolean isBottomNav;
	/**
	 * Latest ad config from any response that carried one. While it is null, insertAds does
	 * nothing.
	 */
	AdConfig adConfig;
	/**
	 * Running total of items merged by pullRefresh, counted after ads are added. It is passed as
	 * the offset for the next ad insertion.
	 */
	int adInsertedCount;
	/**
	 * True once the "read up to here" marker has been placed at the top. The header return button
	 * clears it so a new marker is created next time.
	 */
	boolean hasReadMarker;
	/**
	 * Returns true only when the text parses, error is 0 and the news list is non-empty; then the
	 * page-1 cache is rewritten and the list applied. Otherwise, for network calls (manager and
	 * params given), it reports the raw result, shows a notice and switches loadView to its error
	 * page.
	 */
	private boolean handleNewsResponse(HttpManager manager, ApiParams params, String cacheData, int mode) {
		if (isViewReleased()) {
			return false;
		}
		NewsListEntity entity = NewsParser.parserNewsList(cacheData);
		if (entity == null) {
			ErrorLogUtils.newsListParserErrorLog(mainActivity, cacheData);
		}
		// The first focus item is kept on every response up to and including the first MODE_NORMAL
		// load that lists news. After that, focusNews changes only when mergeRefreshedNews consumes it.
		if (entity != null && entity.getData() != null && entity.getData().getFocusLists() != null && entity.getData().getFocusLists().size() != 0) {
			// 保存关注新闻
			if (!newsListLoaded) {
				focusNews = entity.getData().getFocusLists().get(0);
			}
		}
		if (entity != null && entity.error == 0 && entity.getData() != null && entity.getData().getNewsLists() != null && entity.getData().getNewsLists().size() != 0) {
			if (mode == MODE_NORMAL) {
				newsListLoaded = true;
			}

			// 第一页写入缓存
			if (pageNumber == 1) {
				cacheNewsListAsync(entity, cacheData);
			}
			//广告处理
			applyNewsList(mode, entity);
			return true;
		} else {
			if (manager != null && params != null) {
				manager.commitErrorResult(mainActivity, manager, "https://api.newsapp.example/api/apps/index.php?" + params.getNameValuesString(), cacheData);
			}
			// Notice choice: unparseable text gives a server-error text, a non-zero error shows
			// the server's msg, and an empty list with error 0 shows the no-more-data string.
			if (entity == null) {
				showNotice("服务器异常");
			} else {
				if (entity.error != 0) {
					showNotice(entity.msg);
				} else {
					showNotice(AppApplication.getApp().getString(R.string.newsdetailfragment_nomoredata));
				}
			}
			loadView.showErrorPage();
		}
		return false;
	}

	/**
	 * Reads the current page's cache file. When it is empty, MODE_PROGRESS hands over to the
	 * network through MSG_INIT_DATA, and other modes end the refresh and show the retry page only
	 * if nothing is displayed. For channel 1 at startup a shown cache counts as loaded and posts
	 * no MSG_INIT_DATA. The count in the notice includes inserted ads.
	 */
	private void applyCachedNews(int mode) {
		if (isViewReleased()) {
			return;
		}

		final String cacheData = AppFileUtils.file2String(AppFileUtils.getOffFileByUrl(ApiUrls.getNewsList(channelId, pageNumber)), "utf-8");
		if (TextUtils.isEmpty(cacheData)) {
			if (mode == MODE_PROGRESS) {
				uiHandler.sendEmptyMessage(MSG_INIT_DATA);
			} else {
				listView.onRefreshComplete();
				// 已经显示旧数据或者没有数据
				if (newsEntities == null || newsEntities.size() == 0) {
					showViewState(1);
				}
			}
			return;
		}
		if (handleNewsResponse(null, null, cacheData, mode)) { // showNews
			if (loadNewsOnStart && channelId == 1) {
				newsListLoaded = true;
				showNotice("已为您推荐" + newsEntities.size() + "条更新");
			} else {
				listView.onRefreshComplete();
				if (mode == MODE_PROGRESS) {
					uiHandler.sendEmptyMessage(MSG_INIT_DATA);
				}
			}
		} else { // don't showNews
			listView.onRefreshComplete();
			if (mode == MODE_PROGRESS) {
				uiHandler.sendEmptyMessage(MSG_INIT_DATA);
			}
		}
		loadNewsOnStart = false;
	}

	/**
	 * Read status is set before ads are inserted, so only server items are checked against the
	 * read ids.
	 */
	private void applyNewsList(int mode, NewsListEntity entity) {
		if (isViewReleased()) {
			return;
		}
		if (newsEntities == null) {
			newsEntities = new ArrayList<NewsEntity>();
		}
		if (entity.getData() != null && entity.getData().getNewsLists() != null) {
			markReadNews(entity.getData().getNewsLists());
		}
		if (entity.getData() != null && entity.getData().getNewsLists() != null) {
			applyNewsListByMode(mode, entity, entity.getData().getNewsLists());
		} else {
			showViewState(3);
		}
	}

	/**
	 * Replacing modes (NORMAL, PROGRESS, REFRESHERROR) clear the list and refresh the focus
	 * header; appending modes leave both. Only the network modes (NORMAL, FLUSH) save items to the
	 * database. Every mode then inserts ads, appends, refreshes the adapter and shows the list.
	 */
	private void applyNewsListByMode(int mode, NewsListEntity entity, List<NewsEntity> newList) {
		if (isViewReleased()) {
			return;
		}
		if (entity != null && entity.getData().getADConfig() != null) {
			adConfig = entity.getData().getADConfig();
		}
		switch (mode) {
		case MODE_REFRESHERROR:
			newsEntities.clear();
			updateFocusHeader(entity.getData().getFocusLists());
			insertAds(newList, false);
			newsEntities.addAll(newList);
			refreshAdapter();
			showViewState(3);
			break;
		case MODE_FLUSHERROR:
			insertAds(newList, false);
			newsEntities.addAll(newList);
			refreshAdapter();
			showViewState(3);
			break;
		case MODE_PROGRESS:
			newsEntities.clear();
			updateFocusHeader(entity.getData().getFocusLists());
			insertAds(newList, false);
			newsEntities.addAll(newList);
			refreshAdapter();
			showViewState(3);
			break;
		case MODE_NORMAL:
			newsEntities.clear();
			saveNewsToDb(newList);
			updateFocusHeader(entity.getData().getFocusLists());
			insertAds(newList, true);
			newsEntities.addAll(newList);
			refreshAdapter();
			showViewState(3);
			// The loop ends on the first item either way: if it is "is_top" it becomes topNews,
			// otherwise scanning is switched off for good. For [ad, is_top, ...] no top item is
			// ever stored.
			if (topNews == null && scanForTopNews) {
				for (NewsEntity news : newsEntities) {
					if ("is_top".equals(news.getNewsAttribute())) {
						topNews = news;
						break;
					}
					else {
						scanForTopNews = false;
					}
				}
			}
			break;
		case MODE_FLUSH:
			saveNewsToDb(newList);
			insertAds(newList, false);
			newsEntities.addAll(newList);
			refreshAdapter();
			showViewState(3);
			break;
		}
	}

	private void saveNewsToDb(List<NewsEntity> newList) {
		if (isViewReleased()) {
			return;
		}
		GreenDaoManager.getInstance().saveNewsList(mainActivity, newList, true);
	}

	// 判断是否已读，拿到已读的新闻Id 再赋值
	private void markReadNews(List<NewsEntity> entityList) {
		if (isViewReleased()) {
			return;
		}
		if (entityList == null || entityList.size() == 0) {
			return;
		}
		List readIds = ReadRecordStore.getInstence().getReadList();
		if (readIds != null && readIds.size() > 0) {
			int size = entityList.size();
			for (int i = 0; i < size; i++) {
				if (readIds.contains("" + entityList.get(i).getId())) {
					entityList.get(i).setReadStatus(true);
				}
			}
		}
	}

	/**
	 * The existing list size is passed as the start offset, so appended pages continue the ad
	 * placement. An append after 20 items passes 20; replacing modes pass 0 because the list was
	 * just cleared.
	 */
	private void insertAds(List<NewsEntity> newList, boolean isAfterDeleteTop) {
		if (isViewReleased()) {
			return;
		}
		if (adConfig == null) {
			return;
		}
		int currentSize = newsEntities == null ? 0 : newsEntities.size();
		AdDisplayHelper.insertAd(newList, adConfig.getAdNewsList(), currentSize, adConfig.getCircleNum(), adConfig.getCircleAdList());
	}

	// 更新焦点图列表
	private void updateFocusHeader(List<NewsEntity> entityList) {
		if (isViewReleased()) {
			return;
		}
		if (headerView != null) {
			rebuildFocusHeader(entityList);
		} else if (newsAdapter == null) {
			buildFocusHeader(entityList);
		}
	}

	int lastBottomIndex;
	/**
	 * List position of the last tracked video row. It starts at 2 and is reset to the first
	 * visible position whenever a video row scrolls out.
	 */
	int lastVideoPosition = 2;
	// 刷新适配器
	private void refreshAdapter() {
		if (isViewReleased()) {
			return;
		}
		if (newsAdapter == null) {
			newsAdapter = new NewsListAdapter(newsEntities, mainActivity, "1");
			newsAdapter.setListView(listView);
			GameDialogManager.getManager().addListener(newsAdapter);
			listView.setAdapter(newsAdapter);
			newsAdapter.setListView(listView);
		} else {
			newsAdapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
	}

	/**
	 * State 1 shows the retry page, 2 the loading page, and any other value the list.
	 * MainActivity's own list and progress view change only while its current fragment index is 0.
	 */
	private void showViewState(int state) {
		if (isViewReleased()) {
			return;
		}
		if (state == 1) {
			loadView.showErrorPage(mainActivity.getString(R.string.detail_refresh));
			listView.setVisibility(View.GONE);
			if (mainActivity.getCurrentFragmentIndex() == 0) {
				mainActivity.listView.setVisibility(View.VISIBLE);
				mainActivity.refreshProgress.setVisibility(View.INVISIBLE);
			}
			listView.onRefreshComplete();
		} else if (state == 2) {
			loadView.showLoadPage();
			listView.setVisibility(View.GONE);
			if (mainActivity.getCurrentFragmentIndex() == 0) {
				mainActivity.listView.setVisibility(View.INVISIBLE);
				mainActivity.refreshProgress.setVisibility(View.VISIBLE);
			}
		} else {
			loadView.showSuccess();
			listView.setVisibility(View.VISIBLE);
			if (mainActivity.getCurrentFragmentIndex() == 0) {
				mainActivity.listView.setVisibility(View.VISIBLE);
				mainActivity.refreshProgress.setVisibility(View.INVISIBLE);
			}
			listView.onRefreshComplete();
		}
	}

	/**
	 * Shows the top bar for 2 s. A hide already pending is dropped first, so the newest message
	 * gets its full 2 s. An empty message hides the bar. Ending the refresh is posted to the list
	 * so it runs on a later main-thread pass.
	 */
	private void showNotice(String message) {
		if (isViewReleased()) {
			return;
		}
		if (mainActivity.getCurrentFragmentIndex() == 0) {
			mainActivity.listView.setVisibility(View.VISIBLE);
			mainActivity.refreshProgress.setVisibility(View.INVISIBLE);
		}
		isLoading = false;
		if (!TextUtils.isEmpty(message)) {
			notifyText.setText(message);
			notifyView.setVisibility(View.VISIBLE);
			if (uiHandler.hasMessages(MSG_HIDE_LOADING)) {
				uiHandler.removeMessages(MSG_HIDE_LOADING);
			}
			uiHandler.sendEmptyMessageDelayed(MSG_HIDE_LOADING, 2 * 1000);
		} else {
			notifyView.setVisibility(View.GONE);
		}
		listView.post(new Runnable() {
			@Override
			public void run() {
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Header variant of the notice: padding back to 0, return button shown, text animated in, and
	 * a collapse queued through MSG_FLUSH_DATA_DELAY 2 s later. A newer notice cancels the pending
	 * collapse.
	 */
	private void showHeaderNotice(String message) {
		if (isViewReleased()) {
			return;
		}
		if (headerView == null) {
			return;
		}
		headReturnView.setVisibility(View.VISIBLE);
		if (mainActivity.getCurrentFragmentIndex() == 0) {
			mainActivity.listView.setVisibility(View.VISIBLE);
			mainActivity.refreshProgress.setVisibility(View.INVISIBLE);
		}
		headerView.setPadding(0, 0, 0, 0);
		if (!TextUtils.isEmpty(message)) {
			headNotifyText.setText(message);
			headNotifyText.setVisibility(View.VISIBLE);
			headNotifyText.clearAnimation();
			Animation hint = AnimationUtils.loadAnimation(mainActivity, R.anim.listview_notify_show);
			headNotifyText.setAnimation(hint);
			headNotifyText.startAnimation(hint);
			headNotifyView.setVisibility(View.VISIBLE);
			uiHandler.removeMessages(MSG_FLUSH_DATA_DELAY);
			uiHandler.sendEmptyMessageDelayed(MSG_FLUSH_DATA_DELAY, 2 * 1000);
		} else {
			headNotifyView.setVisibility(View.GONE);
		}
		listView.onRefreshComplete();
	}

	/**
	 * Waits 1 s, shows the top bar, then hides it after 2 s more. Used when the page cap is
	 * passed.
	 */
	private void showDelayedNotice(final String message) {
		ThreadUtils.runOnUiThreadDelayed(new Runnable() {
			@Override
			public void run() {
				if (isViewReleased()) {
					return;
				}
				listView.onRefreshComplete();
				notifyText.setText(message);
				notifyView.setVisibility(View.VISIBLE);
				ThreadUtils.runOnUiThreadDelayed(new Runnable() {
					@Override
					public void run() {
						notifyView.setVisibility(View.GONE);
					}
				}, 2 * 1000);
			}
		}, 1 * 1000);

	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * True before onCreateView first runs and after onDestroy. onDestroyView leaves it false.
	 */
	private boolean isViewReleased(){
		return rootView == null;
	}

	/**
	 * Stops the focus pager timer and nulls rootView, so callbacks that arrive later return early.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (focusTimer != null) {
			focusTimer.cancel();
		}
		rootView = null;
	}

	/**
	 * Does nothing while already refreshing. Otherwise it ends any refresh state, puts the list
	 * into refreshing, jumps to the top and hides the go-top button.
	 */
	public void flushData() {
		if (isViewReleased()) {
			return;
		}
		if (listView == null || listView.isRefreshing()) {
			return;
		}
		listView.onRefreshComplete();
		listView.setRefreshing();
		listView.getRefreshableView().setSelection(0);
		hideGoTopButton();
	}

	/**
	 * Toggles between the top and the last idle position: from row 30 it jumps to 0; at 0 it
	 * returns to savedFirstVisible.
	 */
	public void exchangeData() {
		if (isViewReleased()) {
			return;
		}
		if (listView == null) {
			return;
		}
		if (listView.getRefreshableView().getFirstVisiblePosition() != 0) {
			listView.getRefreshableView().setSelection(0);
		} else {
			listView.getRefreshableView().setSelection(savedFirstVisible);
		}
		hideGoTopButton();
	}

	/**
	 * Far down the list it first jumps to row 10 (or the adapter count, if smaller), so the smooth
	 * scroll covers at most about 10 rows. From row 80 it selects 10, then scrolls to 0.
	 */
	public void scrollTop() {
		if (isViewReleased()) {
			return;
		}
		if (listView == null) {
			return;
		}
		if (listView.getRefreshableView().getFirstVisiblePosition() > 10) {
			listView.getRefreshableView().setSelection(Math.min(newsAdapter.getCount(), 10));
		}
		listView.getRefreshableView().smoothScrollToPosition(0);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isViewReleased()) {
			return;
		}
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (newsAdapter != null) {
			newsAdapter.clearCacheAdMap();
		}
		logDebug("onPullDownToRefresh start");
		// && binds tighter than ||. Pull refresh runs once a MODE_NORMAL load has listed news and
		// either the config flag is on or the channel is 1. Otherwise the list reloads from page
		// 1.
		if (newsListLoaded && pullRefreshEnabled || (newsListLoaded == true && channelId == 1)) {
			requestPullRefresh();
		} else {
			pageNumber = 1;
			requestNewsList(true);
		}
		if (channelId == 1) {
			MobclickAgent.onEvent(mainActivity, "1158", "推荐下拉刷新");
		} else if (channelId == 2) {
			MobclickAgent.onEvent(mainActivity, "1158", "热点下拉刷新");
		} else if (channelId == 3) {
			MobclickAgent.onEvent(mainActivity, "1158", "军事下拉刷新");
		} else if (channelId == 4) {
			MobclickAgent.onEvent(mainActivity, "1158", "历史下拉刷新");
		} else if (channelId == 5) {
			MobclickAgent.onEvent(mainActivity, "1158", "环球下拉刷新");
		} else if (channelId == 7) {
			MobclickAgent.onEvent(mainActivity, "1158", "图库下拉刷新");
		} else if (channelId == 8) {
			MobclickAgent.onEvent(mainActivity, "1158", "视频下拉刷新");
		}
		logDebug("onPullDownToRefresh end");

		// Refresh event data: time, distribution channel name, user id and, for known channel ids,
		// the category.
		HashMap<String, String> map = new HashMap<>();
		map.put("time", com.syletia.utils.TimeUtils.date2String(new Date()));// 刷新时间
		map.put("channel", ChannelUtils.getChannelName(AppApplication.getApp().getApplicationContext()));// 获取渠道名
		map.put("user_id", AppApplication.getApp().getUserId_2());// 用户的id 标识
		if (channelId == 1) {
			map.put("cat_name", "推荐");
		} else if (channelId == 2) {
			map.put("cat_name", "热点");
		} else if (channelId == 3) {
			map.put("cat_name", "军事");
		} else if (channelId == 4) {
			map.put("cat_name", "历史");
		} else if (channelId == 5) {
			map.put("cat_name", "环球");
		} else if (channelId == 7) {
			map.put("cat_name", "图库");
		} else if (channelId == 8) {
			map.put("cat_name", "视频");
		}
		EventTracker.event("list_refresh", map);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isViewReleased()) {
			return;
		}
		pageNumber++;
		if (pageNumber > 2000) {
			showDelayedNotice(AppApplication.getApp().getString(R.string.newsdetailfragment_nomoredate));
			return;
		}
		requestNewsList(false);
		MobclickAgent.onEvent(mainActivity, "1158", "推荐上拉加载");
	}

	/**
	 * Asks for fresh items with the pullRefresh action and no page number. Results are merged
	 * above the current list instead of replacing it; any failure shows the header notice and
	 * keeps the list as is.
	 */
	private void requestPullRefresh() {
		if (isViewReleased()) {
			return;
		}
		MobclickAgent.onEvent(mainActivity, "1158", "推荐列表下拉刷新");
		final long ms = System.currentTimeMillis();
		isLoading = true;
		if (mainActivity.getCurrentFragmentIndex() == 0) {
			mainActivity.listView.setVisibility(View.INVISIBLE);
			mainActivity.refreshProgress.setVisibility(View.VISIBLE);
		}
		ApiParams params = new ApiParams();
		params.addPublicParameter("News", "pullRefresh");
		params.addBodyParameter("apiVersion", "v1");
		params.addBodyParameter("channel", channelId + "");
		final ApiParams tempParams = params;
		final HttpManager manager = new HttpManager();
		manager.postByVolleyDelay(this, params, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				if (isViewReleased()) {
					return;
				}
				long ms2 = System.currentTimeMillis();
				isLoading = false;
				NewsListEntity tempNewsListEntity = NewsParser.parserNewsList(result);
				// Any ad config in the response replaces adConfig, even when the response is
				// otherwise rejected.
				if (tempNewsListEntity != null && tempNewsListEntity.getData() != null && tempNewsListEntity.getData().getADConfig() != null) {
					adConfig = tempNewsListEntity.getData().getADConfig();
				}
				if (tempNewsListEntity != null && tempNewsListEntity.error == 0 && tempNewsListEntity.getData() != null
						&& tempNewsListEntity.getData().getNewsLists() != null && tempNewsListEntity.getData().getNewsLists().size() != 0) {
					if (tempNewsListEntity != null && tempNewsListEntity.getData().getADConfig() != null) {
						if (adConfig == null) {
							adConfig = tempNewsListEntity.getData().getADConfig();
						} else {
							adConfig.setRandAdConfig(tempNewsListEntity.getData().getADConfig().getRandAdConfig());
						}
					}
					mergeRefreshedNews(tempNewsListEntity.getData().getNewsLists());
				} else {
					if (manager != null && tempParams != null) {
						manager.commitErrorResult(mainActivity, manager, "https://api.newsapp.example/api/apps/index.php?" + tempParams.getNameValuesString(), result);
					}
					showHeaderNotice(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
				}
				showViewState(3);
				if (manager != null) {
					// Reports network time and handling time separately, as requestNewsList does.
					manager.countRequestTime(ms2 - ms, tempParams.getUrl() + tempParams.getNameValuesString(), System.currentTimeMillis() - ms2);
				}
			}
			@Override
			public void onError(HttpException err, String msg) {
				if (isViewReleased()) {
					return;
				}
				// 停止加载动画
				listView.onRefreshComplete();
				showHeaderNotice(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
				isLoading = false;
				showViewState(3);
			}
		});
	}

	/**
	 * Sends the fresh items to GreenDaoManager.hasLoadNews and merges the list its callback
	 * returns. The order matters: topNews is removed before the new items are prepended and
	 * re-added at index 0 after, so it stays first. For [T, a, b] with no marker and new n1, n2,
	 * n3, the result is [T, n1, n2, n3, marker, a, b].
	 */
	private void mergeRefreshedNews(List<NewsEntity> entityList) {
		if (isViewReleased()) {
			return;
		}
		if (entityList == null || newsEntities == null) {
			return;
		}
		GreenDaoManager.getInstance().hasLoadNews(mainActivity, entityList, new GreenDaoManager.QueryDBCallBack2() {
			@Override
			public void onSuccess(List<NewsEntity> hasLoadNewsListEntity) {
				if (isViewReleased()) {
					return;
				}
				if (newsEntities == null) {
					return;
				}
				if (hasLoadNewsListEntity == null || hasLoadNewsListEntity.size() == 0) {
					showHeaderNotice("暂无最新数据，请稍后再试");
					refreshAdapter();
					return;
				}
				// The saved focus item goes in once as a copy of selected fields; clearing
				// focusNews keeps later merges from adding it again.
				if (focusNews != null) {
					NewsEntity tempFocusNews = new NewsEntity();
					tempFocusNews.setId(focusNews.getId());
					tempFocusNews.setTitle(focusNews.getTitle());
					tempFocusNews.setTagImgs(focusNews.getTagImgs());
					tempFocusNews.setNewsAttribute(focusNews.getNewsAttribute());
					tempFocusNews.setCommentNum(focusNews.getCommentNum());
					tempFocusNews.setPicList(focusNews.getPicList());
					tempFocusNews.setNewsAbstract(focusNews.getNewsAbstract());
					tempFocusNews.setNewsShowType(focusNews.getNewsShowType());
					tempFocusNews.setOtherData(focusNews.getOtherData());
					tempFocusNews.setTimeAgo(focusNews.getTimeAgo());
					focusNews = null;
					newsEntities.add(0, tempFocusNews);
				}

				// 已有"上次阅读到这里"标记时把它移到最前，否则新建一条
				if (hasReadMarker) {
					// Only the first 20 rows are searched for the marker (show type 10). A marker
					// further down stays where it is.
					int max = 20;
					for (int i = 0; i < newsEntities.size() && i < max; i++) {
						if (newsEntities.get(i).getNewsShowType() == 10) {
							NewsEntity markerEntity = newsEntities.remove(i);
							newsEntities.add(0, markerEntity);
							hasReadMarker = true;
							break;
						}
					}
				} else {
					NewsEntity markerEntity = new NewsEntity();
					markerEntity.setTitle("您上次阅读到这里，点我刷新");
					markerEntity.setNewsShowType(10);
					markerEntity.setNewsAttribute("is_flush");
					if (newsEntities != null) {
						newsEntities.add(0, markerEntity);
					}
					hasReadMarker = true;
				}

				if (topNews != null) {
					newsEntities.remove(topNews);
				}

				if (focusHeaderLayout != null && focusHeaderLayout.getVisibility() != View.GONE) {
					headNotifyView.setVisibility(View.VISIBLE);
					focusHeaderLayout.setVisibility(View.GONE);
					headReturnView.setVisibility(View.VISIBLE);
				}
				// 插入一刷的广告
				if (adConfig != null) {
					// Random ads are placed using the running total as offset; the total then
					// grows by the list size, ads included.
					AdDisplayHelper.insertAd(hasLoadNewsListEntity, adConfig.getRandAdConfig(), adInsertedCount);
				}
				if (hasLoadNewsListEntity != null) {
					adInsertedCount += hasLoadNewsListEntity.size();
				}

				// 按配置插入广告
				String admierJsonData = AppApplication.getApp().getStringInConfigFile("admier_config", "");
				if (!TextUtils.isEmpty(admierJsonData)) {
					ADMierBean dataObj = null;
					try {
						dataObj = JSONObject.parseObject(admierJsonData, ADMierBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (dataObj != null && dataObj.getData() != null) {
						ADMierBean.ADMierData.ADMier pull = dataObj.getData().getPull();
						if (pull != null && pull.getItems() != null && pull.getItems().size() > 0) {
							List<NewsEntity> admierList = pull.getItems();
							// 获取随机广告
							NewsEntity randEntity = admierList.get((int) (Math.random() * admierList.size()));
							// 获取插入位置
							int position = ParseUtils.toInt(pull.getPosition()) - 1;
							if (position < 0) {
								position = 0;
							}
							if (position < hasLoadNewsListEntity.size() && hasLoadNewsListEntity.get(position).getAdType() != 0) {
								hasLoadNewsListEntity.remove(position);
							}
							try {
								hasLoadNewsListEntity.add(position, randEntity);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				}
				if (hasLoadNewsListEntity.size() != 0) {
					if (newsEntities != null && hasLoadNewsListEntity != null) {
						newsEntities.addAll(0, hasLoadNewsListEntity);
					}
				} else {
					// With nothing new, a marker left at the top is removed again.
					if (newsEntities.get(0).getNewsShowType() == 10) {
						newsEntities.remove(0);
					}
				}
				if (topNews != null && newsEntities != null) {
					newsEntities.add(0, topNews);
				}
				// 列表最多保留100条
				if (newsEntities != null) {
					// Removes index 100 until 100 rows remain; 130 rows take 30 removals.
					if (newsEntities.size() > 100) {
						for (int i = 100; i < newsEntities.size();) {
							newsEntities.remove(i);
						}
					}
				}
				if (newsAdapter != null) {
					// The first item of show type 15 in the adapter's list is moved to the front,
					// which puts it above topNews.
					List<NewsEntity> datas = newsAdapter.getList();
					if (datas != null) {
						for (Iterator<NewsEntity> it = datas.iterator();it.hasNext();) {
							NewsEntity entity = it.next();
							if (entity.getNewsShowType() == 15) {
								it.remove();
								datas.add(0, entity);
								break;
							}
						}

					}

				}
				refreshAdapter();
				// The count in the notice includes any ads added to the new items.
				showHeaderNotice("已为您推荐" + hasLoadNewsListEntity.size() + "条更新");
			}
		});
	}

	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@SuppressLint("CheckResult")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
		if (isViewReleased()) {
			return;
		}
		int position = 0;
		NewsEntity entity;
		if (listView.getRefreshableView().getHeaderViewsCount() == 2) {
			if (realPosition <= 1) {
				entity = newsEntities.get(0);
				position = 0;
			} else {
				position = realPosition - 2;
				entity = newsEntities.get(position);
			}
		} else {
			if (realPosition <= 0) {
				realPosition = 1;
			}
			position = realPosition - 1;
			entity = newsEntities.get(position);
		}

		HashMap<String, String> map = new HashMap<>();
		map.put("time", com.syletia.utils.TimeUtils.date2String(new Date()));// 点击时间
		map.put("channel", ChannelUtils.getChannelName(getContext()));// 添加渠道
		map.put("user_id", AppApplication.getApp().getUserId_2());// 用户的id 标识
		map.put("article_id", "" + entity.getId());// 文章id
		map.put("article_position", position + "");// 文章位置
		// An explicit category text wins; otherwise the category comes from the channel id, and
		// unknown ids send none.
		if (TextUtils.isEmpty(categoryText)) {
			if (channelId == 1) {
				map.put("article_cat", "推荐");
			} else if (channelId == 2) {
				map.put("article_cat", "热点");
			} else if (channelId == 3) {
				map.put("article_cat", "军事");
			} else if (channelId == 4) {
				map.put("article_cat", "历史");
			} else if (channelId == 5) {
				map.put("article_cat", "环球");
			} else if (channelId == 7) {
				map.put("article_cat", "图库");
			} else if (channelId == 8) {
				map.put("article_cat", "视频");
			}
		} else {
			map.put("article_cat", categoryText);
		}
		EventTracker.event("article_detail", map);

		// The marker row refreshes the list instead of opening anything.
		if ("is_flush".equals(entity.getNewsAttribute())) {
			flushData();
			MobclickAgent.onEvent(mainActivity, "1158", "新闻列表点我刷新点击");
			return;
		}
		// VIP items open only for logged-in users; others get the login dialog and nothing opens.
		if ("is_vip".equals(entity.getNewsAttribute())) {
			if (!AppApplication.getApp().isLogin()) {
				try {
					showVipDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		}

		// 记录已读id
		String newsId = "" + entity.getId();
		ReadRecordStore.getInstence().addId(newsId);
		entity.setReadStatus(true);
		//点击置灰处理
		TextView tvTitle = (TextView) view.findViewById(R.id.item_title);
		if (null != tvTitle) {
			tvTitle.setEnabled(false);
		}
		TextView tvabstract = (TextView) view.findViewById(R.id.item_abstract);
		if (null != tvabstract) {
			tvabstract.setEnabled(false);
		}
		//保存数据 浏览历史记录
		recordReadHistory(entity);
		JumpHelper.jumpToNewsDetailActivity(mainActivity, entity);
	}

	@Override
	public void onClick(View view) {
		if (isViewReleased()) {
			return;
		}
		switch (view.getId()) {
		case R.id.image_dismiss:
			// 点击弹屏圆叉
			DialogUtils.getInstance().dismissDialog();
			break;
		// Logged-in users with user info open XiaoMiActivity. Others start login, and a successful
		// login refreshes MainActivity's user layout.
		case R.id.text_do_xiaomi:
			if (AppApplication.getApp().getUserInfo() != null && AppApplication.getApp().isLogin()) {
				Intent intent = new Intent(getActivity(), XiaoMiActivity.class);
				startActivity(intent);
			} else {
				LoginManager.getInstence().login(mainActivity, true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						mainActivity.showOrHintUseLayout();
					}
				});
			}
			break;
		case R.id.dialog_btn_login_now:
			LoginManager.getInstence().login(view.getContext(), true, new LoginCallback() {
				@Override
				public void onLoginSuccess(UserInfo userInfo) {
					mainActivity.showOrHintUseLayout();
				}
			});
			DialogUtils.getInstance().dismissDialog();
			break;
		}
	}

	//点击过，保存数据 浏览历史记录
	@SuppressLint("CheckResult")
	private void recordReadHistory(final NewsEntity entity) {
		AppDatabase.getInstance().getDB().userDao().getReadList().subscribeOn(Schedulers.io()).subscribe(new Consumer<List<ReadHistory>>() {
			@Override
			public void accept(List<ReadHistory> list) throws Exception {
				boolean isRecord = false;
				int size  = list.size();
				int deleteIndex = -1;
				for (int i = 0; i < size; i++) {
					NewsEntity newsEntity  = JsonHelper.getInstance().toObject(list.get(i).getHistory(),NewsEntity.class);
					if(newsEntity.getId() == entity.getId()) {
						isRecord = true;
						break;
					}
					if (i == size - 1) {
						deleteIndex = list.get(i).getId();
					}
				}
				if (!isRecord) {
					//超出最大列表数时，移除一条再添加
					if (size >= AppData.maxCacheCount) {
						AppDatabase.getInstance().getDB().userDao().delete(deleteIndex);
					}
					ReadHistory readHistory = new ReadHistory();
					readHistory.setHistory(JsonHelper.getInstance().toString(entity));
					AppDatabase.getInstance().getDB().userDao().insert(readHistory);
				}
			}
		});

	}

	/**
	 * Guests only. The day of the month is compared with the stored day to flag a new day, then
	 * user info is refreshed. Comparing only "dd" treats the 5th of one month and the 5th of the
	 * next as the same day.
	 */
	private void refreshUserInfo() {
		if (isViewReleased()) {
			return;
		}
		if (!AppApplication.getApp().isLogin()) {
			String newDay = TimeUtils.getCurrentTime("dd");
			String firstLoginDay = SharePrefUtils.getSharePf(AppConfig2.firstLoginKey, "0");
			if (!firstLoginDay.equals(newDay)) {
				// 记录今天的日期
				SharePrefUtils.saveSharePf(AppConfig2.firstLoginKey, newDay);
				// 标记为新的一天
				CustomConfig.isNewDay = true;
			}
			LoginManager.getInstence().flushUserInfo(mainActivity, true, false, new LoginCallback() {
				@Override
				public void onLoginSuccess(UserInfo userInfo) {
					LoginStateNotifier.getInstence().onUserLoginOrLoginOut();
					AppConfig2.isUpgrading = true;
					if (mainActivity != null) {
						mainActivity.showOrHintUseLayout();
					}
				}
				@Override
				public void onLoginError() {
				}
			});

		}
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		videoScrollHelper.onScrollStateChanged(view,scrollState);
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (isViewReleased()) {
				return;
			}
			savedFirstVisible = listView.getRefreshableView().getFirstVisiblePosition();
			lastVisibleItem = listView.getRefreshableView().getLastVisiblePosition();
			if (shouldLoadMore && !listView.isRefreshing() && !isLoading) {
				shouldLoadMore = false;
				listView.showFootView();
				onPullUpToRefresh(listView);
			} else {
				if (newsAdapter != null && newsAdapter.isFastScroll()) {
					newsAdapter.setFastScroll(false);
					loadVisibleImages();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (isViewReleased()) {
			return;
		}
		if (this.newsAdapter == null || JCVideoPlayer.suspendListScroll) {
			return;
		}

		this.firstVisibleItem = view.getFirstVisiblePosition();
		this.lastVisibleItemScroll = view.getLastVisiblePosition();
		videoScrollHelper.onScroll(view,this.firstVisibleItem,this.lastVisibleItemScroll,this.lastVisibleItemScroll - this.firstVisibleItem);
		shouldLoadMore = (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount - 1);

		// 视频条目滑出可视范围时释放播放
		if (channelId != 8 && channelId != 11 && VideoPlaybackFlags.releaseOnScroll) {
			// lastVideoPosition is a list position, so the header count is subtracted to get the
			// adapter index; a header row (the list back at its top) has none.
			int headers = listView.getRefreshableView().getHeaderViewsCount();
			if (lastVideoPosition < firstVisibleItem) {
				if (null != newsAdapter && lastVideoPosition >= headers) {
					NewsEntity entity = (NewsEntity) newsAdapter
							.getItem(lastVideoPosition - headers);
					if (!TextUtils.isEmpty(entity.getVideoUrl())) {
						JCVideoPlayer.releaseAllVideos();
					}
				}
				lastVideoPosition = firstVisibleItem;
			} else if (lastBottomIndex > firstVisibleItem + visibleItemCount) {
				NewsEntity entity = lastBottomIndex <= headers ? null : (NewsEntity) newsAdapter
						.getItem(lastBottomIndex - (headers + 1));
				if (entity != null && !TextUtils.isEmpty(entity.getVideoUrl())) {
					JCVideoPlayer.releaseAllVideos();
				}
				lastVideoPosition = firstVisibleItem;
			}
			// Remembers the bottom edge for the next call's check.
			lastBottomIndex = firstVisibleItem + visibleItemCount;
		}

		// 快速滑动时标记adapter，并处理回顶部按钮
		if (firstVisibleItem != lastScrollY) {
			long current = System.currentTimeMillis();
			if (!newsAdapter.isFastScroll() && (current - lastScrollTime) <= 200) {
				newsAdapter.setFastScroll(true);
			}
			lastScrollY = firstVisibleItem;
			lastScrollTime = current;
			if (firstVisibleItem > 10) {
				showGoTopButton();
			} else if (firstVisibleItem > 0) {
				hideGoTopButton();
			}
		}
	}

	/**
	 * goTopView comes from setImageGoTop; when none is set, nothing happens. The animation is
	 * skipped if startLoading could not load it.
	 */
	private void showGoTopButton() {
		if (isViewReleased()) {
			return;
		}
		if (goTopView != null && goTopView.getVisibility() != View.VISIBLE) {
			goTopView.setVisibility(View.VISIBLE);
			if (goTopShowAnim != null) {
				goTopView.setAnimation(goTopShowAnim);
				goTopView.startAnimation(goTopShowAnim);
			}
		}
	}

	private void hideGoTopButton() {
		if (isViewReleased()) {
			return;
		}
		if (goTopView != null && goTopView.getVisibility() == View.VISIBLE) {
			if (goTopHideAnim != null) {
				goTopView.setAnimation(goTopHideAnim);
				goTopView.startAnimation(goTopHideAnim);
			}
			goTopView.setVisibility(View.GONE);
		}
	}

	public void setImageGoTop(ImageView imageview) {
		goTopView = imageview;
	}

	// 加载可视区域图片
	private void loadVisibleImages() {
		if (isViewReleased()) {
			return;
		}
		int count = Math.min(newsAdapter.getCount(), lastVisibleItem + 2);
		int start = savedFirstVisible - 2;
		if (start <= 0) {
			start = 0;
		}
		for (int i = start; i < count; i++) {
			NewsEntity entity = (NewsEntity) newsAdapter.getItem(i);
			List<String> list = entity.getPicList();
			if (list == null || list.size() == 0) {
				continue;
			}
			for (int label = 0; label < list.size(); label++) {
				View view = listView.findViewWithTag(list.get(label));
				if (view != null && view instanceof CornerImageView) {
					CornerImageView imageView = (CornerImageView) view;
					if (isBigImageType(entity.getNewsShowType())) {
						newsAdapter.loadBig1Image(imageView, list.get(label));
					} else {
						newsAdapter.loadImageByNet(imageView, list.get(label));
					}
				}
			}
		}
	}

	/**
	 * 加载大图片的type
	 * 
	 * @param type
	 * @return
	 */
	private boolean isBigImageType(int type) {
		// These show types load through the adapter's large-image path; every other type uses the
		// regular network load.
		return type == 2 || type == 8 || type == 13
				|| type == 4 || type == 5;
	}

	/**
	 * Inflates the VIP dialog and routes its login button to onClick.
	 */
	private void showVipDialog() {
		if (isViewReleased()) {
			return;
		}
		View view = LayoutInflater.from(mainActivity).inflate(R.layout.custom_dialog1_vip, null);
		view.findViewById(R.id.dialog_btn_login_now).setOnClickListener(this);
		DialogUtils.getInstance().showCoustomDialog(mainActivity, view);
	}

	/**
	 * Sleeps for the given milliseconds; an interruption is logged and ends the sleep early.
	 */
	private void sleepQuietly(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// 刷新新闻文字大小
	 public void changeTextSize() {
	 if (newsAdapter == null) {
	 return;
	 }
	 newsAdapter.changeSize();
	 }
	/**
	 * Created in onCreateView. onScrollStateChanged calls it before checking whether the view is
	 * released.
	 */
	private VideoScrollHelper videoScrollHelper;
	int lastVisibleItemScroll;
}
