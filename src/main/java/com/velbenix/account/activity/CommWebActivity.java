/*
 * Web page inside the account screens: loads the "url" extra into a WebView with JavaScript on and
 * shows the page's own title in the top bar.
 */
package com.velbenix.account.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velbenix.account.R;

/**
 * 帐号库网页（用户协议、隐私政策）：加载extras中的"url"，标题取网页标题
 */
public class CommWebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void initView(View topView) {
        // The title starts empty and is replaced by onReceivedTitle once the page reports one.
        setMiddleTitle("");
        setContentLayout(R.layout.activity_comm_web);
        webView = (WebView) findViewById(R.id.comm_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setMiddleTitle(title);
            }
        });
        // A missing extras bundle or an empty url leaves the WebView blank.
        String url = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page's history first, and closes the page only when there is
        // nowhere to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
