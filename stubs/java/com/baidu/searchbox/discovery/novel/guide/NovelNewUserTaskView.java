// Stand-in for the novel SDK's internals: the card shown when a new-user task is done, with a close button that ends the guide screen.
package com.baidu.searchbox.discovery.novel.guide;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.novel.core.ui.shelf.guide.NewUserTaskData;

public class NovelNewUserTaskView extends LinearLayout {
    private final TextView titleView;
    private final TextView descView;

    public NovelNewUserTaskView(final Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        card.setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        titleView.setTextSize(17);
        card.addView(titleView);
        descView = new TextView(activity);
        descView.setPadding(0, padding / 2, 0, 0);
        card.addView(descView);
        TextView close = new TextView(activity);
        close.setGravity(Gravity.CENTER);
        close.setPadding(0, padding, 0, 0);
        close.setText(android.R.string.ok);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        card.addView(close, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(NewUserTaskData data) {
        titleView.setText(data.title);
        descView.setText(data.desc);
    }
}
