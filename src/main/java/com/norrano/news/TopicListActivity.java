/*
 * Shows one topic: a header with its title, summary and image above a pull-to-refresh list of its
 * articles. onCreate reads the topic id from the "sid" extra, builds the views and loads the first
 * page. Pulling down reloads page 1, pulling up requests the next page, and tapping the error page
 * retries a refresh. Each request goes through HttpManager to a TopicLoadCallback that is given
 * this activity and the refresh flag. Tapping an article marks it read and opens DetailsActivity
 * with that entity.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norrano.news.utils.UiHelper;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.adapter.ArticleListAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.TopicInfo;
import com.syletia.bean.NewsEntity;
import com.syletia.config.ApiUrls;
import com.syletia.customview.LoadView;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ImageLoader;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.news.activity.DetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	PullToRefreshListView listView;
	ArticleListAdapter adapter;
	LoadView loadView;

	TopicInfo topicInfo;

	private TextView titleText, summaryText;
	private ImageView picImage;

	/**
	 * One-based page number sent with each request; pull-down resets it to 1 and pull-up raises it
	 * before the call.
	 */
	private int page = 1;
	private String topicId;

	private List<NewsEntity> topics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card);
		Intent intent = getIntent();
		if (intent != null) {
			// Without an intent nothing is set up or loaded.
			topicId = intent.getStringExtra("sid");
			setupViews();
			loadTopics(true);
		}
	}

	private void setupViews() {
		loadView = (LoadView) findViewById(R.id.load_view);
		loadView.setErrorPageClickListener(this);
		// The adapter is built on this same list instance, and onItemClick reads articles back
		// through adapter.items.
		topics = new ArrayList<NewsEntity>();
		adapter = new ArticleListAdapter(topics, context);
		listView = (PullToRefreshListView) findViewById(R.id.listview_article);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		UiHelper.initPullToRefreshListView(context, listView);
		// Needs listView and adapter to exist already, since it adds the header to the inner
		// ListView and only then attaches the adapter.
		addHeaderView2();
		TextView subhead = (TextView) findViewById(R.id.subhead);
		subhead.setText("专题");

		View optionTab = findViewById(R.id.option_tab);
		optionTab.setVisibility(View.GONE);

	}

	private void addHeaderView2() {
		View header = getLayoutInflater().inflate(R.layout.topic_header, null);
		titleText = (TextView) header.findViewById(R.id.topic_title_text);
		summaryText = (TextView) header.findViewById(R.id.topic_summary_text);
		picImage = (ImageView) header.findViewById(R.id.topic_image);
		DisplayUtils.changeH(picImage, 240);

		ListView refreshableView = listView.getRefreshableView();
		refreshableView.addHeaderView(header);
		listView.setAdapter(adapter);
	}

	final void showTopicHeader(boolean loaded, TopicInfo value) {
		// When loaded is false the header keeps what it showed; when true, value and its
		// getSepec() result must be non-null.
		if (loaded) {
			titleText.setText(value.getSepec().getTitle());
			summaryText.setText(value.getSepec().getSummary());
			ImageLoader.getInstance().loadBigImage(picImage, value.getSepec().getPicOne());
		}
	}

	private void loadTopics(final boolean isRefresh) {
		HttpManager.getInstance().send_get(
				ApiUrls.getTopicList(topicId, page),
				new TopicLoadCallback(TopicListActivity.this, isRefresh));
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
		// The first two list positions are not articles (one is the topic header), so position 2
		// maps to item 0; e.g. position 5 opens items.get(3).
		if (pos > 1) {
			int index = pos - 2;
			NewsEntity news = this.adapter.items.get(index);
			this.adapter.addReadState(news, v);

			Intent intent = new Intent(context, DetailsActivity.class);
			intent.putExtra("news", news);
			context.startActivity(intent);
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down starts over from the first page with isRefresh true.
		page = 1;
		loadTopics(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before loading, so after page 1 a pull-up requests page 2 with isRefresh
		// false.
		++page;
		loadTopics(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_page:
			// Retries with isRefresh true and the current page value.
			loadTopics(true);
			break;
		default:
			break;
		}
	}
}
