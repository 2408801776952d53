/*
 * Lists videos with cover, title and duration, and marks as selected the title of the video whose
 * id equals currentId.
 */
package com.syletia.app.view.newsdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.app.bean.news.NewsEntity;
import com.syletia.base.BaseListAdapter;
import com.syletia.customview.NewsListImageView;

import java.util.List;

/**
 * 相关视频或同一专辑的视频：封面、标题、时长，正在看的那一条标题选中
 */
public class RelatedVideoAdapter extends BaseListAdapter<NewsEntity> {

    private String currentId;

    public RelatedVideoAdapter(List<NewsEntity> list, Context context, String currentId) {
        super(context, list);
        this.currentId = currentId;
    }

    /**
     * This only stores the id; rows are re-marked the next time the list is redrawn, for example
     * after notifyDataSetChanged.
     */
    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_related_video, parent, false);
        }
        NewsEntity video = getItem(position);
        String[] thumbs = video.getArticleThumb();
        ImageLoader.getInstance().loadImage((NewsListImageView) convertView.findViewById(R.id.iv_video_thumb),
                thumbs == null || thumbs.length == 0 ? null : thumbs[0]);
        TextView title = (TextView) convertView.findViewById(R.id.tv_video_title);
        title.setText(video.getArticleTitle());
        // TextUtils.equals treats two nulls as equal, so with a null currentId any video whose own
        // id is null is also selected.
        title.setSelected(TextUtils.equals(video.getArticleId(), currentId));
        ((TextView) convertView.findViewById(R.id.tv_video_time)).setText(video.getPlayTime());
        return convertView;
    }
}
