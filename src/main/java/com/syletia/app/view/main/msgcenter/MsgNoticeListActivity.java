/*
 * Lists notice messages from the informMsg endpoint with the type parameter fixed to 3, page by
 * page, into a NoticeAdapter built once over dataList. Unlike MsgCenterListActivity it does no
 * filtering, and a missing payload counts as a data error rather than an empty result. The empty
 * view's go button closes the screen with RESULT_OK.
 */
package com.syletia.app.view.main.msgcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.app.base.BaseListActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.message.MsgList;
import com.syletia.app.bean.message.UserMessage;
import com.syletia.app.manager.UserManager;
import com.syletia.callback.HttpCallback;
import com.syletia.app.view.main.msgcenter.adapter.NoticeAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgNoticeListActivity extends BaseListActivity<MsgList> {

	private String titleName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Uses the same page name as MsgCenterListActivity; the title extra is read before
		// super.onCreate so it is set before base setup runs.
		mPageName = "MsgCenterListActivity";
		Intent intent = getIntent();
		if (intent != null) {
			titleName = intent
					.getStringExtra(MsgCenterListActivity.EXTRA_TITLE_NAME);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.empty_text_go) {
			setResult(Activity.RESULT_OK);
			onBackPressed();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		setTitle(titleName);
		if (emptyView != null) {
			emptyView.setEmptyGoClickListener(this);
		}
		if (pullToRefresh != null) {
			// Both the inner list and the pull view get the same background color.
			pullToRefresh.getRefreshableView()
					.setBackgroundResource(R.color.common_bg_color_5);
			pullToRefresh.setBackgroundResource(R.color.common_bg_color_5);
		}
	}

	@Override
	protected void loadData(final boolean isRefresh) {
		Map<String, String> params = new HashMap<String, String>();
		if (UserManager.getInstance().isLogin()) {
			params.put("uid", UserManager.getInstance().getUserInfo().getUid());
		}
		params.put("page", page + "");
		// The type is always 3 here, so no intent extra selects it.
		params.put("type", "3");
		HttpCallback callback = new HttpCallback() {
			@Override
			public void onStart() {
				super.onStart();
				showState(2, null);
			}

			@Override
			public void onSuccess(Object result) {
				handleResponse((DataBean) result);
			}

			@Override
			public void onError(VolleyError error) {
				showState(0,
						AppApplication.getApp().getString(R.string.neterror));
			}

			public void handleResponse(DataBean<UserMessage> response) {
				if (!response.noError()) {
					showState(1,
							getString(R.string.dataerror));
				} else {
					UserMessage msg = response.getData();
					// A null payload shows the data error state, where MsgCenterListActivity would
					// show an empty text instead.
					if (msg == null) {
						showState(1,
								getString(R.string.dataerror));
						return;
					}
					List<MsgList> list = msg.getMsgList();
					if (list == null || list.size() <= 0) {
						// dataList is null only before any page has loaded, which gets the empty
						// state with the go button; otherwise state 3 shows the no-more-notice
						// text.
						if (dataList == null) {
							showState(4,
									R.drawable.empty_icon_comment,
									getString(R.string.msg_empty_notice), null,
									getString(R.string.msg_empty_go));
						} else {
							showState(3,
									getString(R.string.msg_nomore_notice));
						}
					} else {
						if (dataList == null)
							dataList = new ArrayList<MsgList>();
						// The list is cleared only when new rows have arrived, so a refresh that
						// returns nothing keeps the old rows on screen.
						if (isRefresh) {
							dataList.clear();
						}
						dataList.addAll(list);
						if (adapter == null) {
							adapter = new NoticeAdapter(dataList,
									MsgNoticeListActivity.this);
							pullToRefresh.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						showState(3, null);
					}
				}
			}
		};

		Type type = new TypeToken<DataBean<UserMessage>>() {
		}.getType();
		requestListData("https://api.newsportal.example/my/informMsg", type, params, callback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
