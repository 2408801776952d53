/*
 * Shows the recommended galleries as a grid of cover images and titles, and reports a tap on any
 * cell to one listener. setRecommendData refills the list the grid adapter was built over and then
 * redraws the grid. Each bound cell carries its gallery as a tag under the aboutImageGridView key,
 * so the listener reads the tapped gallery from the view it receives.
 */
package com.syletia.app.view.newsdetail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.app.bean.news.RecommendGalleryEntity;
import com.syletia.base.BaseListAdapter;
import com.syletia.customview.NewsListImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集最后一页：推荐的其它图集（封面和标题），点一个回调 gridViewClick，格子的 tag（aboutImageGridView）是那个图集
 */
public class AboutImageView extends FrameLayout {

    public interface OnImageDetailAboutClickListener {
        void gridViewClick(View view);
    }

    /**
     * Filled in place by setRecommendData rather than replaced, because this list was handed to
     * the adapter once, in the constructor.
     */
    private final List<RecommendGalleryEntity> recommends = new ArrayList<RecommendGalleryEntity>();
    private final BaseListAdapter<RecommendGalleryEntity> adapter;
    private OnImageDetailAboutClickListener listener;

    public AboutImageView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_about_image, this);
        GridView grid = (GridView) findViewById(R.id.aboutImageGridView);
        adapter = new BaseListAdapter<RecommendGalleryEntity>(context, recommends) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_about_image, parent, false);
                    // Set only when a cell is first inflated, and recycled cells keep it. This
                    // still works because the listener reads the tag at tap time, and getView
                    // rebinds the tag below on every call.
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps that arrive before a listener is set are dropped.
                            if (listener != null) {
                                listener.gridViewClick(v);
                            }
                        }
                    });
                }
                RecommendGalleryEntity gallery = getItem(position);
                convertView.setTag(R.id.aboutImageGridView, gallery);
                ImageLoader.getInstance().loadImage((NewsListImageView) convertView.findViewById(R.id.iv_about_thumb), gallery.getArticleThumb());
                ((TextView) convertView.findViewById(R.id.tv_about_title)).setText(gallery.getArticleTitle());
                return convertView;
            }
        };
        grid.setAdapter(adapter);
    }

    public void setOnImageDetailAboutClickListener(OnImageDetailAboutClickListener listener) {
        this.listener = listener;
    }

    public void setRecommendData(List<RecommendGalleryEntity> data) {
        recommends.clear();
        recommends.addAll(data);
        adapter.notifyDataSetChanged();
    }
}
