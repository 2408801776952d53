/*
 * Shows one news article in a scrolling page. initViews must run before setNewsData, which loads
 * the article into the embedded web view, either from a URL or as stored HTML, and for article
 * type "1" also fills the author header, vote counts and follow button. showAboutList later
 * reveals the share and vote bar, the related-news list and an optional native ad after a 500 ms
 * delay, and sets up the vote containers through setShareOnclick. Clicks on the header, follow
 * button and vote containers all go to onClick, which opens the author page, posts a follow
 * change, or passes the vote on to the blacklist manager.
 */
package com.syletia.app.custom.view.dataview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.ViewUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.app.ad.AdCache;
import com.syletia.app.adapter.NewsListAdapter;
import com.syletia.app.base.bean.DataBean;
import com.syletia.bean.ad.NativeAd;
import com.syletia.app.bean.infor.AttentionStautsBean;
import com.syletia.app.bean.news.NewsContent;
import com.syletia.app.bean.news.NewsEntity;
import com.syletia.app.bean.speak.ILaud;
import com.syletia.callback.HttpCallback;
import com.syletia.app.listener.LaudListener;
import com.syletia.app.common.AdLaunchHelper;
import com.syletia.customview.NewsListImageView;
import com.syletia.app.custom.view.web.CustomWebView;
import com.syletia.app.helper.BlacklistManager;
import com.syletia.utils.http.HttpManager;
import com.syletia.app.manager.UserManager;
import com.syletia.app.view.user.userinfo.activity.MyHomepageDynamicActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.syletia.adnew.AdDisplayHelper;

/**
 * 新闻详情布局
 */
public class DetailNewsView extends ScrollView implements View.OnClickListener {

	/**
	 * Context passed to the constructor. The related-list item click and attention both cast it to
	 * Activity, so in practice it has to be one.
	 */
	private Context context;

	private TextView titleView;
	private TextView authorNameView;
	private TextView authorRankNameView;
	private NewsListImageView authorRankIcon;
	private TextView timeView;
	public TextView zanText;
	private NewsListImageView authorHeadView;
	private LinearLayout attentionButton;
	private View attentionLoadView;
	private ImageView attentionImage;
	private TextView attentionText;
	public CustomWebView webView;
	public String requestTag;
	/**
	 * Set through setActivity. onClick uses it to open the author page for a result, so it must be
	 * set before any author header view is clicked.
	 */
	private Activity activity;
	private NewsContent newsContent;
	/**
	 * Cached vertical position of the web view. Zero means it has not been read yet; see
	 * getWebviewY.
	 */
	private float webviewY;

	private ListView aboutListView;

	/** 获取顶部标题WebView距离顶部的距离 */
	public float getWebviewY() {
		// Reads the position lazily, since it only has a real value after layout. If the view
		// really sits at 0, it is simply read again on each call and still gives 0.
		if (webviewY == 0) {
			if (webView != null) {
				webviewY = webView.getY();
			}
		}
		return webviewY;
	}

	/** “踩”的tv */
	public TextView caiText;
	/** 底部容器 */
	private LinearLayout bottomLayout;
	/**
	 * Tags on these two containers hold the vote state. The tag is the NewsContent while voting is
	 * open, Boolean true once the user has voted that way, and null until setShareOnclick runs;
	 * laud reads them.
	 */
	private FrameLayout laudContainer;
	private FrameLayout dislikeContainer;

	public DetailNewsView(Context context) {
		super(context);
		this.context = context;
	}

	public DetailNewsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void initViews() {
		// Inflates the layout as children of this ScrollView. Every findViewById below and in the
		// other methods depends on this step.
		inflate(getContext(), R.layout.view_detailnews, this);
		titleView = (TextView) findViewById(R.id.tv_newstitle);
		authorNameView = (TextView) findViewById(R.id.tv_author_titile);
		authorRankNameView = (TextView) findViewById(R.id.tv_author_rank_name);
		authorRankIcon = (NewsListImageView) findViewById(R.id.cv_author_rank);
		timeView = (TextView) findViewById(R.id.tv_news_time);
		authorHeadView = (NewsListImageView) findViewById(R.id.cv_author_head);
		attentionButton = (LinearLayout) findViewById(R.id.attention_btn);
		attentionLoadView = findViewById(R.id.attention_load);
		attentionImage = (ImageView) findViewById(R.id.attention_img);
		attentionText = (TextView) findViewById(R.id.attention_text);
		webView = ((CustomWebView) findViewById(R.id.cwv_webview));
		// Color 0 is fully transparent, so the page background shows behind the article.
		webView.setBackgroundColor(0);
		zanText = (TextView) findViewById(R.id.tv_detail_zan);
		caiText = (TextView) findViewById(R.id.tv_detail_cai);
		bottomLayout = (LinearLayout) findViewById(R.id.detail_bottom_layout);
		laudContainer = (FrameLayout) findViewById(R.id.fl_laud_container);
		dislikeContainer = (FrameLayout) findViewById(R.id.fl_dislike_container);
		// All seven clickable views go to onClick, which tells them apart by view id.
		authorHeadView.setOnClickListener(this);
		authorNameView.setOnClickListener(this);
		authorRankNameView.setOnClickListener(this);
		authorRankIcon.setOnClickListener(this);
		attentionButton.setOnClickListener(this);
		laudContainer.setOnClickListener(this);
		dislikeContainer.setOnClickListener(this);
	}

	/** 监听滚动 */
	public interface ScrollListener {
		public void scroll(int l, int t, int oldl, int oldt);
	}

	private ScrollListener scrollCallback;

	public void setScrollCallback(ScrollListener scrollCallback) {
		this.scrollCallback = scrollCallback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Forwards the same offsets the superclass receives, so the host can react to scrolling.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollCallback != null) {
			scrollCallback.scroll(l, t, oldl, oldt);
		}
	}

	public void setNewsData(NewsContent newsContent) {
		this.newsContent = newsContent;
		// These headers are sent only with the URL load; the inline HTML branch passes none.
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("device", "Android");
		extraHeaders.put("version", "1.0");
		extraHeaders.put("referer", "http://api.newsapp.example");
		// Type "17" loads the article from its URL. Any other type, including null, renders the
		// stored article content after passing it through replaceImagesWithLazy.
		if (TextUtils.equals(this.newsContent.getArticleType(), "17")) {
			// 加载url地址
			webView.loadUrl(this.newsContent.getArticleUrl(), extraHeaders);
		} else {
			String htmlContent = webView.replaceImagesWithLazy(this.newsContent.getArticleContent());
			// With a null base URL, relative links in the HTML do not resolve against any site.
			webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
		}

		// Only type "1" gets the author header, vote counts and follow state. Other types hide the
		// header block and the title, and showBottomLayoutDelayed also does nothing for them.
		if (TextUtils.equals(this.newsContent.getArticleType(), "1")) {
			ImageLoader.getInstance().loadAvatar(authorHeadView, this.newsContent.getAuthorHeadPic());
			ImageLoader.getInstance().loadIcon(authorRankIcon, this.newsContent.getAuthorRankIcon());
			titleView.setText(this.newsContent.getArticleTitle());
			authorNameView.setText(this.newsContent.getAuthorName());
			authorRankNameView.setText(this.newsContent.getAuthorRankName());
			timeView.setText(this.newsContent.getArticleTime());
			// The format strings take the count as their argument, so a laud count of 12 gives the
			// common_zan_newsup text filled in with 12.
			zanText.setText(getContext().getString(R.string.common_zan_newsup, this.newsContent.getArticleLaud()));
			caiText.setText(getContext().getString(R.string.common_zan_newsdown, this.newsContent.getDislikeNum()));
			setAttentionStatus(this.newsContent.getStatus());
		} else {
			findViewById(R.id.rl_newstitle_layout).setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
		}
	}

	// 通过反射恢复webview
	public void onResume() {
		if (webView != null) {
			try {
				// Looks up onResume by reflection at run time. Lookup and invocation failures are
				// only logged, so these checked errors never reach the caller.
				Method onResume = webView.getClass().getMethod("onResume");
				onResume.invoke(webView);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	// 暂停webview的所有动画
	public void onPause() {
		if (webView != null) {
			webView.onPause();
			try {
				Method onResume = webView.getClass().getMethod("onPause");
				onResume.invoke(webView);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 延时显示底部 */
	public void showBottomLayoutDelayed() {
		// Only type "1" articles have their bottom bar revealed. A Handler built with no arguments
		// binds to the calling thread's looper, so this must be called on a looper thread,
		// normally the main thread.
		if (newsContent != null && TextUtils.equals(newsContent.getArticleType(), "1")) {
			new DelayShowHandler().sendMessageDelayed(new Message(), 500);
		}
	}

	@SuppressLint("HandlerLeak")
	class DelayShowHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Does nothing if initViews never ran and the views are missing.
			if (bottomLayout != null && webView != null) {
				bottomLayout.setVisibility(VISIBLE);
			}
		}
	};

	/** 销毁和解除webview */
	@SuppressWarnings("deprecation")
	public void destroyWebView() {
		if (webView != null) {
			try {
				// Detaches the view from its parent before destroying it, and logs any exception
				// from either step. The field is not cleared, so callers must not use webView
				// after this.
				ViewGroup viewGroup = (ViewGroup) webView.getParent();
				if (viewGroup != null) {
					viewGroup.removeView(webView);
				}
				webView.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 显示相关推荐列表 */
	public void showAboutList(final List<NewsEntity> dataList, final List<NativeAd> dataNativeAdList, final List<NativeAd> emokoAd, final View.OnClickListener shareOnClick) {
		// A null or empty list only shows the share and vote bar, the extra comment and ad, and
		// the share listeners, after the same 500 ms delay.
		if (dataList == null || dataList.size() <= 0) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					findViewById(R.id.ll_share).setVisibility(VISIBLE);
					findViewById(R.id.ll_zancai).setVisibility(VISIBLE);
					showEmokoAd(emokoAd);
					setShareOnclick(shareOnClick);
				}
			}, 500);// 设置延迟时间，此处是500毫秒

		} else {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					aboutListView = (ListView) findViewById(R.id.lv_aboutlist);
					// Adds a disabled, non-clickable title row as the list header. This shifts
					// every list position by one, and onItemClick makes up for it.
					View titleLayout = LayoutInflater.from(context).inflate(R.layout.layout_driver_title, null);
					titleLayout.setPadding(ViewUtil.dpToPx(context, 14), 0, ViewUtil.dpToPx(context, 14), 0);
					titleLayout.setEnabled(false);
					titleLayout.setClickable(false);
					titleLayout.setBackgroundColor(getResources().getColor(R.color.news_detail_page_bg));
					aboutListView.addHeaderView(titleLayout);
					// Drops entries whose article type maps to no style. This changes the caller's
					// list. The i-- after remove re-checks the element that slid into that index:
					// with types [a, b, c] where b has no style, removing index 1 moves c there,
					// and the loop tests it next.
					for (int i = 0; i < dataList.size(); i++) {
						String style = AdLaunchHelper.getStyle(dataList.get(i).getArticleType());
						if (TextUtils.isEmpty(style)) {
							dataList.remove(i);
							i--;
						}
					}
					// Ads are merged into the same filtered list, so the adapter and the click
					// handler both index one combined list.
					AdCache.insertAds(dataList, dataNativeAdList, 0, 0, null);
					NewsListAdapter adapter1 = new NewsListAdapter(dataList, context);
					aboutListView.setAdapter(adapter1);
					aboutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							// Position 0 is the title header and is ignored. Other positions are
							// shifted back by one and clamped into the list bounds: raw position 5
							// in a 3-item list becomes 4, then clamps to index 2, the last item.
							if (arg2 == 0 || dataList == null)
								return;
							arg2--;
							if (arg2 >= dataList.size()) {
								arg2 = dataList.size() - 1;
							} else if (arg2 < 0) {
								arg2 = 0;
							}
							AdLaunchHelper.openNews(dataList.get(arg2), (Activity) context, "2");
						}
					});
					findViewById(R.id.ll_share).setVisibility(VISIBLE);
					findViewById(R.id.ll_zancai).setVisibility(VISIBLE);
					aboutListView.setVisibility(VISIBLE);
					showEmokoAd(emokoAd);
					setShareOnclick(shareOnClick);
				}
			}, 500);// 设置延迟时间，此处是500毫秒
		}
	}

	/** 设置分享监听事件 */
	public void setShareOnclick(View.OnClickListener shareOnClick) {
		// Sets each vote container's tag from whether this article was already liked (true) or
		// disliked (false). A Boolean true tag blocks further votes in laud, the NewsContent tag
		// leaves voting open, and the text's enabled state follows the same result.
		if (newsContent != null) {
			if (BlacklistManager.getInstance().hasOperated(newsContent.getArticleId(), true)) {
				zanText.setEnabled(false);
				laudContainer.setTag(true);
			} else {
				zanText.setEnabled(true);
				laudContainer.setTag(newsContent);
			}

			if (BlacklistManager.getInstance().hasOperated(newsContent.getArticleId(), false)) {
				caiText.setEnabled(false);
				dislikeContainer.setTag(true);
			} else {
				caiText.setEnabled(true);
				dislikeContainer.setTag(newsContent);
			}
		}

		// The same listener is attached to every share button, so it must tell them apart by view
		// id.
		findViewById(R.id.iv_appright2).setOnClickListener(shareOnClick);
		// 微信
		Button shareWechatButton = (Button) findViewById(R.id.detail_stylewechat);
		shareWechatButton.setOnClickListener(shareOnClick);
		// Index 1 of getCompoundDrawables is the top drawable. It is null when the button has
		// none, and setShareIconBounds ignores that case.
		Drawable shareWechatIcon = shareWechatButton.getCompoundDrawables()[1];
		setShareIconBounds(shareWechatIcon);
		// 朋友圈
		Button wechatmomentsButton = (Button) findViewById(R.id.detail_wechatmoments);
		wechatmomentsButton.setOnClickListener(shareOnClick);
		Drawable wechatmomentsIcon = wechatmomentsButton.getCompoundDrawables()[1];
		setShareIconBounds(wechatmomentsIcon);
		// 微博
		Button shareSinaButton = (Button) findViewById(R.id.detail_weibo);
		shareSinaButton.setOnClickListener(shareOnClick);
		Drawable shareSinaIcon = shareSinaButton.getCompoundDrawables()[1];
		setShareIconBounds(shareSinaIcon);
		// QQ
		Button qqButton = (Button) findViewById(R.id.detail_qq);
		qqButton.setOnClickListener(shareOnClick);
		Drawable qqIcon = qqButton.getCompoundDrawables()[1];
		setShareIconBounds(qqIcon);

	}

	private void setShareIconBounds(Drawable shareSinaIcon) {
		if (shareSinaIcon == null) {
			return;
		}

		// Bounds from 5 dp to 55 dp on each axis give a 50 dp square inset by 5 dp; at density 2
		// that is 10 to 110 px.
		shareSinaIcon.setBounds(ViewUtil.dpToPx(context, 5), ViewUtil.dpToPx(context, 5), ViewUtil.dpToPx(context, 55), ViewUtil.dpToPx(context, 55));
	}

	private void showEmokoAd(List<NativeAd> emokoAd) {
		// The text comment shows whenever the article carries one, whether or not an ad list was
		// passed.
		if (newsContent != null && !TextUtils.isEmpty(newsContent.getEmokoCmt())) {
			findViewById(R.id.iv_emokocmt_img).setVisibility(View.VISIBLE);
			TextView tv_emokocmt_text = (TextView) findViewById(R.id.tv_emokocmt_text);
			tv_emokocmt_text.setText(newsContent.getEmokoCmt());
			tv_emokocmt_text.setVisibility(View.VISIBLE);
		}

		if (emokoAd == null || emokoAd.size() == 0)
			return;
		// Only the first ad in the list is used.
		NativeAd nativeAd = emokoAd.get(0);
		if (nativeAd == null)
			return;

		View view = AdDisplayHelper.getNativeAdView(context, "", nativeAd, 0, null, null, null, null, false, false, "", "");

		// The ad view is added at the top of the bottom bar only if it came back with a tag; an
		// untagged view is dropped.
		if (view != null && view.getTag() != null && bottomLayout != null) {
			bottomLayout.addView(view, 0);
		}
	}

	/** 滚动到底部 */
	public void scrollToBottom() {
		fullScroll(View.FOCUS_DOWN);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until setNewsData has supplied content.
		if (v == null || newsContent == null || context == null)
			return;
		Intent intent = null;
		switch (v.getId()) {
		case R.id.cv_author_head:
		case R.id.tv_author_titile:
		case R.id.tv_author_rank_name:
		case R.id.cv_author_rank:
			intent = new Intent(context, MyHomepageDynamicActivity.class);
			intent.putExtra("parameter1", newsContent.getAuthorId());
			// Request code 9999 lets the hosting activity recognise the return from the author
			// page.
			activity.startActivityForResult(intent, 9999);
			break;
		case R.id.attention_btn:
			// The follow button's tag is the status string stored by setAttentionStatus. It stays
			// null until a status is set, and until then the click does nothing.
			if (v.getTag() != null && newsContent != null) {
				attention("" + newsContent.getAuthorId(), v.getTag().toString());
				StatService.onEvent(context, "033", "新闻关注作者", 1);
			}
			break;
		case R.id.fl_laud_container:
			laud(true, v);
			StatService.onEvent(context, "036", "新闻点赞", 1);
			break;
		case R.id.fl_dislike_container:
			laud(false, v);
			StatService.onEvent(context, "036", "新闻点踩", 1);
			break;
		default:
			break;
		}
	}

	/** 关注或者取关 */
	public void attention(String authorId, String operate) {
		if (TextUtils.isEmpty(authorId))
			return;
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().toLogin((Activity) context);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserManager.getInstance().getUserInfo().getUid());
		params.put("toUid", authorId);
		// Status "0", shown with the follow label, sends type "1"; any other status sends type
		// "2".
		params.put("type", TextUtils.equals(operate, "0") ? "1" : "2");
		// onStart swaps the icon for the loading view, and both outcomes swap it back. Only a
		// response with no error and non-null data updates the button, through setAttentionStatus;
		// anything else shows a failure toast.
		HttpCallback<DataBean<AttentionStautsBean>> callback = new HttpCallback<DataBean<AttentionStautsBean>>() {

			@Override
			public void onStart() {
				if (attentionImage != null) {
					attentionImage.setVisibility(View.GONE);
				}
				if (attentionLoadView != null) {
					attentionLoadView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(VolleyError error) {
				if (attentionLoadView != null) {
					attentionLoadView.setVisibility(View.GONE);
				}
				if (attentionImage != null) {
					attentionImage.setVisibility(View.VISIBLE);
				}
				ToastUtil.show(getResources().getString(R.string.neterror_click));
			}

			@Override
			public void onSuccess(DataBean<AttentionStautsBean> dataBean) {
				if (attentionLoadView != null) {
					attentionLoadView.setVisibility(View.GONE);
				}
				if (attentionImage != null) {
					attentionImage.setVisibility(View.VISIBLE);
				}
				if (dataBean.noError() && dataBean.getData() != null) {
					AttentionStautsBean attentionStautsBean = dataBean.getData();
					setAttentionStatus(attentionStautsBean.getStatus());
				} else
					ToastUtil.show("关注失败");
			}

		};
		Type type = new TypeToken<DataBean<AttentionStautsBean>>() {
		}.getType();
		// requestTag is passed as the request's tag. It stays null unless the host sets this
		// public field.
		HttpManager.getInstance().postForType("http://api.newsapp.example/my/follow", type, requestTag, params, callback);
	}

	/** 设置关注按钮状态值 */
	public void setAttentionStatus(final String status) {
		// The tag keeps the raw status for the next click. Values other than "0", "1" and "2" are
		// still stored but leave the button's look unchanged.
		attentionButton.setTag(status);
		if (TextUtils.equals(status, "0")) {
			// 关注
			attentionButton.setSelected(true);
			attentionText.setText("关注");
			attentionText.setSelected(false);
			// The background drawable's level selects the icon: 3 for follow, 5 for followed and 1
			// for mutual.
			attentionImage.getBackground().setLevel(3);
		} else if (TextUtils.equals(status, "1")) {
			// 已经关注
			attentionButton.setSelected(false);
			attentionText.setText("已关注");
			attentionText.setSelected(true);
			attentionImage.getBackground().setLevel(5);
		} else if (TextUtils.equals(status, "2")) {
			// 互相关注
			attentionButton.setSelected(false);
			attentionText.setText("互相关注");
			attentionText.setSelected(true);
			attentionImage.getBackground().setLevel(1);
		}
	}

	/** 点赞监听回调 */
	private LaudListener laudListener = new LaudListener() {

		@Override
		public void onLaudSuccess(ILaud iLaud) {
			if (caiText == null || zanText == null)
				return;
			// Operation type "2" updates the dislike count text; any other type updates the like
			// count.
			if (TextUtils.equals(iLaud.getILaudOperateType(), "2")) {
				caiText.setText(getResources().getString(R.string.common_zan_newsdown, iLaud.getILaudNum()));
				zanText.setTag(true);
			} else {
				zanText.setText(getResources().getString(R.string.common_zan_newsup, iLaud.getILaudNum()));
				caiText.setTag(true);
			}
		}

		@Override
		public void onLaudFailed(ILaud iLaud) {
		}
	};

	/** 点赞 */
	private void laud(boolean isZan, View view) {
		if (laudContainer == null || newsContent == null || dislikeContainer == null) {
			ToastUtil.showWithIcon(R.drawable.handle_fail, "点赞失败");
			return;
		}
		// Null tags mean setShareOnclick has not run yet, so the vote is ignored without a
		// message.
		if (laudContainer.getTag() == null || dislikeContainer.getTag() == null) {
			return;
		}
		// A Boolean true tag on either container means the user has already voted one way, which
		// blocks both votes.
		if (laudContainer.getTag() instanceof Boolean && Boolean.valueOf(laudContainer.getTag().toString()) || dislikeContainer.getTag() instanceof Boolean && Boolean.valueOf(dislikeContainer.getTag().toString())) {
			return;
		}

		// Records the vote direction on the article, then hands the clicked container, whose tag
		// is this NewsContent, to the blacklist manager. The result comes back through
		// laudListener.
		newsContent.setLike(isZan);

		BlacklistManager.getInstance().laud((FrameLayout) view, laudListener);
	}
}
