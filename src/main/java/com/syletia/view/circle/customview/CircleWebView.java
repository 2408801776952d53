/*
 * Shows HTML fragments inside a fixed page wrapper and rewrites their image tags for lazy loading.
 * loadDataWithBaseURL prepends a head with inline CSS (20px text, 30px line height, 15px body
 * padding) and appends a script that, after 300 ms, loads zepto and then lazyload.js from the app
 * assets. replaceImg swaps each img tag for a placeholder whose real address is kept in
 * data-original, reading attributes through getAttributeValue. A destroyed flag, set by destroy or
 * setIsDestroy, lets callers ask whether the view is still usable.
 */
package com.syletia.view.circle.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.syletia.utils.ParseUtils;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.DensityUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CircleWebView extends WebView {
    public CircleWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CircleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleWebView(Context context) {
        super(context);
    }

    /**
     * Set to true by destroy and writable through setIsDestroy; it does not change how the view
     * loads pages.
     */
    private boolean destroyed;

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data,
                                    String mimeType, String encoding, String historyUrl) {
        // Any exception while building or loading the page is swallowed, so the caller gets
        // neither content nor an error.
        try {
            // The two %d slots take 20 and 30, giving a 20px font size and a 30px line height for
            // every element.
            String cssHead = String
                    .format("<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">"
                            + "<style>"
                            + "* {font-size:%dpx;line-height:%dpx;color:#464646;text-align:justify;}"
                            + " p {color:#464646;margin-bottom:10px;}"
                            + " img{margin-bottom:-2px; margin-top:10px}"
                            + " </style></head>"
                            + "<body style='margin:0px;padding:15px;background:#ffffff;'>", 20, 30);
            data = cssHead + data;
            // The script waits 300 ms, appends zepto, and appends lazyload.js only from zepto's
            // onload handler, so lazyload always starts after zepto has loaded.
            String lazyJS = "<script type=\"text/javascript\">"
                    + "setTimeout(function () {\n" +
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
            data = data + lazyJS;
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding,
                    historyUrl);
        } catch (Exception e) {
        }
    }

    public String replaceImg(String html) {
        if (TextUtils.isEmpty(html)) {
            return html;
        }
        // Matches a whole tag from "<img" plus whitespace up to the first ">", so a bare "<img>"
        // with no attributes is left alone.
        String img = "<img\\s[^>]+>";
        Pattern pattern = Pattern.compile(img);
        Matcher matcher = pattern.matcher(html);
        // The matcher walks the original string while html is rewritten; String.replace swaps
        // every identical copy of a tag at once, so a later identical match changes nothing more.
        boolean result = matcher.find();
        // Target image width: DensityUtils.px2dip applied to the screen width in pixels less
        // DensityUtils.dip2px of 30, which is 15 for each side, matching the 15px body padding.
        float width_float = DensityUtils.px2dip(getContext(), DisplayUtils.getWidthPixels() - DensityUtils
                .dip2px(getContext(), 15 * 2));
        StringBuilder sb = new StringBuilder();
        // All content is wrapped in one paragraph; block images close it and open a new one, so
        // each sits between paragraphs.
        sb.append("<p white-space:nowrap; >");
        String lazyImg;
        while (result) {
            String strImg = matcher.group();
            String imageDataClass = getAttributeValue(strImg, "class");
            // Tags with class "image" take their real address from data-src and use the
            // loadpic_mier.png placeholder; all other img tags take the branch below.
            if ("image".equals(imageDataClass)) {
                int height = ParseUtils.toInt(getAttributeValue(strImg,
                        "height"));
                int width = ParseUtils.toInt(getAttributeValue(strImg, "width"));
                if (height != 0 && width != 0) {// 带高和宽的
                    // Height keeps the aspect ratio at the target width; width_float makes this
                    // float division, e.g. width 600, height 400 and target 330 give 330 / 600 *
                    // 400 = 220.
                    int overImgHeight = (int) (width_float / width * height);
                    lazyImg = "</p><img class=\"lazy\" src=\"file:///android_asset/loadpic_mier.png\" "
                            + "data-original=\""
                            + getAttributeValue(strImg, "data-src")
                            + "\" width="
                            + width_float
                            + " height="
                            + overImgHeight
                            + " /><p white-space:nowrap; >";
                    html = html.replace(matcher.group(), lazyImg);
                } else {
                    // Without both sizes only the width is written, and the browser works out the
                    // height.
                    lazyImg = "</p><img class=\"lazy\" src=\"file:///android_asset/loadpic_mier.png\" "
                            + "data-original=\""
                            + getAttributeValue(strImg, "data-src")
                            + "\" width="
                            + width_float + " /><p white-space:nowrap; >";
                    html = html.replace(matcher.group(), lazyImg);
                }
            } else {
                // Other tags are inline pictures: they keep their own width and height, take the
                // real address from src, use the small placeholder and align to the text bottom.
                int height = ParseUtils.toInt(getAttributeValue(strImg,
                        "height"));
                int width = ParseUtils.toInt(getAttributeValue(strImg, "width"));
                lazyImg = "<img class=\"lazy\" "
                        + "src=\"file:///android_asset/biaoqing_small_load_image.png\" "
                        + "data-original=\""
                        + getAttributeValue(strImg, "src") + "\" width="
                        + width + " height=" + height
                        + " align=\"bottom\" />";
                html = html.replace(matcher.group(), lazyImg);
            }
            result = matcher.find();
        }
        sb.append(html);
        sb.append("</p>");
        String html2 = sb.toString();
        // Cleanup runs in this order: paragraphs holding only a br are removed, then a br right
        // after an opening tag, then a br right before a closing tag. Last, every double space
        // becomes two &nbsp; so the spacing is not collapsed.
        html2 = html2.replaceAll("<p white-space:nowrap; ><br/></p>", "");
        html2 = html2.replaceAll("<p white-space:nowrap; ><br/>",
                "<p white-space:nowrap; >");
        html2 = html2.replaceAll("<br/></p>", "</p>");
        html2 = html2.replaceAll("  ", "&nbsp;&nbsp;");
        return html2;
    }

    private String getAttributeValue(String str, String param) {
        // The lookbehind stops a match when the name ends a longer one, so "src" is not found
        // inside "data-src". The greedy ".*" runs to the last quote in the tag, but splitting on
        // quotes still yields the first value: for class="image" data-src="a.jpg" and "class", the
        // pieces are class=, image, data-src=, a.jpg, and "image" is returned. An unquoted value
        // such as width=300 is not matched and gives null.
        String strRegx = "(?<![\\w-])" + param + "=\".*\"";
        Pattern pattern = Pattern.compile(strRegx);
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            String[] split = matcher.group().split("\"");
            if (split.length > 1) {
                return split[1];
            } else {
                return null;
            }
        } else {
            return null;
        }
    }


    @Override
    public void loadUrl(String url) {
        try {
            // Errors from loading a URL are printed and dropped, not passed to the caller.
            super.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The flag is set after the WebView itself has been torn down.
        destroyed = true;
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void setIsDestroy(boolean destroyed) {
        this.destroyed = destroyed;
    }
}
