// Stand-in for the novel SDK's internals: the popup that lists books for a shelf group (type 1) or as recommendations (type 2), with a close button that ends the guide screen.
package com.baidu.searchbox.discovery.novel.shelfgroup;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sdk.novel.core.ui.shelf.group.RecommendBook;

public class NovelRecommendPopupView extends LinearLayout {
    private final Activity activity;

    public NovelRecommendPopupView(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setData(int type, List<RecommendBook> books) {
        removeAllViews();
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        card.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(getContext());
        title.setText(type == 1 ? "整理书架分组" : "为你推荐");
        title.setTextSize(17);
        card.addView(title);
        if (books != null) {
            for (RecommendBook book : books) {
                TextView item = new TextView(getContext());
                item.setPadding(0, padding / 2, 0, 0);
                item.setText(book.title);
                card.addView(item);
            }
        }
        TextView close = new TextView(getContext());
        close.setGravity(Gravity.CENTER);
        close.setPadding(0, padding, 0, 0);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        card.addView(close, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
