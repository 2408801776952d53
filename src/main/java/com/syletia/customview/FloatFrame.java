/*
 * A horizontal banner with a translucent black background and white network-unavailable text. A
 * tap anywhere on it calls the listener's del(). It can only be built in code; there is no XML
 * constructor.
 */
package com.syletia.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletia.app.R;

/**
 * 网络不可用时显示的悬浮提示条, 点击后回调 OnDelListener.del()(去设置网络)
 */
public class FloatFrame extends LinearLayout {

    public interface OnDelListener {
        void del();
    }

    public FloatFrame(Context context, final OnDelListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 10dp in pixels, for example 30px at density 3.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xCC000000);
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setText(R.string.utilviews_network_unavailable);
        addView(text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the tap is then consumed by this view and does
                // nothing.
                if (listener != null) {
                    listener.del();
                }
            }
        });
    }
}
