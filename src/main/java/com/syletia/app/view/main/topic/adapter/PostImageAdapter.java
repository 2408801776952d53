/*
 * Grid adapter that shows one image for each URL in a post's image list.
 */
package com.syletia.app.view.main.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.base.BaseListAdapter;
import com.syletia.customview.NewsListImageView;

import java.util.List;

/**
 * 帖子的多张图片（九宫格）
 */
public class PostImageAdapter extends BaseListAdapter<String> {

    public PostImageAdapter(List<String> urls, Context context) {
        super(context, urls);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_post_image, parent, false);
        }
        // The item layout's root view is itself the NewsListImageView, so the recycled root is
        // cast directly and reloaded with the URL for this position.
        ImageLoader.getInstance().loadImage((NewsListImageView) convertView, getItem(position));
        return convertView;
    }
}
