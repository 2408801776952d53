/*
 * Shows the draw page in a WebView with JavaScript enabled, passing the logged-in user's id in the
 * query string. The back control (android.R.id.button1) and the LoadView error page both report to
 * onClick. The first finishes the screen with result 100, and the second reloads the same URL. The
 * user is read once in onCreate and reused for every reload.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.norrano.news.base.BaseActivity;
import com.syletia.AppApplication;
import com.syletia.bean.UserInfo;
import com.syletia.customview.LoadView;

public class LockDrawActivity extends BaseActivity implements View.OnClickListener {

	WebView webView;

	LoadView loadView;
	boolean needReload;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawlock);
		setNeedBackGesture(true);
		View layDown = findViewById(android.R.id.button1);
		loadView = (LoadView)findViewById(R.id.llloadView);
		layDown.setOnClickListener(this);
		// Taps on the LoadView error page reach onClick under R.id.error_page.
		loadView.setErrorPageClickListener(this);
		// Read once here, so a login made while this screen is open does not change the reload
		// URL.
		userInfo = AppApplication.getApp().getUserInfo();
		webView = (WebView) findViewById(android.R.id.widget_frame);
		setupWebView();
		if(userInfo!=null){
			String uid = userInfo.getId();
			webView.loadUrl(String.format("http://api.news.example/api/app/draw/index.php?s=/Index/index&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=1",uid));
		}else{
			// 未登录时直接加载未格式化的地址
			webView.loadUrl("http://api.news.example/api/app/draw/index.php?s=/Index/index&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=1");
		}
	}

	private void setupWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundResource(R.color.white);
		webView.setWebViewClient(new DrawWebViewClient(this));
	}

	@Override
	public void onBackPressed() {
		// Returns result code 100 together with the Intent that started this activity.
		setResult(100, getIntent());
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case android.R.id.button1:
			onBackPressed();
			break;
		case R.id.error_page:
			// Clears needReload, then reloads the URL chosen the same way as in onCreate.
			needReload = false;
			if(userInfo!=null){
				String uid = userInfo.getId();
				webView.loadUrl(String.format("http://api.news.example/api/app/draw/index.php?s=/Index/index&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=1",uid));
			}else{
				webView.loadUrl("http://api.news.example/api/app/draw/index.php?s=/Index/index&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=1");
			}
			break;
		default:
			break;
		}
	}

}
