/*
 * Extends NewsAdapter's channel list with a title size for each row. The constructor and
 * changeSize read a saved size index into titleSize. getView applies that size to each row's
 * item_title after the parent has bound the row. setListView unwraps the pull-to-refresh wrapper
 * so the parent gets the inner list, and clearCacheAdMap resets the ad-shown flag on ad rows
 * before a refresh.
 */
package com.syletia.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.bean.NewsEntity;
import com.syletia.config.AppConfig2;
import com.syletia.customview.CornerImageView;
import com.syletia.view.MainActivity;

import java.util.List;

/**
 * 首页频道新闻列表的适配器。条目样式和广告条目都沿用 NewsAdapter；这里加上下拉列表的绑定、
 * 快速滑动后补载图片、标题字号（设置里的五档字号）和下拉刷新时重新请求广告。
 */
public class NewsListAdapter extends NewsAdapter {

    /** 设置里五档字号对应的标题字号（sp） */
    private static final float[] TITLE_SIZES = {14f, 16f, 18f, 20f, 22f};

    /**
     * Title size in sp, picked from TITLE_SIZES by readTitleSize; it is read once in the
     * constructor and again on each changeSize.
     */
    private float titleSize;

    public NewsListAdapter(List<NewsEntity> newsList, MainActivity activity, String pageSource) {
        super(newsList, activity, pageSource);
        readTitleSize();
    }

    public void setListView(PullToRefreshListView listView) {
        // Passes the parent the inner ListView from inside the pull-to-refresh wrapper.
        setListView(listView.getRefreshableView());
    }

    /**
     * 下拉刷新插在最前的"您上次阅读到这里，点我刷新"（show type 10）没有图片，用无图样式显示它的文字
     */
    @Override
    public int getItemViewType(int position) {
        NewsEntity entity = list.get(position);
        // Only rows without a native ad are remapped, so an ad row with show type 10 keeps the
        // parent's type. Returning 1 relies on the parent giving that type the layout described
        // above.
        return entity.getNativeAd() == null && entity.getNewsShowType() == 10 ? 1 : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The size is set after the parent binds the row, so it overrides what the layout or a
        // recycled view carried. Rows whose item_title is not a TextView, or that have none, are
        // left as they are.
        View view = super.getView(position, convertView, parent);
        if (view != null) {
            View title = view.findViewById(R.id.item_title);
            if (title instanceof TextView) {
                ((TextView) title).setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            }
        }
        return view;
    }

    /**
     * 下拉刷新前清掉广告已展示的标记，让广告条目重新请求广告
     */
    public void clearCacheAdMap() {
        if (list == null) {
            return;
        }
        for (NewsEntity entity : list) {
            if (entity != null && entity.getNativeAd() != null) {
                entity.setAdDisplay(false);
            }
        }
    }

    /**
     * 快速滑动停下后补载大图
     */
    public void loadBig1Image(CornerImageView imageView, String url) {
        loadBigImage(imageView, url);
    }

    /**
     * 快速滑动停下后补载普通缩略图
     */
    public void loadImageByNet(CornerImageView imageView, String url) {
        loadNormalImage(imageView, url);
    }

    /**
     * 设置里改了字号后刷新列表
     */
    public void changeSize() {
        readTitleSize();
        // notifyDataSetChanged makes the list call getView again for the visible rows, which is
        // where the new size reaches the titles.
        notifyDataSetChanged();
    }

    private void readTitleSize() {
        // Index 1 is the default when nothing is saved. A stored value out of range, such as 7 or
        // -1, also falls back to 1, which gives 16 sp.
        int index = AppApplication.getApp().getAppConfigFile().getInt(AppConfig2.textSizeKey, 1);
        if (index < 0 || index >= TITLE_SIZES.length) {
            index = 1;
        }
        titleSize = TITLE_SIZES[index];
    }
}
