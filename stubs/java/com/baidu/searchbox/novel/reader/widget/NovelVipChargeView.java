// Stand-in for the novel SDK's internals: the VIP charge panel. The charge page is out of reach here, so the panel says that membership can't be bought (the user stays not VIP) and offers a close button.
package com.baidu.searchbox.novel.reader.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.guide.NovelFloatGuideActivity;

public class NovelVipChargeView extends LinearLayout
        implements NovelFloatGuideActivity.ActivityLifecycleListener {

    public interface OnCloseListener {
        void onClose();
    }

    private String url;
    private OnCloseListener onCloseListener;

    public NovelVipChargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        TextView message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setText("会员开通暂不可用");
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView close = new TextView(context);
        close.setGravity(Gravity.CENTER);
        close.setPadding(0, padding, 0, 0);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void loadUrl(String url) {
        this.url = url;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        onCloseListener = null;
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }
}
