/*
 * Wraps HTML fragments in a full page whose font size, text colour, background and lazy image
 * loading follow the global settings in AppConfig2, then hands the page to WebView.
 * replaceImagesWithLazy rewrites img tags into the class="lazy" placeholder form that the script
 * appended by loadDataWithBaseURL looks for, so real images load only as they approach the
 * viewport. The isDestory flag set by destroy turns later loadUrl calls into no-ops. A registered
 * size listener hears of every size change, and scrollY caches the target used by
 * restoreScrollPosition.
 */
package com.syletia.app.custom.view.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.app.utils.util.DeviceUtils;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.syletia.config.AppConfig2;

public class CustomWebView extends WebView {

    /**
     * Null means nobody is told about size changes.
     */
    private OnViewSizeChangedListener mOnViewSizeChangedListener;
    /**
     * Cached scroll target for restoreScrollPosition; 0 means not yet measured, so a measured
     * range of 0 gets measured again on the next call.
     */
    private int scrollY;
    /**
     * Set once by destroy and never cleared; read by loadUrl and getIsDestory.
     */
    private boolean isDestory;

    public OnViewSizeChangedListener getmOnViewSizeChangedListener() {
        return mOnViewSizeChangedListener;
    }

    public void setOnViewSizeChangedListener(OnViewSizeChangedListener mOnViewSizeChangedListener) {
        this.mOnViewSizeChangedListener = mOnViewSizeChangedListener;
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                                    String historyUrl) {
        // Sizes grow 2px per textSizeIndex step: index 0 gives 16px text on 25px lines, index 3
        // gives 22px on 31px. The style block opened here is closed inside the mode-specific
        // strings below.
        String fontStyle = "<style>* {font-size:" + (16 + AppConfig2.textSizeIndex * 2)
                + "px;line-height:" + (25 + AppConfig2.textSizeIndex * 2) + "px;} ";
        String html = null;
        // Both branches build the same head and scripts; only the paragraph text colour and the
        // body background change with isDayMode.
        if (!AppConfig2.isDayMode) {
            html = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">"
                    + fontStyle
                    + "p {color:#777777;margin-bottom:20px;} img{margin:0px 0px 0px 0px;padding:2px;width:100%;} p img{display:block;}p img:before{content:' ';display:table;}</style>"
                    + "  <script src=\"file:///android_asset/js/zepto.min.js\"></script>\n" +
                    "<script src=\"file:///android_asset/js/jquery.lazyload.min.js\"></script>"
                    + "</head><body style='margin:0px;background:#252525;padding:14px;'>";
        } else {
            html = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">"
                    + fontStyle
                    + "p {color:#464646;margin-bottom:20px;} img{margin:0px 0px 0px 0px;padding:2px;width:100%;} p img{display:block;}p img:before{content:' ';display:table;}</style>"
                    + "  <script src=\"file:///android_asset/js/zepto.min.js\"></script>\n" +
                    "<script src=\"file:///android_asset/js/jquery.lazyload.min.js\"></script>"
                    + "</head><body style='margin:0px;background:#fafafa;padding:14px;'>";
        }
        // The init script is placed after the body content and wrapped in $(function(){}), so it
        // runs once the DOM and the zepto and lazyload scripts from the head are ready. It touches
        // only img elements with class lazy, showing each one when it comes within 200px of the
        // viewport.
        data = html
                + data
                + "<script type=\"text/javascript\" charset=\"utf-8\">$(function() {"
                + "$(\"img.lazy\").lazyload({effect: \"show\", threshold : 200});"
                + "});</script>"
                + "</body></html>";
        // Only data is replaced by the full document; the other arguments pass through unchanged.
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Runs after the superclass has handled the resize; ow and oh are the previous width and
        // height.
        if (mOnViewSizeChangedListener != null)
            mOnViewSizeChangedListener.onViewSizeChanged(w, h, ow, oh);
    }

    public interface OnViewSizeChangedListener {
        void onViewSizeChanged(int w, int h, int ow, int oh);
    }

    /**
     * 暂停网页里正在放的视频（页面退到后台时）
     */
    public void pauseVideo() {
        onPause();
    }

    public void resumeVideo() {
        onResume();
    }

    @Override
    public void loadUrl(String url) {
        // Once destroy has run, URL loads return silently instead of reaching the destroyed
        // WebView.
        if (isDestory) return;
        super.loadUrl(url);
    }

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Returns null or empty input unchanged. Each tag matched by <img\s[^>]+> is searched for its
     * first src or SRC value in single or double quotes. That value moves to data-original, and
     * src points to a bundled placeholder picked by day mode. For example, <img src="a.jpg"
     * width="5"> becomes <img class="lazy" src="…placeholder…" data-original=a.jpg />, which drops
     * width. Tags without such a src are left as they are.
     */
    public String replaceImagesWithLazy(String text) {
        if (TextUtils.isEmpty(text)) return text;
        Pattern pattern = Pattern.compile("<img\\s[^>]+>");
        Matcher matcher = pattern.matcher(text);
        String dianate = !AppConfig2.isDayMode ? "src=\"file:///android_asset/loadpic_detail_night.png\"" : "src=\"file:///android_asset/loadpic_detail.png\"";
        // The matcher above stays bound to the img-tag pattern, so from here on pattern is only
        // used to find src inside each single tag.
        pattern = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')");
        while (matcher.find()) {
            String url = null;
            String img = matcher.group();
            Matcher m = pattern.matcher(img);
            String s = null;
            if (m.find()) {
                try {
                    url = m.group(3);
                } catch (ArrayIndexOutOfBoundsException e) {
                    url = "";
                }
            }
            if (!TextUtils.isEmpty(url)) {
                s = "<img class=\"lazy\" " + dianate + " data-original=" + url + " />";
                // String.replace swaps every identical copy of this tag at once. The matcher keeps
                // scanning the original text, so later identical matches find nothing left to
                // replace.
                text = text.replace(matcher.group(), s);
            }
        }
        return text;
    }

    // Scrolls to the end of the content; the target is measured on the first call only.
    public void restoreScrollPosition() {
        // Measures only while scrollY is still 0. On API 19 and above it uses the full vertical
        // scroll range; below that it uses the range minus 1025.
        if (scrollY == 0) {
            if (DeviceUtils.getSdkVersion() >= 19)
                scrollY = computeVerticalScrollRange();
            else
                scrollY = computeVerticalScrollRange() - 1025;
        }
        // Only scrolls forward; a view already at or past the target stays where it is.
        if (getScrollY() < scrollY) {
            scrollTo(0, scrollY);
        }
    }

    @Override
    public void destroy() {
        // The flag is raised before the superclass tears down, so any loadUrl arriving from here
        // on is ignored.
        this.isDestory = true;
        super.destroy();
    }

    public void pauseWebView() {
        // Pauses through a direct call and then again through a reflective lookup of the public
        // onPause. Any reflection or invocation error is printed and swallowed.
        this.onPause();
        try {
            Method method = getClass().getMethod("onPause");
            method.invoke(this, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeWebView() {
        try {
            // Resumes only through the reflective onResume lookup; the three listed exception
            // types are printed and swallowed.
            Method method = getClass().getMethod("onResume");
            method.invoke(this, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public boolean getIsDestory() {
        return isDestory;
    }
}
