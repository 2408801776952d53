/*
 * Web view subclass that configures the page engine in its constructors, wraps HTML fragments in a
 * styled page shell before loading them, and attaches app headers to URL loads. Wrapped pages put
 * the content inside a div with id tempdiv. changeTextSize can ask the page to measure that div
 * and report the height through the MyApp JavaScript bridge to resize, which forwards it to the
 * WebViewSizeListener. The destroyed flag, set by destroy or setIsDestroy, makes the load methods
 * return without loading. The replaceImg methods rewrite img tags into lazy placeholder tags that
 * keep the real address in data-original, and removeImg strips img tags.
 */
package com.syletia.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.velbenix.appupdate.utils.ChannelUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.syletia.AppApplication;
import com.syletia.bean.ImageInfo;
import com.syletia.config.AppConfig2;
import com.syletia.listener.OnViewSizeChangedListener;
import com.syletia.utils.AppUtils;
import com.syletia.utils.DensityUtils;
import com.syletia.utils.DisplayUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyWebView extends WebView {

    /**
     * Called on every onSizeChanged, after the superclass has handled it; when null, no one is
     * notified.
     */
    private OnViewSizeChangedListener viewSizeListener;

    /**
     * Called on each scroll offset change, before the superclass handler runs; set through
     * setOnScrollInterface.
     */
    ScrollListener scrollListener;

    /**
     * Receives heights the page reports through resize; set by setChangeSizeImpl.
     */
    private WebViewSizeListener changeSizeListener;

    /**
     * Once true, the load methods return early; destroy sets it, and setIsDestroy(false) lets
     * loads run again.
     */
    private boolean destroyed;

    /**
     * Captured in initWebView and reused by changeTextSize, so both constructors set it before any
     * text-size change can run.
     */
    WebSettings settings;

    public MyWebView(Context context,
                     AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public MyWebView(Context context) {
        super(context);
        initWebView(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    void initWebView(Context context) {
        // 是否显示滚动条
        setVerticalScrollBarEnabled(false);
        // 获取webview的设置
        settings = getSettings();
        // 保存表单数据
        settings.setSaveFormData(true);
        // 保存密码
        settings.setSavePassword(true);

        settings.setLightTouchEnabled(false);

        settings.setNeedInitialFocus(false);

        // 支持JavaScript
        settings.setJavaScriptEnabled(true);


        // 是否支持缩放
        settings.setSupportZoom(true);

        // 是否允许自动播放音频等
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 2：兼容模式，仅允许图片等被动混合内容
            settings.setMixedContentMode(2);
        }

        // 加载完毕的模式
        settings.setLoadWithOverviewMode(true);
        // 宽度自适应
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setSupportMultipleWindows(false);
        // A missing class or any other failure in the plugin-state call is printed and ignored, so
        // the bridge registration below still runs.
        try {
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Exposes this object to page scripts under the name MyApp, which the javascript: call
            // built in changeTextSize uses to reach resize.
            addJavascriptInterface(this, "MyApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from page script with the measured height of the tempdiv element; the height is
     * dropped when no WebViewSizeListener is set.
     */
    @JavascriptInterface
    public void resize(float height) {
        if (null != changeSizeListener)
            changeSizeListener.changeWebViewSize(height);
    }

    /**
     * Loads after destruction are ignored, and other load failures are printed and swallowed; the
     * javascript: call in changeTextSize also goes through this method.
     */
    @Override
    public void loadUrl(String url) {
        if (destroyed) return;
        try {
            super.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the app's identifying headers to the given map, or to a new map if null. The caller's
     * own map is modified, and any existing keys with these names are overwritten. Unlike the
     * one-argument loadUrl, failures here are not caught.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (destroyed) return;
        if (null == additionalHttpHeaders) {
            additionalHttpHeaders = new HashMap<>();
        }

        additionalHttpHeaders.put("versioncode", "" + AppUtils.getVersionCode());
        additionalHttpHeaders.put("apiCode", "7");
        additionalHttpHeaders.put("plat", "android");
        additionalHttpHeaders.put("proct", "mier_app");
        additionalHttpHeaders.put("app_version", AppUtils.getVersionName());

        additionalHttpHeaders.put("user_id", AppApplication.getApp().getUserId_2());

        // A null or empty channel name falls back to channel_default, so the app_channel header is
        // always sent.
        String channel = ChannelUtils.getChannelName(AppApplication.getApp());
        if (TextUtils.isEmpty(channel)) {
            channel = "channel_default";
        }
        additionalHttpHeaders.put("app_channel", channel);
        additionalHttpHeaders.put("apps", "2");
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Reads the same flag as isDestroy.
     */
    public boolean getIsDestory() {
        return destroyed;
    }

    /**
     * level 字体大小几个等级
     */
    public void changeTextSize(int level, boolean isMustHeight) {
        //字体大小几个等级
        if (level < 0)
            level = 1;
        // With the check above, levels are clamped into 1..5: -2 becomes 1 and 9 becomes 5. A
        // level of 0 passes both checks and matches no branch, so the zoom stays as it was.
        if (level > 5)
            level = 5;

        // Levels 1 to 5 set text zoom to 90, 100, 110, 120 and 140 percent, or use the SMALLEST to
        // LARGEST text size steps where text zoom is unavailable. The load methods pass
        // AppConfig2.textSizeIndex + 1, so an index of 2 gives level 3 and 110 percent.
        if (level == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                settings.setTextZoom(90);
            } else {
                settings.setTextSize(WebSettings.TextSize.SMALLEST);
            }
        } else if (level == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                settings.setTextZoom(100);
            } else {
                settings.setTextSize(WebSettings.TextSize.SMALLER);
            }
        } else if (level == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                settings.setTextZoom(110);
            } else {
                settings.setTextSize(WebSettings.TextSize.NORMAL);
            }

        } else if (level == 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                settings.setTextZoom(120);
            } else {
                settings.setTextSize(WebSettings.TextSize.LARGER);
            }
        } else if (level == 5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                settings.setTextZoom(140);
            } else {
                settings.setTextSize(WebSettings.TextSize.LARGEST);
            }
        }

        // Asks the page to measure tempdiv, which only the shells from loadData and the
        // five-argument loadDataWithBaseURL create. The height arrives later through resize.
        if (isMustHeight) {
            loadUrl("javascript:MyApp.resize(document.getElementById('tempdiv').getBoundingClientRect().height)");
        }
    }

    /**
     * Uses the day-mode shell whatever AppConfig2.isDayMode says. The fragment goes after the
     * opening tempdiv, followed by the script and the closing tags.
     */
    public void loadData(String baseUrl, String html, String mimeType, String encoding, String failUrl) {
        if (destroyed) return;
        try {
            // Checked before wrapping, because the wrapped page is never empty; text size is
            // applied only when real content was given.
            boolean hasContent = !TextUtils.isEmpty(html);
            // CSS pixel values substituted into the two %d slots of the rule that styles every
            // element.
            int fontPx = 20;
            int lineHeightPx = 30;
            html = String.format(
                    "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">" +
                            "<style>* {font-size:%dpx;line-height:%dpx;color:#464646;text-align:justify;} p {color:#464646;margin-bottom:20px;} img{margin:0px 0px 0px 0px;padding:2px;} p img{display:block;}p img:before{content:' ';display:table;} </style></head><body style='margin:0px;padding:13px;background:#ffffff;'><div id=\"tempdiv\">",
                    fontPx, lineHeightPx) + html;
            // After a 300 ms delay, the page injects zepto.min.js from the app assets and then
            // lazyload.js once zepto has loaded. The script sits inside tempdiv because the
            // closing tags come after it.
            html += "<script type=\"text/javascript\">" +
                    "setTimeout(function () {\n" +
                    "        var zepto = document.createElement('script');\n" +
                    "        zepto.setAttribute('type', \"text/javascript\");\n" +
                    "        zepto.setAttribute('charset', \"utf-8\");\n" +
                    "        zepto.setAttribute('src', \"file:///android_asset/js/zepto.min.js\");\n" +
                    "        document.body.appendChild(zepto);\n" +
                    "        zepto.onload = function () {\n" +
                    "            var lazyload = document.createElement('script');\n" +
                    "            lazyload.setAttribute('type', \"text/javascript\");\n" +
                    "            lazyload.setAttribute('charset', \"utf-8\");\n" +
                    "            lazyload.setAttribute('src', \"file:///android_asset/js/lazyload.js\");\n" +
                    "            document.body.appendChild(lazyload);\n" +
                    "        };\n" +
                    "    }, 300);\n" +
                    "</script>\n" + "</div></body></html>";
            // Calls the superclass directly, so the overriding loadDataWithBaseURL below does not
            // wrap the page a second time.
            super.loadDataWithBaseURL(baseUrl, html, mimeType, encoding, failUrl);
            if (hasContent) {
                // Runs after the load so the zoom follows the current setting; exceptions anywhere
                // in this method are swallowed without output.
                changeTextSize(AppConfig2.textSizeIndex + 1, false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Every caller that loads HTML through this signature gets it wrapped. Day mode uses justified
     * grey text on white with block images. Night mode uses lighter grey text on a dark
     * background, with images capped at 330px wide.
     */
    @Override
    public void loadDataWithBaseURL(String baseUrl, String HTML, String mimeType, String encoding, String failUrl) {
        if (destroyed) return;
        try {
            boolean hasContent = !TextUtils.isEmpty(HTML);
            int fontPx = 20;
            int lineHeightPx = 30;
            if (AppConfig2.isDayMode) {
                HTML = String.format(
                        "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">" +
                                "<style>* {font-size:%dpx;line-height:%dpx;color:#464646;text-align:justify;} p {color:#464646;margin-bottom:20px;} img{margin:0px 0px 0px 0px;padding:2px;} p img{display:block;}p img:before{content:' ';display:table;} </style></head><body style='margin:0px;padding:13px;background:#ffffff;'><div id=\"tempdiv\">",
                        fontPx, lineHeightPx) + HTML;
            } else {
                HTML = String.format(
                        "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">" +
                                "<style>* {font-size:%dpx;line-height:%dpx;color:#8b8b8b;} p {color:#8b8b8b;margin-bottom:20px;}" +
                                " img {max-width:330px;}" +
                                " img{margin:0px 0px 0px 0px;padding:2px;} </style></head>" +
                                "<body style='margin:0px;padding:13px;background:#252525;'><div id=\"tempdiv\">",
                        fontPx, lineHeightPx) + HTML;
            }

            // Same delayed injection of zepto and lazyload as in loadData.
            HTML += "<script type=\"text/javascript\">" +
                    "setTimeout(function () {\n" +
                    "        var zepto = document.createElement('script');\n" +
                    "        zepto.setAttribute('type', \"text/javascript\");\n" +
                    "        zepto.setAttribute('charset', \"utf-8\");\n" +
                    "        zepto.setAttribute('src', \"file:///android_asset/js/zepto.min.js\");\n" +
                    "        document.body.appendChild(zepto);\n" +
                    "        zepto.onload = function () {\n" +
                    "            var lazyload = document.createElement('script');\n" +
                    "            lazyload.setAttribute('type', \"text/javascript\");\n" +
                    "            lazyload.setAttribute('charset', \"utf-8\");\n" +
                    "            lazyload.setAttribute('src', \"file:///android_asset/js/lazyload.js\");\n" +
                    "            document.body.appendChild(lazyload);\n" +
                    "        };\n" +
                    "    }, 300);\n" +
                    "</script>\n" + "</div></body></html>";
            // Goes to the superclass so the shell is applied only once.
            super.loadDataWithBaseURL(baseUrl, HTML, mimeType, encoding, failUrl);
            if (hasContent) {
                changeTextSize(AppConfig2.textSizeIndex + 1, false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads header followed by html as given, with no shell, no tempdiv and no text-size update,
     * so changeTextSize can only measure content that has its own tempdiv. Failures are dropped
     * silently.
     */
    public void loadDataWithBaseURL(String html, String header) {
        if (destroyed) return;
        try {
            super.loadDataWithBaseURL(null, header + html, "text/html", "utf-8", null);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (viewSizeListener != null) {
            viewSizeListener.onViewSizeChanged(w, h, ow, oh);
        }
    }

    /**
     * 设置回调接口
     */
    public void setOnViewSizeChangedListener(
            OnViewSizeChangedListener listener) {
        viewSizeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollListener != null) {
            scrollListener.onSChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnScrollInterface(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt the previous
     * ones, as passed to onScrollChanged.
     */
    public interface ScrollListener {
        void onSChanged(int l, int t, int oldl, int oldt);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    //去除图片
    public String removeImg(String html){
        // Removes every tag matching <img, whitespace, one or more non-> characters, then >. For
        // example, "<p>a<img src='x.jpg'></p>" becomes "<p>a</p>". A bare "<img>" is kept, and
        // null or empty input is returned unchanged.
        if(TextUtils.isEmpty(html))return  html;
        String patternStr = "<img\\s[^>]+>";
        Pattern p = Pattern.compile(patternStr);
        Matcher matcher = p.matcher(html);
        if (matcher.find()) {
            String data = matcher.replaceAll("");
            return data;
        }
        return html;
    }

    /**
     * Pairs the i-th img tag not marked isShop with the i-th ImageInfo and replaces the tag with a
     * lazy placeholder. Tags beyond the list's length stay as they are. A null or empty list
     * returns html untouched and also skips the paragraph clean-up at the end.
     */
    public String replaceImg(List<ImageInfo> imgList,String html){
        if (null == imgList || imgList.size() == 0) {
            return html;
        }
        // The available width is the screen width minus 30 dp, then converted to dp as w. Every
        // replaced tag gets this same width, written as a float such as width=330.0.
        int WIDTH = DisplayUtils.getWidthPixels() - DensityUtils.dip2px(getContext(), 30.0F);
        String patternStr = "<img\\s[^>]+>";
        Pattern p = Pattern.compile(patternStr);
        Matcher matcher = p.matcher(html);
        boolean find = matcher.find();
        String headSrc = "";
        if (AppConfig2.isDayMode) {
            headSrc = "src=\"file:///android_asset/loadpic_mier.png\"";
        } else {
            headSrc = "src=\"file:///android_asset/loadpic_mier_night.png\"";
        }
        float w = DensityUtils.px2dip(getContext(), WIDTH);
        int i = 0;
        while (find && i < imgList.size()) {
            int h = 0;
            if (imgList.size() > i && imgList.get(i).getHeight() != 0) {
                // Keeps the image's aspect ratio at width w. With w = 330, an image listed as 600
                // by 400 gives h = (int)(330 / 600 * 400) = 220. A listed height of 0 leaves h at
                // 0, and the tag is then written without a height.
                h = (int) (w / imgList.get(i).getWidth() * imgList.get(i).getHeight());
            }
            String temp = matcher.group();
            // 跳过带isShop的图片
            if ( !TextUtils.isEmpty(temp) && temp.contains("isShop")) {
                // The current tag is marked isShop, so the matcher scans forward to the next tag
                // without it, and the loop ends if none remains. The list index is not advanced
                // for skipped tags, so shop images use no ImageInfo entries.
                find = false;
                while (matcher.find()) {
                    temp = matcher.group();
                    if (TextUtils.isEmpty(temp) || !temp.contains("isShop")) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    break;
                }
            }

            if (TextUtils.isEmpty(matcher.group())) {
                continue;
            }

            // String.replace swaps every identical copy of the matched text, so duplicate tags all
            // take this entry's placeholder. The matcher keeps scanning the original string, not
            // the rewritten html.
            if (h != 0) {
                String imgTag = "<img class=\"lazy\" " + headSrc + " data-original=\""
                        + imgList.get(i).getImg() + "\" width=" + w + " height=" + h + " />";
                html = html.replace(matcher.group(), imgTag);
            } else if (imgList.size() > i) {
                String imgTag = "<img class=\"lazy\" " + headSrc + " data-original=\""
                        + imgList.get(i).getImg() + "\" width=" + w + " />";
                html = html.replace(matcher.group(), imgTag);
            }
            // Moves to the next tag and the next ImageInfo together.
            find = matcher.find();
            i++;
        }
        // Strips two full-width spaces after <p>. A leading <p>, two spaces and <p> collapse to
        // one <p>. A leading <p>, two spaces and an inner <p with attributes keep only the inner
        // tag. Then every remaining <p> followed by two spaces becomes <p>.
        if (html.startsWith("<p>　　<p>")) {
            html = html.replaceFirst("<p>　　<p>", "<p>");
        } else if (html.startsWith("<p>　　<p")) {
            html = html.replaceFirst("<p>　　<p", "<p");
        }
        html = html.replaceAll("<p>　　", "<p>");
        return html;
    }

    //把所有的图片替换掉
    public String replaceImg(String html){
        // Replaces every img tag that has a quoted src or SRC with a lazy tag. The tag uses the
        // day or night detail placeholder as src and the old address as data-original, and other
        // attributes such as width are dropped. For example, <img src="a.jpg" alt="x"> ends with
        // data-original="a.jpg" />.
        if(TextUtils.isEmpty(html))return  html;
        String patternStr = "<img\\s[^>]+>";
        Pattern p = Pattern.compile(patternStr);
        Matcher matcher = p.matcher(html);
        String src = "";
        if(AppConfig2.isDayMode) {
            src = "src=\"file:///android_asset/loadpic_detail.png\"";
        }else{
            src = "src=\"file:///android_asset/loadpic_detail_night.png\"";
        }
        // Group 3 is the lazily matched text between the quotes, so src="a.jpg" yields a.jpg; tags
        // with no src leave http empty and are skipped.
        Pattern p_src = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')");
        Matcher m3;
        while (matcher.find()){
            m3 = p_src.matcher(matcher.group());
            String http ="";
            if(m3.find()){
                try {
                    http = m3.group(3);
                }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
            if(TextUtils.isEmpty(http) || TextUtils.isEmpty(html)){
                continue;
            }
            String imgTag = "<img class=\"lazy\" " + src + " data-original=\"" + http + "\" />";
            // As in the list version, every identical copy of the tag is replaced at once while
            // the matcher continues over the original string.
            html = html.replace(matcher.group(), imgTag);
        }
        return html;
    }

    public void setChangeSizeImpl(WebViewSizeListener changeSizeImpl) {
        this.changeSizeListener = changeSizeImpl;
    }

    @Override
    public void destroy() {
        // The flag is set first so the overriding loads refuse from now on, which is why the
        // blanking load calls the superclass directly. The view is then detached and emptied; any
        // failure in these steps is printed and does not prevent super.destroy.
        destroyed = true;
        try {
            super.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            destroyDrawingCache();
            ViewGroup parent = (ViewGroup) this.getParent();
            if (null != parent)
                parent.removeView(this);
            removeAllViews();
        } catch (Exception e){
            e.printStackTrace();
       }
        super.destroy();
    }

    /**
     * Pauses by calling onPause directly and then again through a reflective lookup of the public
     * no-argument onPause, so onPause runs twice; every reflective failure is printed and ignored.
     */
    public void stop() {
        this.onPause();
        try {
            Class[] arrayOfClass = new Class[0];
            Method localMethod = this.getClass().getMethod("onPause", arrayOfClass);
            Object[] arrayOfObject = new Object[0];
            localMethod.invoke(this, arrayOfObject);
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

    /**
     * Resumes by invoking the public no-argument onResume through reflection. The three checked
     * reflection failures are printed, and an exception inside onResume arrives wrapped as
     * InvocationTargetException.
     */
    public void play() {
        try {
            Class[] arrayOfClass = new Class[0];
            Method localMethod = this.getClass().getMethod("onResume", arrayOfClass);
            Object[] arrayOfObject = new Object[0];
            localMethod.invoke(this, arrayOfObject);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public boolean isDestroy() {
        return destroyed;
    }
    public void setIsDestroy(boolean isDestroy) {
        destroyed = isDestroy;
    }

    /**
     * 自定义WebViewSizeListener
     */
    public interface WebViewSizeListener {
        /**
         * Receives the tempdiv height in CSS pixels, as getBoundingClientRect reports it in the
         * page.
         */
        void changeWebViewSize(float h);
    }
}
