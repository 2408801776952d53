package com.syletia.view.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.SlideView;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.ad.AdManager;
import com.syletia.adapter.MsgSummaryAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseListFragment;
import com.syletia.bean.BaseMsgSummaryData;
import com.syletia.bean.MsgCenterSummaryData;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.config.AppConfig2;
import com.syletia.utils.SharePrefUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.view.MainActivity;
import com.syletia.view.message.MessageCenterManager;
import com.syletia.view.message.MessageRouter;
import com.syletia.view.message.MsgSummaryCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Message center list. It shows the cached summary first, then refreshes from the server, and
 * reloads when MsgSummaryCache notifies it.
 */
public class NewMsgCenterFragment extends BaseListFragment<BaseMsgSummaryData> implements SlideView.OnSlideListener,Observer {
	private MsgCenterSummaryData summary;
	MsgSummaryAdapter adapter;
	private long lastClickTime;

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		View rootView = super.onCreateView(paramLayoutInflater, paramViewGroup,
				paramBundle);

		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		setTopMsgViewVisible();
		setLastItemGone();
 
		AppConfig2.isLoggedIn = false; 
		
		// Registered so cache changes reach update().
		MsgSummaryCache.getInstance(getActivity()).addObserver(this);
		
		AdManager.getInstance().loadRecommendAd(hostActivity);

		return rootView;
	}

	@Override
	protected void loadData(boolean isRefresh) {
		ApiParams params = new ApiParams();
		params.addBodyParameter("action", "message_index");
		MessageCenterManager.getInstance().getMoreMsgId(params);
		
		 
		// Only the first load can use the cache. A cached summary is shown at once, and flushData
		// runs 300 ms later. The early return means this call sends no request.
		if (summary == null) {
			showState(2, null);
			summary = MsgSummaryCache.getInstance(getActivity()).getMsgSummaryFromCache(getLoginUserId());
			if (summary != null) {
				showSummary(summary);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						flushData();
					}
				}, 300);
				return;
			}
		}

		if (this.hostActivity instanceof MainActivity) {
			MainActivity activity = (MainActivity) this.hostActivity;
			// The host's refresh controls change only while its current fragment index is 4.
			// onError and onSuccess undo this under the same check.
			if (activity.getCurrentFragmentIndex() == 4) {
				activity.refreshProgress.setVisibility(View.VISIBLE);
				activity.refreshButton.setVisibility(View.GONE);
			}
		}

		httpClient.postNoCache(params, ApiUrls.messageUrl, new HttpCallback() {
			@Override
			public void onError(HttpException paramHttpException,String paramString)
			{
				NewMsgCenterFragment.this.refreshListView.onRefreshComplete();
				// getResources throws if the fragment is detached by the time the callback runs.
				try {
					NewMsgCenterFragment.this.showState(0,
							NewMsgCenterFragment.this.getResources().getString(
									R.string.newsfragment_nonetwork));
				} catch (Exception localException) {
					localException.printStackTrace();
				}
				if (NewMsgCenterFragment.this.hostActivity instanceof MainActivity) {
					MainActivity localMainActivity = (MainActivity) NewMsgCenterFragment.this.hostActivity;
					if (localMainActivity.getCurrentFragmentIndex() == 4) {
						localMainActivity.refreshProgress.setVisibility(View.GONE);
						localMainActivity.refreshButton.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void onSuccess(String paramString) {
				if (NewMsgCenterFragment.this.hostActivity instanceof MainActivity) {
					MainActivity localMainActivity = (MainActivity) NewMsgCenterFragment.this.hostActivity;
					if (localMainActivity.getCurrentFragmentIndex() == 4) {
						localMainActivity.refreshProgress.setVisibility(View.GONE);
						localMainActivity.refreshButton.setVisibility(View.VISIBLE);
					}
				}
				try {
					MsgCenterSummaryData summary = JSONObject.parseObject(paramString, MsgCenterSummaryData.class);
					if (summary != null) {
						// The parsed summary is cached and then read back, so the display shows
						// whatever the cache holds for this user.
						MsgSummaryCache
								.getInstance(getActivity())
								.cacheMsgSummary(getLoginUserId(),
										summary);
						NewMsgCenterFragment.this.summary = MsgSummaryCache.getInstance(getActivity()).getMsgSummaryFromCache(getLoginUserId());
						showSummary(NewMsgCenterFragment.this.summary);
					}
					else {
						// A null parse or a thrown exception shows default state 0, and the
						// current list is left as it is.
						NewMsgCenterFragment.this.showStateDefault(0);
					}
				} catch (Exception localException) {
					NewMsgCenterFragment.this.showStateDefault(0);
					localException.printStackTrace();
				}
				// Runs whether parsing succeeded or failed, so the pull indicator always stops.
				NewMsgCenterFragment.this.refreshListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is not a summary entry. Position N maps to user_services index N-1, so
		// position 3 opens get(2).
		if(position == 0){
			return;
		}
		
		// A tap while a row is slid open only closes that row.
		if (currentSlideView != null && currentSlideView.getScrollX() != 0) {
			currentSlideView.shrink();
			currentSlideView = null;
			return;
		}

		// Taps within 1000 ms of the last accepted one are ignored. With the last tap at 5000, a
		// tap at 6000 is dropped and one at 6001 is accepted.
		long current = System.currentTimeMillis();
		if(current - lastClickTime <= 1000)
			return;
		
		lastClickTime = current;
		MessageRouter.getInstance().actionDistribution(getActivity(),summary.data.user_services.get(position - 1));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(hostActivity instanceof MainActivity){
			((MainActivity) hostActivity).getCurrentFragmentIndex();
		}
		
	}

	@Override
	public void onDestroyView() {
		MsgSummaryCache.getInstance(getActivity()).deleteObserver(this);
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		// Only request code 4 is handled; other results are ignored.
		switch (paramInt1) {
		case 4:
			handleReadResult(paramIntent);
			break;
		}
	}

	/**
	 * 显示缓存数据
	 * 
	 * @param summary
	 */
	private void showSummary(MsgCenterSummaryData summary) {
		if (summary != null) {
			// dataList and adapter.list end up as the same list object, which filterUnreadStatus
			// edits in place.
			dataList = summary.data.user_services;
			// 过滤未读状态
			filterUnreadStatus(dataList);
			if (adapter == null) {
				adapter = new MsgSummaryAdapter(dataList, this.hostActivity,this);
				refreshListView.setAdapter(adapter);
			} else {
				adapter.list = dataList;
				adapter.slideViews.clear();
				adapter.notifyDataSetChanged();
			}
			refreshListView.onRefreshComplete();
			showState(3, null);
		}
	}

	/**
	 * 得到阅读结果
	 * 
	 * @param intent
	 */
	private void handleReadResult(Intent intent) {
		if (intent == null) {
			return;
		}
		// Only the first entry whose service_domain is "more" is updated. A nonzero read_count
		// sets unread_count to 1, not to the actual count.
		for (BaseMsgSummaryData summaryData : dataList) {
			// An entry whose biz info throws is skipped, and the loop goes on.
			try {
				if (!"more".equals(summaryData
						.getBizInfoEntity().service_domain)) {
					continue;
				}
				if (intent.getIntExtra("read_count", 0) != 0) {
					// 还有未读消息
					summaryData.unread_count = 1;
					break;
				} else {
					summaryData.unread_count = 0;
					adapter.notifyDataSetChanged();
				}
				break;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**过滤消息未读状态*/
	private void filterUnreadStatus(List<BaseMsgSummaryData> list){
		// Null or empty lists are left untouched.
		if(list ==null ||list.size() ==0 ){
			return ;
		}
		try{
			List<BaseMsgSummaryData> messageList =new ArrayList<BaseMsgSummaryData>();
			// Entries with no unread count are kept only when the stored status for their domain
			// is false. Entries with unread counts are always kept, and their stored status is
			// reset to false.
			for (BaseMsgSummaryData baseMsgSummaryData : list) {
				boolean msgStatus = MessageCenterManager.getInstance().getMsgStatus(baseMsgSummaryData.getBizInfoEntity().service_domain);
				if(baseMsgSummaryData.unread_count ==0){//消息无未读数
					if(!msgStatus){
						messageList.add(baseMsgSummaryData);
					}
				}else{//消息有未读数
					if(msgStatus){
						MessageCenterManager.getInstance().saveMsgStatus(baseMsgSummaryData.getBizInfoEntity().service_domain, false);
					}
					messageList.add(baseMsgSummaryData);
				}
			}
			// Edited in place so every holder of this list sees the result. If the loop throws,
			// the list stays unchanged.
			list.clear();
			list.addAll(messageList);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
		// Any open row is closed before the refresh starts.
		if (currentSlideView != null) {
			currentSlideView.shrink();
			currentSlideView = null;
		}
		super.onPullDownToRefresh(paramPullToRefreshBase);
	}
	
	public SlideView currentSlideView;

	@Override
	public void update(Observable observable, Object data) {
		String action =String.valueOf(data);
		summary = MsgSummaryCache.getInstance(getActivity()).getMsgSummaryFromCache(getLoginUserId());
		// A "ForLoginAction" notification always drops the cached view and refetches, just as a
		// missing cache does.
		if(summary != null && !"ForLoginAction".equals(action)){//缓存已存在  显示缓存
			showSummary(summary);
		}else{
			// Both lists are cleared before the refetch, though they may be the same object.
			if(dataList != null){
				dataList.clear();
			}
			if(adapter != null && adapter.list !=null){
				adapter.list.clear();
			}
			flushData();
		}
	}
	
	public String getLoginUserId() {
		// Returns "0" when cancel_login is set or no id is stored.
		return !SharePrefUtils.getSharePf("cancel_login", false) ? SharePrefUtils.getSharePf("id", "0") : "0";
	}
	
	@Override
	public void onSlide(View view, int status) {
		// Only one row stays open, so sliding another closes the previous one. Only status 2
		// records the view as current.
		if (currentSlideView != null && currentSlideView != view) {
			currentSlideView.shrink();
		}

		if (status == 2) {
			currentSlideView = (SlideView) view;
		}
	}
}
