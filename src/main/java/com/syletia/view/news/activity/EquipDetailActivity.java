/*
 * Shows one goods article: it reads a NewsEntity from the "news" intent extra, posts its id to the
 * server and parses the JSON reply into newsContent. On success it renders the HTML body in the
 * web view and fills the title, time, author rank, prices and other-goods item. Two seconds later
 * a handler message reveals the shop bottom bar. The collect button asks SaveDateManager for the
 * current status, posts the toggle to the server, then mirrors the result in the local GreenDao
 * save table. Web links with the shop scheme open the shop detail screen, and onDestroy drops
 * pending messages and tears down the web view.
 */
package com.syletia.view.news.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.NewsContent;
import com.syletia.bean.NewsContentBase;
import com.syletia.bean.NewsEntity;
import com.syletia.callback.HttpCallback;
import com.syletia.listener.OnViewSizeChangedListener;
import com.syletia.config.AppConfig2;
import com.syletia.customview.DetailScrollView;
import com.syletia.customview.LoadView;
import com.syletia.customview.MyWebView;
import com.syletia.greendao.GreenDaoManager;
import com.syletia.greendao.GreenDaoManager.OnFindGDDataListener;
import com.syletia.greendao.bean.GDSaveBean;
import com.syletia.greendao.gen.GDSaveBeanDao;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.RankUtils;
import com.syletia.utils.ParseUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.TimeUtils;
import com.syletia.view.news.customview.EquipDetailBottomItem;
import com.syletia.view.shop.control.ShopControl;
import com.syletia.view.user.save.SaveDateManager;
import com.syletia.view.user.save.SaveDateManager.QueryCallback;
import com.syletia.view.user.save.SaveOperationCallback;

import java.util.List;

public class EquipDetailActivity extends BaseActivity implements View.OnClickListener,OnViewSizeChangedListener {
	
	/**
	 * Never null after onCreate. fillNewsEntity later copies response fields into it, and the
	 * collect code serializes it into the local save row.
	 */
	private NewsEntity newsEntity;
	private EquipDetailBottomItem bottomItem;
	private DetailScrollView scrollView;
	private LinearLayout shopBottomLayout;
	private RelativeLayout bottomLayout,collectLayout,toShopLayout;
	private MyWebView webView;
	private LoadView loadView;
	private TextView priceView,originalPriceView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newsEntity = (NewsEntity) activity.getIntent().getSerializableExtra(
				"news");
		// A missing extra becomes an empty entity, so loadData and the collect code can still call
		// getId on it.
		if(newsEntity == null){
			newsEntity = new NewsEntity();
		}
		
		// The layout must be set before the init methods call findViewById. loadData must come
		// after initViews5 because it uses loadView, which initLoadView assigns.
		setContentView(R.layout.activity_equip_detail);
		initMoreButton();
		initViews5();
		loadData();
	}
	
	private void initViews5(){
		initWebView();
		initLoadView();
		initBottomViews();

		scrollView = (DetailScrollView) findViewById(R.id.newsDetail_scrollView);
		bottomItem = (EquipDetailBottomItem) findViewById(R.id.equipDetailBottomItem);
		shopBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_shop);
		findViewById(R.id.text_more_goods).setOnClickListener(this);
	}
	
	private void initBottomViews(){
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_ZB_bottom);
		priceView = (TextView) findViewById(R.id.tv_price);
		originalPriceView = (TextView) findViewById(R.id.tv_yuanprice);
		collectLayout = (RelativeLayout) findViewById(R.id.rl_shouchang);
		toShopLayout = (RelativeLayout) findViewById(R.id.rl_togoshop);
		collectLayout.setOnClickListener(this);
		toShopLayout.setOnClickListener(this);
	}
	
	private void initLoadView() {
		loadView = (LoadView) findViewById(R.id.loadView);
		// The loading page is shown before any request starts, so the content is hidden until
		// handleResponse calls showSuccess.
		loadView.showLoadPage();

		if (AppConfig2.isDayMode) {
			loadView.setBackgroundResource(R.color.top_category_bar_background_day);
		} else {
			loadView.setBackgroundResource(R.color.top_category_bar_background_night);
		}

		// 点击重新加载数据
		loadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		// 自定义错误页面重新加载
		loadView.setErrorPageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (MyWebView) findViewById(R.id.detail_webview);
		WebSettings settings = webView.getSettings();
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		webView.setWebViewClient(new DetailWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.setOnViewSizeChangedListener(this);
		// A narrow viewport, overview mode and single-column layout, with zoom off, keep the HTML
		// at screen width inside the surrounding scroll view.
		settings.setUseWideViewPort(false);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
	}
	
	/**
	 * 请求数据
	 */
	private void loadData() {
		if(newsEntity == null){
			return;
		}
		loadView.showLoadPage();
		ApiParams params = new ApiParams();
		params.addPublicParameter("article", "cms_article");
		params.addBodyParameter("aid", newsEntity.getId() + "");
		netUtils.post(params, new HttpCallback() {

			@Override
			public void onError(HttpException error, String msg) {
				loadView.showErrorPage();
			}

			@Override
			public void onSuccess(String result) {
				handleResponse(result, false);
			}
		});
	}
	
	/**
	 * Set only by handleResponse. The click handlers test it for null to tell whether a load has
	 * succeeded.
	 */
	public NewsContent newsContent;
	private void handleResponse(String result, boolean isDB) {
		try {
			// If the reply has no data block, getData returns null and setError throws. The catch
			// swallows this, newsContent is null, and the check below shows the error page.
			NewsContentBase contentBase = com.alibaba.fastjson.JSONObject.parseObject(result, NewsContentBase.class);
			newsContent = contentBase.getData();
			newsContent.setError(contentBase.error);
			newsContent.setMsg(contentBase.msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any non-zero error code fails the load. The server message is shown when it is
		// non-empty, and the return skips all binding.
		if (newsContent == null || newsContent.getError() != 0) {
			if (newsContent == null || TextUtils.isEmpty(newsContent.getMsg())) {
				loadView.showErrorPage();
			} else {
				loadView.showErrorPage(newsContent.getMsg());
			}
			return;
		} else {
			// replaceImg rewrites the body using the image list before it is loaded with a null
			// base URL.
			newsContent.setWebContent(webView.replaceImg(newsContent.getImgs(), newsContent.getWebContent()));
			webView.loadDataWithBaseURL(null, newsContent.getWebContent(), "text/html", "utf-8", null);
		}
		// fillNewsEntity runs before any collect click can succeed, so the saved row carries the
		// loaded title, comment count and share image.
		fillNewsEntity(newsContent);
		bindContent();
		bindPrice();
		bottomItem.setData(newsContent.getOrther_goods());
		
		loadView.showSuccess();
		// Message 0 reveals the shop bottom bar two seconds after success. onDestroy removes it if
		// the screen closes first.
		Message m = new Message();
		m.what = 0;
		messageHandler.sendMessageDelayed(m, 2000);
	}

	private void bindPrice() {
		if(newsContent == null){
			return;
		}
		priceView.setText(newsContent.getShop_price());
		originalPriceView.setText(newsContent.getMarket_price());
		// The price bar stays hidden until a load succeeds.
		bottomLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 文章时间
	 */
	private void bindContent() {
		// 标题
		TextView title = (TextView) findViewById(R.id.newsDetail_textView_title);
		title.setText(newsContent.getTitle());
		// 时间
		TextView time = (TextView) findViewById(R.id.newsDetail_textView_time1);
		time.setText(TimeUtils.getSection2(newsContent.getPublishTime()));
		// 作者信息是否显示
		View authorContainer = findViewById(R.id.author_container);
		if (newsContent == null) {
			return;
		}
		if (TextUtils.isEmpty(newsContent.getAuthorIconUrl()) || TextUtils.isEmpty(newsContent.getAuthorUserId())
				|| TextUtils.isEmpty(newsContent.getAuthorNickName())) {
			authorContainer.setVisibility(View.GONE);
		} else {
			// The level falls back to 1 when it is non-numeric or out of range for either rank
			// table. For example, "0" gives 0, fails the lower bound and becomes 1, and a value
			// equal to rankIcons.length also becomes 1.
			int levelId = 1;
			try {
				levelId = Integer.parseInt(newsContent.getAuthorJunxianLevel());
			} catch (Exception e) {
			}
			if (((levelId - 1) < 0) || (levelId >= RankUtils.rankIcons.length) || (levelId >= RankUtils.rankNames.length)) {
				levelId = 1;
			}
			((TextView) findViewById(R.id.txt_author_nickname)).setText(newsContent.getAuthorNickName());
			RankUtils.setRankName((TextView) findViewById(R.id.txt_author_junxian), levelId);
			RankUtils.displayRankIcon(this, (ImageView) findViewById(R.id.img_author_junxian), levelId);
			findViewById(R.id.author_container).setOnClickListener(this);
		}
	}
	
	private void initMoreButton() {
		// The more button is registered but hidden on this screen.
		ImageView more = (ImageView) findViewById(R.id.newsDetail_img_more);
		more.setOnClickListener(this);
		more.setVisibility(View.GONE);
	}
	
	/**
	 * 将返回的数据封装到newsEntity对象中
	 * @param sourceNews
	 */
	private void fillNewsEntity(NewsContent sourceNews) {
		// Tags the entity "is_equip" and adds the share image, so the serialized copy in
		// saveCollect describes this goods article.
		newsEntity.setTimeAgo(TimeUtils.getSection(sourceNews.getPublishTime()));
		newsEntity.addPic(sourceNews.getShareImg());
		newsEntity.setCommentNum(sourceNews.getCommentSum());
		newsEntity.setTitle(sourceNews.getTitle());
		newsEntity.setNewsAttribute("is_equip");
	}
	
	private class DetailWebViewClient extends WebViewClient {
		
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith("mierapp://shopGoodsDetail")) {
                Uri objUri = Uri.parse(url);
                String goodsId = objUri.getQueryParameter("goodsid");
                String type = objUri.getQueryParameter("type");
                
                ShopControl.getInstence().jumpToShoppingDetail(activity, ParseUtils.toInt(goodsId),
                        ParseUtils.toInt(type), null);
                
            } else {
                 view.loadUrl(url);
            }
            return true;
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            
        }
    }
	
	@Override
	public void onDestroy() {
		// Pending handler messages are removed first so the delayed one cannot touch views after
		// destruction. The web view is then emptied, cleared and destroyed, and any exception is
		// ignored.
		messageHandler.removeCallbacksAndMessages(null);
		try {
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.removeAllViews();
			webView.destroy();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Collect needs loaded content with a non-empty title; otherwise a "try again later" toast
		// is shown.
		case R.id.rl_shouchang:
			if (newsContent == null || TextUtils.isEmpty(newsContent.getTitle())) {
				ToastUtils.makeText(R.drawable.handle_fail, "请稍候再试");
				return;
			}
			toggleCollect();
			break;
		case R.id.rl_togoshop:
			if(newsContent == null){
				return;
			}
			// Opens shop detail for goods_id with type 1. The more-goods case below passes the
			// other-goods cat_id with type 2.
			ShopControl.getInstence().jumpToShoppingDetail(this, ParseUtils.toInt(newsContent.getGoods_id()), 1);
			break;
		case R.id.text_more_goods:
			// Does nothing until a successful load has set newsContent and its other-goods block.
			if (newsContent == null || newsContent.getOrther_goods() == null) {
				return;
			}
			ShopControl.getInstence().jumpToShoppingDetail(this, ParseUtils.toInt(newsContent.getOrther_goods().getCat_id()), 2);
			break;

		default:
			break;
		}

	}
	
	@Override
	public void onViewSizeChanged(int w, int h, int oldw, int oldh) {
	}
	
	/**
	 * Created on the main thread, so its messages run there. Only what 0 has an effect.
	 */
	private final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				shopBottomLayout.setVisibility(View.VISIBLE);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Queries the collect status for type 1 and this entity id, then passes that status to
	 * postOperation. Its callback reports whether an add or a delete succeeded, and the matching
	 * local save or removal follows.
	 */
	private void toggleCollect(){
		final SaveDateManager saveDateManager = new SaveDateManager(this);
		saveDateManager.queryCollectedStatus(1, ""+newsEntity.getId(), new QueryCallback(){

			@Override
			public void result(boolean isCollected) {
				saveDateManager.postOperation(isCollected, "1", new String[]{""+newsEntity.getId()}, new SaveOperationCallback() {
                    @Override
                    public void addSucess() {
                        saveCollect();
                    }
                    @Override
                    public void deleteSucess() {
                        removeCollect();
                    }
                    @Override
                    public void onFailed() {
                        ToastUtils.makeText("收藏失败！");
                    }
                });
			}
			
		});
	}
	
	
	/**
	 * 保存收藏数据
	 */
	private void saveCollect() {
		// If the JSON step throws, id and time stay 0 and result stays null, and the row below is
		// still built from them.
		String result = null;
		long id = 0;
		long time = 0;
		try {
			// newsEntity goes to JSON and back as a GDSaveBean, then gets the key, the user tag,
			// the current time and allType "1" before being stored as the row's JSON.
			GDSaveBean beanR = com.alibaba.fastjson.JSONObject.parseObject(com.alibaba.fastjson.JSONObject.toJSONString(newsEntity),GDSaveBean.class);
			// The local key is the entity id plus the user id plus 1230000; for example, entity 42
			// and user 7 give 1230049. insertOrReplace overwrites any row that already has that
			// key.
			id = ParseUtils.toLong(newsEntity.getId() + "")
					+ ParseUtils.toLong(AppApplication.getApp().getUserId_2())
					+ 1230000L;
			time = System.currentTimeMillis();
			beanR.setGd_id(id);
			beanR.setDbTag(AppApplication.getApp().getUserId_2());
			beanR.setPublishTime(time + "");
			beanR.setAllType(1+"");
			result = JSONObject.toJSONString(beanR);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final GDSaveBeanDao gdSaveBeanDao = GreenDaoManager.getInstance().getSession().getGDSaveBeanDao();
		GDSaveBean saveBean = new GDSaveBean(id, newsEntity.getId() + "", AppApplication.getApp().getUserId_2(), time, result,1+"");
		try {
			gdSaveBeanDao.insertOrReplace(saveBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ToastUtils.makeText(R.drawable.collect_add,"收藏成功");
	}
	
	/**
	 * 取消收藏
	 */
	private void removeCollect() {
		// Looks up saved rows of type 1 for this entity id and deletes the first one by its key.
		// Nothing happens when none is found.
		final GreenDaoManager greenDaoManager = GreenDaoManager.getInstance();
		greenDaoManager.findSaveBeanById(1, newsEntity.getId() + "", new OnFindGDDataListener<GDSaveBean>() {

			@Override
			public void onSuccess(List<GDSaveBean> arrayList) {
				if (arrayList != null && arrayList.size() > 0) {
					GDSaveBean gdSaveBean = arrayList.get(0);
					GDSaveBeanDao gdSaveBeanDao = greenDaoManager.getSession().getGDSaveBeanDao();
					try {
						gdSaveBeanDao.deleteByKey(gdSaveBean.getGd_id());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A second lookup checks the delete: any remaining row shows the failure
					// toast, and none shows the cancel toast.
					greenDaoManager.findSaveBeanById(1, newsEntity.getId() + "", new OnFindGDDataListener<GDSaveBean>() {

						@Override
						public void onSuccess(List<GDSaveBean> arrayList) {
							if (arrayList != null && arrayList.size() > 0) {
								ToastUtils.makeText(R.drawable.handle_fail,AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
							} else {
								ToastUtils.makeText(R.drawable.collect_remove,AppApplication.getApp().getString(R.string.circledetailactivity_collectcancel));
							}
						}
					});

				}
			}
		});

	}
	
}
