/*
 * Binds one kind of message-center item to a row: sender avatar and nickname, message content,
 * publish time and the related article title.
 */
package com.syletia.app.view.main.msgcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.app.bean.message.MsgList;
import com.syletia.base.BaseListAdapter;
import com.syletia.customview.NewsListImageView;

import java.util.List;

/**
 * 消息中心一类消息（评论、@、通知、赞）：发消息的人、内容、时间和相关的文章
 */
public class MsgCenterAdapter extends BaseListAdapter<MsgList> {

    public MsgCenterAdapter(List<MsgList> list, Context context, String msgType) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then recycled; every bind sets all five views, so nothing
            // from an earlier message remains.
            convertView = inflater.inflate(R.layout.item_msg_center, parent, false);
        }
        MsgList msg = getItem(position);
        // The avatar view in the layout must be a NewsListImageView, because it is cast to that
        // type before the image is loaded.
        ImageLoader.getInstance().loadAvatar((NewsListImageView) convertView.findViewById(R.id.iv_msg_head), msg.getHeadPic());
        ((TextView) convertView.findViewById(R.id.tv_msg_name)).setText(msg.getNickName());
        ((TextView) convertView.findViewById(R.id.tv_msg_content)).setText(msg.getContent());
        ((TextView) convertView.findViewById(R.id.tv_msg_time)).setText(msg.getPublishTime());
        ((TextView) convertView.findViewById(R.id.tv_msg_article)).setText(msg.getArticleTitle());
        return convertView;
    }
}
