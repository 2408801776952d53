/*
 * Hosts a web page in a BaseWebView and turns the page's navigations into app actions. onCreate
 * appends the user id to the url from the arguments, and onCreateView builds the view and settings
 * once and starts the load. shouldOverrideUrlLoading sends every navigation through handleUrl,
 * which dispatches by prefix: shop, payment, download, gold update and game list actions run in
 * the app, other non-http schemes go to the system, and http urls load in place. Payments go
 * through startPay, whose success loads the page's callback url. Page script can also open screens
 * through the bridge registered as "app_js".
 */
package com.syletia.view.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.GsonUtils;
import com.velbenix.account.PayListener;
import com.velbenix.account.utils.DialogUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseFragment;
import com.syletia.bean.AppDownloadInfo;
import com.syletia.bean.ForumEntity;
import com.syletia.bean.ForumEntityFather;
import com.syletia.bean.GameList;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.OrderResult;
import com.syletia.bean.UserInfo;
import com.syletia.config.AppConfig2;
import com.syletia.customview.BaseWebView;
import com.syletia.listener.PayResultListener;
import com.syletia.utils.AppUtils;
import com.syletia.utils.Logger;
import com.syletia.utils.ParseUtils;
import com.syletia.utils.download.GameDialogManager;
import com.syletia.utils.pay.PayManager;
import android.support.v4.app.FragmentActivity;
import com.syletia.view.circle.activity.CircleDetailActivity;
import com.syletia.view.game.activity.GameRankActivity;
import com.syletia.view.news.activity.DetailsActivity;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.syletia.view.shop.manager.ShopCartManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayDetailsFragment extends BaseFragment {

	private FragmentActivity mainActivity;
	private View rootView;
	private String url;
	private BaseWebView webView;
	private View backButton;
	/**
	 * Counts intercepted navigations; from the second one on, the back button is shown.
	 */
	private int redirectCount;
	/**
	 * Set by onReceivedError and cleared only when initNetUtils starts a load. While it is set,
	 * canBack does not navigate.
	 */
	private boolean loadError;
	private String typeName;
	private ProgressBar progressBar;

	@Override
	public void onAttach(Activity activity) {
		// The host must be a FragmentActivity or this cast throws.
		this.mainActivity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		if (arg != null) {
			// A missing url defaults to empty; type_name only affects the title image.
			this.url = arg.getString("url", "");
			this.typeName = arg.getString("type_name");
		}
		// The user id is added before the first load. Example: with id 5, "a/b?x=1" becomes
		// "a/b?x=1&user_id=5", and an empty url becomes "?user_id=5".
		this.url = appendParam(url, "user_id", AppApplication.getApp().getUserId_2());
		Logger.e("yang", "url->" + url);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Built once per instance, so the web view and its first load survive view recreation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_paydetails, null);
			initView(rootView);
			initNetUtils();
		}
		return rootView;
	}

	private void initView(View rootView) {

		// Created from the application context and added to the pay_detail container in code
		// rather than inflated.
		webView = new BaseWebView(getActivity().getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		LinearLayout webViewLay = (LinearLayout) rootView.findViewById(R.id.pay_detail);
		webViewLay.addView(webView);

		ImageView title_recent = (ImageView) rootView.findViewById(R.id.title_recent);
		progressBar = (ProgressBar) rootView.findViewById(R.id.webViewProgressBar);
		// The title image is swapped for only one type name, with separate day and night
		// drawables.
		if (TextUtils.equals("小说", typeName)) {
			if (AppConfig2.isDayMode) {
				title_recent.setImageResource(R.drawable.widget_title_military);
			} else {
				title_recent.setImageResource(R.drawable.widget_title_military_night);
			}
		}

		backButton = rootView.findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				canBack();
			}
		});

		initWebSettings();
	}

	private void initNetUtils() {
		loadError = false;
		// An empty url is not loaded.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url, new HashMap<String, String>());
		}
	}

	/**
	 * Picks the separator from how the url ends. With key k and value v: "p?x=1" gets "&k=v";
	 * "site.com" and "page.html" get "?k=v"; "page.html?" gets "k=v"; any other url gets "?k=v",
	 * or just "k=v" if it already ends in "?".
	 */
	private String appendParam(String url, String key, String value) {
		if (url.contains("?") && !url.endsWith("?")) {
			url += "&" + key + "=" + value;
		} else if (url.endsWith(".com")) {
			url += "?" + key + "=" + value;
		} else if (url.endsWith("html")) {
			url += "?" + key + "=" + value;
		} else if (url.endsWith("html?")) {
			url += key + "=" + value;
		} else {
			url += (url.endsWith("?") ? "" : "?") + key + "=" + value;
		}
		return url;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSettings() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(false);
		webSettings.setDatabaseEnabled(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheMaxSize(20 * 1024 * 1024);
		// When AppConfig2.loadCount is 0, loads prefer cached data; otherwise the default cache
		// policy is used.
		if (AppConfig2.loadCount == 0) {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		webView.setBackgroundResource(R.color.transparent);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);

		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		// Night mode renders the view in software on API 11 and up.
		if (!AppConfig2.isDayMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		try {
			// Registers the bridge so page script can call its methods as app_js. A failure here
			// is only logged.
			webView.addJavascriptInterface(new JavascriptBridge(), "app_js");
		} catch (Exception e) {
			e.printStackTrace();
		}

		webView.clearCache(false);
		// Network images stay blocked until onProgressChanged reports 100.
		webSettings.setBlockNetworkImage(true);
	}

	private void handleUrl(WebView view, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Prefixes are checked in order and the first match wins, so a custom scheme never reaches
		// the http branch.
		if (url.startsWith("mierapp://shopGoodsDetail")) {
			Uri uri = Uri.parse(url);
			String goodsid = uri.getQueryParameter("goodsid");
			String type = uri.getQueryParameter("type");
			ShopCartManager.getInstence().jumpToShoppingDetail(mainActivity,
					ParseUtils.toInt(goodsid), ParseUtils.toInt(type), null);
		} else if (url.startsWith("mierpay://pay")) {
			Uri uri = Uri.parse(url);
			String orderId = uri.getQueryParameter("orderid");
			String money = uri.getQueryParameter("money");
			final String callback = uri.getQueryParameter("callback");
			final String three_callback = uri.getQueryParameter("three_callback");
			String payTenpye = uri.getQueryParameter("paytype");
			// goods_description is read raw from the url so it can be decoded as UTF-8 or GBK
			char[] chars = url.toCharArray();
			// Starts 18 characters past the match to skip the 17-character parameter name and its
			// "=". Example: "...&goods_description=abc&money=3" collects "abc", stopping at the
			// next "&" or the end of the url.
			int ii = url.indexOf("goods_description");
			StringBuffer sBuffer = new StringBuffer();
			for (int i = ii + 18; i < chars.length; i++) {
				if (chars[i] == '&') {
					break;
				} else {
					sBuffer.append(chars[i]);
				}
			}
			String goodsDesc = decodeUrl(sBuffer.toString());
			final WebView webViewRef = view;

			OrderResult resultinfo = new OrderResult();
			// Only pay type "1" fills these order fields for the wxPay path. Pay type "2" uses the
			// goods text, money, order id and three_callback instead.
			if ("1".equals(payTenpye)) {
				resultinfo.setPackage1("Sign=WXPay");
				resultinfo.setPrepayid(uri.getQueryParameter("prepayid"));
				resultinfo.setTimestamp(uri.getQueryParameter("timestamp"));
				resultinfo.setNoncestr(uri.getQueryParameter("noncestr"));
				resultinfo.setSign(uri.getQueryParameter("sign"));
			}
			// goodsDesc is passed as both the goods name and the description.
			startPay(payTenpye, orderId, goodsDesc, goodsDesc, money, three_callback, webViewRef, callback, resultinfo);
		} else if (url.startsWith("download://app?")) {
			Uri uri = Uri.parse(url);
			// The app name is decoded by ParseUtils, while the other fields come straight from the
			// parsed uri.
			String name = ParseUtils.decodeUrlString("name", url);
			String appUrl = uri.getQueryParameter("app_url");
			String iconUrl = uri.getQueryParameter("iconUrl");
			String apkSize = uri.getQueryParameter("apkSize");
			GameList game = new GameList();
			game.setName(name);
			game.setIconUrl(iconUrl);
			game.setDownloadUrl(appUrl);
			game.setApkSize(apkSize);

			AppDownloadInfo appInfo = new AppDownloadInfo();
			appInfo.setGameList(game);
			appInfo.setName(game.getName());

			GameDialogManager.getManager().startLoading(appInfo, mainActivity);
		} else if (url.startsWith("mierlogin://flush")) {
			// Both gold schemes store the "gold" parameter on the current user, and only when a
			// user object exists.
			UserInfo userInfo = AppApplication.getApp().getUserInfo();
			if (userInfo != null) {
				Uri uri = Uri.parse(url);
				String myGold = uri.getQueryParameter("gold");
				userInfo.setGold(myGold);
			}
		} else if (url.startsWith("mierlogin://ego")) {
			UserInfo userInfo = AppApplication.getApp().getUserInfo();
			if (userInfo != null) {
				Uri uri = Uri.parse(url);
				String myEgold = uri.getQueryParameter("gold");
				userInfo.setGold(myEgold);
			}
		} else if (url.startsWith("miergame://list")) {
			Intent intent = new Intent(mainActivity, GameRankActivity.class);
			intent.putExtra("parameter1", 0);
			startActivity(intent);
		} else if (!url.startsWith("http")) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri contentUrl = Uri.parse(url);
			intent.setData(contentUrl);
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Urls starting with "http" stay in this web view.
			view.loadUrl(url);
		}
	}

	/**
	 * Decodes as UTF-8 first and keeps that result if it contains a character in the pattern's CJK
	 * range. Otherwise it decodes the same raw text again as GBK. An empty UTF-8 result returns an
	 * empty string, and if GBK decoding throws, the UTF-8 result is returned.
	 */
	private String decodeUrl(String url) {
		String decodeStr = "";
		try {
			decodeStr = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(decodeStr)) {
			return "";
		}
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(decodeStr);
		if (m.find()) {
			return decodeStr;
		}
		try {
			decodeStr = URLDecoder.decode(url, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return decodeStr;
	}

	private void startPay(String payTenpye, final String orderId, String goodsName, String goodsDesc,
			String money, String three_callback, final WebView webViewRef,
			final String callback, OrderResult resultinfo) {
		// The dialog is not closed on success here. Loading the callback url leads to
		// onPageFinished, which dismisses it.
		showPayDialog();
		// Pay types other than "1" and "2" start no payment.
		if ("1".equals(payTenpye)) {
			PayManager.getIntence().wxPay(mainActivity, resultinfo, new PayListener() {
				@Override
				public void onSuccess(Bundle bundle) {
					// Example: callback "cb" and order 42 load "cb?order_id=42&is_ok=1".
					webViewRef.loadUrl(callback + "?order_id=" + orderId + "&is_ok=1");
				}

				@Override
				public void onFail() {
					dismissPayDialog();
					showPayFailDialog();
				}
			});

		} else if ("2".equals(payTenpye)) {

			PayManager.getIntence().aliPay(mainActivity, goodsName, goodsDesc, money, orderId, three_callback, new PayResultListener() {
				@Override
				public void onSuccess(String resCode) {
					webViewRef.loadUrl(callback + "?order_id=" + orderId + "&is_ok=1");
				}

				@Override
				public void onFail() {
					dismissPayDialog();
					showPayFailDialog();
				}
			});
		}
	}

	/**
	 * Returns true when it navigated back, so the caller can fall back to its own back handling on
	 * false. The back button is hidden once no history remains.
	 */
	public boolean canBack() {
		if (webView != null && webView.canGoBack() && !loadError) {
			webView.goBack();
			if (!webView.canGoBack()) {
				backButton.setVisibility(View.GONE);
			}
			return true;
		}
		return false;
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long
				totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				view.getSettings().setBlockNetworkImage(false);
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			} else {
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The first intercepted url leaves the back button as it is; later ones show it.
			if (redirectCount != 0) {
				if (backButton != null && backButton.getVisibility() == View.GONE) {
					backButton.setVisibility(View.VISIBLE);
				}
			}
			redirectCount++;
			handleUrl(view, url);
			// Always true, so every url, including http ones, is handled by handleUrl instead of
			// the default loader.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (!loadError) {
			} else {
			}
			// Any page finish closes the pay dialog, including the callback page after a
			// successful payment.
			dismissPayDialog();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			loadError = true;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Its methods are called from page script through the app_js name.
	 */
	public class JavascriptBridge {
		@JavascriptInterface
		public void jumpPage(String pageUrl) {
			if (TextUtils.isEmpty(pageUrl)) {
				return;
			}
			// Opens the given url in a new PayDetailsActivity under the "url" extra.
			Intent intent = new Intent(getActivity(), PayDetailsActivity.class);
			intent.putExtra("url", pageUrl);
			startActivity(intent);
		}

		@JavascriptInterface
		public void JumpNewsDetail(String newsJson) {
			if (ParseUtils.isEmpty(newsJson)) {
				return;
			}
			// Empty input or JSON that parses to null opens nothing.
			NewsEntity news = GsonUtils.fromJson(newsJson, NewsEntity.class);
			if (news == null) {
				return;
			}
			Intent intent = new Intent(getActivity(), DetailsActivity.class);
			intent.putExtra("news", news);
			startActivity(intent);
		}

		@JavascriptInterface
		public void JumpCircleDetail(String newsJson) {
			if (ParseUtils.isEmpty(newsJson)) {
				return;
			}
			ForumEntity news = GsonUtils.fromJson(newsJson, ForumEntity.class);
			if (news == null) {
				return;
			}
			Intent intent = new Intent(getActivity(), CircleDetailActivity.class);
			intent.putExtra("news", ForumEntityFather.getForumFather(news));
			intent.putExtra("isShowHeadCircle", true);
			// Started for a result with request code 2.
			startActivityForResult(intent, 2);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			if (AppUtils.compareBuildSDk(11)) {
				webView.onPause();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			if (AppUtils.compareBuildSDk(11)) {
				webView.onResume();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Detached from its parent before destroy so the container no longer holds it. The field
		// is nulled so that later lifecycle calls skip it.
		if (webView != null) {
			if (webView.getParent() instanceof ViewGroup) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	/**
	 * Removes all cookies, the web cache, history, form data and the two WebView database files.
	 * It requires webView to still exist, so it must run before onDestroy.
	 */
	public void clearCache() {
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		mainActivity.deleteDatabase("WebView.db");
		mainActivity.deleteDatabase("WebViewCache.db");
	}

	private void showPayDialog() {
		DialogUtils.getInstance().showProgressDialog(mainActivity, "正在支付");
	}

	private void dismissPayDialog() {
		DialogUtils.getInstance().dismissProgressDialog();
	}

	private void showPayFailDialog() {
		DialogUtils.getInstance().showSimpleBtnDialog(mainActivity, "支付结果", "支付失败，请重新下单购买！", null, null);
	}
}
