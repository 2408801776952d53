/*
 * Holds an off-screen WebView, 20 by 20 pixels and not placed in any layout here, that loads URLs
 * with JavaScript, DOM storage, databases and the application cache turned on. Cache and database
 * files go under AppFileUtils.getWebViewFile(). A constructor builds the view, optionally with a
 * WebViewClient that receives page events. loadUrl then drives the view, isCanLoad checks free
 * storage first, and clearCache wipes cookies, the view's caches and the WebView database files.
 */
package com.syletia.service;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syletia.utils.AppFileUtils;

public class WebViewLoadDatas {
    private final Context context;
    private WebView webView;
    /**
     * 是否有足够的存储空间
     */
    private boolean canLoad = true;

    public WebViewLoadDatas(Context context) {
        this.context = context;
        initWebView(context, null);
    }

    public WebViewLoadDatas(Context context, WebViewClient client) {
        this.context = context;
        initWebView(context, client);
    }

    public boolean isCanLoad() {
        // Recomputed on every call; true when AppFileUtils.getSDAvailableSize reports at least 50
        // in its own unit.
        canLoad = AppFileUtils.getSDAvailableSize(context) >= 50;
        return canLoad;
    }


    /**
     * 初始化WebView
     */
    public void initWebView(Context context, WebViewClient client) {
        // WebView加载web资源
        webView = new WebView(context);
        ViewGroup.LayoutParams wvlp = new ViewGroup.LayoutParams(20, 20);
        webView.setLayoutParams(wvlp);
        WebSettings ws = webView.getSettings();

        // 优先加载可视页面
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // javascript
        ws.setJavaScriptEnabled(true);
        // 开启Application H5 Caches 功能
        ws.setAppCacheEnabled(true);
        // 为了让WebView支持DOM storage API，可以在创建WebView之后调用setDomStorageEnabled()方法来为其启用DOM storage功能
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);

        String appCachePath = AppFileUtils.getWebViewFile().getAbsolutePath();
        // 设置 Application Caches 缓存目录权限
        ws.setAppCachePath(appCachePath);
        // Databases share the application cache directory.
        ws.setDatabasePath(appCachePath);
        // 设置 Application Caches 最大缓存限额，50M
        ws.setAppCacheMaxSize(50 * 1024 * 1024);
        // WebView缓存优先策略 可设置WebView使用缓存的模式，
        // LOAD_DEFAULT是默认的模式，有网络就显示网络页面没网络则显示缓存的页面,这个模式比较常用。
        // LOAD_CACHE_ONLY它不使用网络，只是读取本地缓存数据。
        // LOAD_NO_CACHE 不使用缓存
        // LOAD_CACHE_ELSE_NETWORK 只要本地有就读本地，即使是过期缓存也读，本地没有才使用网络的
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 支持缩放，默认为true。是下面那个的前提。
        ws.setSupportZoom(false);
        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        ws.setBuiltInZoomControls(false);

        if (client != null) webView.setWebViewClient(client);
    }

    /**
     * WebView expects every call on the thread that created it, so construct this object and call
     * loadUrl and clearCache from that same Looper thread, normally the main one.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * 清除WebView缓存
     */
    public void clearCache() {
        CookieSyncManager.createInstance(context);
        // CookieManager is process-wide, so this removes the cookies of every WebView in the app,
        // not only this one's.
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Passing true also deletes the disk cache files, not only the memory cache.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        // Removes WebView database files by these names from the app's database directory.
        context.deleteDatabase("WebView.db");
        context.deleteDatabase("WebViewCache.db");
    }


}
