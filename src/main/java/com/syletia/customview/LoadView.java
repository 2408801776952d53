/*
 * An overlay that shows one of three states over a page. These are a spinner with a loading label,
 * an error or empty page with icon, message and optional button, or nothing. Both pages are built
 * in code and stacked. Each show method makes this view visible and switches which page shows,
 * while showSuccess hides the whole view. Empty pages reuse the error page with a different
 * message, image and button. So the error page's click listener also fires when an empty page is
 * tapped.
 */
package com.syletia.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syletia.app.R;

/**
 * 页面加载状态: 加载中 / 加载失败(可点击重试) / 空页面(可带一个按钮) / 加载成功(隐藏自身)
 */
public class LoadView extends FrameLayout {

    private LinearLayout loadPage;
    private LinearLayout errorPage;
    private ImageView errorImage;
    private TextView errorText;
    private TextView goButton;

    public LoadView(Context context) {
        this(context, null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors go through here, so both pages exist before any show call.
        init(context);
    }

    private void init(Context context) {
        // The loading page starts visible, so a newly created LoadView shows the loading state.
        loadPage = newPage(context);
        loadPage.addView(new ProgressBar(context));
        TextView loadText = new TextView(context);
        loadText.setText(R.string.utilviews_loading);
        // grey reads on the light pages and on the black one the picture viewer gives this view
        loadText.setTextColor(context.getResources().getColor(R.color.news_text_secondary));
        loadPage.addView(loadText);
        addView(loadPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        errorPage = newPage(context);
        // Fixed ids let callers find the error page and the go button with findViewById.
        errorPage.setId(R.id.error_page);
        errorImage = new ImageView(context);
        errorPage.addView(errorImage);
        errorText = new TextView(context);
        errorText.setGravity(Gravity.CENTER);
        errorText.setTextColor(context.getResources().getColor(R.color.news_text_secondary));
        errorPage.addView(errorText);
        goButton = new TextView(context);
        goButton.setId(R.id.empty_text_go);
        // Stays hidden until showEmptyPage gets a non-empty goText.
        goButton.setVisibility(GONE);
        errorPage.addView(goButton);
        addView(errorPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hidden at first so only the loading page shows.
        errorPage.setVisibility(GONE);
    }

    private LinearLayout newPage(Context context) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        // Clickable pages consume taps, so taps do not reach the content under the overlay.
        page.setClickable(true);
        return page;
    }

    public void showLoadPage() {
        setVisibility(VISIBLE);
        loadPage.setVisibility(VISIBLE);
        errorPage.setVisibility(GONE);
    }

    public void showErrorPage() {
        // With no arguments, the load-error string is used as the message.
        showErrorPage(getContext().getString(R.string.utilviews_load_error));
    }

    public void showErrorPage(String msg) {
        // With only a message, the load-error icon is used.
        showErrorPage(msg, R.drawable.utilviews_load_error_icon);
    }

    public void showErrorPage(String msg, int imageRes) {
        setVisibility(VISIBLE);
        loadPage.setVisibility(GONE);
        errorPage.setVisibility(VISIBLE);
        errorText.setText(msg);
        errorImage.setImageResource(imageRes);
        // The button is hidden on every error call, so a button from an earlier empty page does
        // not stay. showEmptyPage shows it again afterwards if needed.
        goButton.setVisibility(GONE);
    }

    /**
     * 空页面：图标、文字（desc 不为空时另起一行），goText 不为空时下面有按钮 empty_text_go 显示 goText
     */
    public void showEmptyPage(int imageRes, String msg, String desc, String goText) {
        // Example: msg "No orders" with desc "Go shopping" gives two lines. An empty or null desc
        // gives msg alone.
        showErrorPage(TextUtils.isEmpty(desc) ? msg : msg + "\n" + desc, imageRes);
        if (!TextUtils.isEmpty(goText)) {
            goButton.setText(goText);
            goButton.setVisibility(VISIBLE);
        }
    }

    /**
     * 空页面，没有按钮；不给图标和文字时为 base_list_empty
     */
    public void showEmpty() {
        showEmpty(R.drawable.utilviews_load_error_icon, getContext().getString(R.string.base_list_empty));
    }

    public void showEmpty(int imageRes, String msg) {
        showEmptyPage(imageRes, msg, null, null);
    }

    public void showSuccess() {
        loadPage.setVisibility(GONE);
        errorPage.setVisibility(GONE);
        // Both pages are hidden as well, so if a caller later makes this view visible directly,
        // neither page shows.
        setVisibility(GONE);
    }

    /**
     * 点击失败页面时回调, 一般用于重新加载
     */
    public void setErrorPageClickListener(View.OnClickListener listener) {
        // Replaces any earlier listener. Empty pages are shown on this same page, so taps on them
        // call it too.
        errorPage.setOnClickListener(listener);
    }

    /**
     * 点击空页面的按钮 empty_text_go 时回调
     */
    public void setEmptyGoClickListener(View.OnClickListener listener) {
        goButton.setOnClickListener(listener);
    }
}
