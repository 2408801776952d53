/*
 * Shows a web page in a fragment. show() creates the fragment with a "url" argument and replaces
 * the content of the given container. The root view and its BaseWebView are created only once and
 * cached, so a later onCreateView returns the same view with its page and history intact. Web
 * links stay inside the view, and the web view is destroyed in onDestroy.
 */
package com.syletia.view.news.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.syletia.app.R;
import com.syletia.customview.BaseWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 首页的网页频道（频道 id 10），显示频道的 extend_url（参数 url）
 */
public class H5Fragment extends Fragment {

    private View rootView;
    private BaseWebView webView;
    private ProgressBar progressBar;

    /**
     * 在 activity 的 containerId 里显示网页 url
     */
    public static H5Fragment show(FragmentActivity activity, int containerId, String url) {
        // The commit runs later, not immediately. Until the view is created, webView is null and
        // canBack returns false.
        H5Fragment fragment = new H5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.commit();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The web view is set up and the URL loaded only on first creation. An empty or missing
        // URL leaves the page blank.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_h5, container, false);
            initWebView();
            String url = getArguments() == null ? null : getArguments().getString("url");
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        } else {
            // A view can have only one parent. The cached view must be detached from its old
            // container before it is returned, or adding it again throws.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.h5_progress);
        webView = new BaseWebView(getActivity());
        ((FrameLayout) rootView.findViewById(R.id.h5_container)).addView(webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links are loaded in this same view and reported as handled. Any
                // other scheme returns false and is left to the web view's own handling.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once progress reaches 100 and shown again when a new load
                // reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * 网页能后退时后退一页
     *
     * @return true 表示已在网页里后退
     */
    public boolean canBack() {
        // Besides the check, this performs the back step itself, so a caller that gets true must
        // not navigate back again.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Destroyed here rather than in onDestroyView, because the cached view is reused across
        // view recreations.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
