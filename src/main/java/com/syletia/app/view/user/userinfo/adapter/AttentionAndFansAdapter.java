/*
 * Binds one row per followed user or follower: avatar, nickname, signature and a follow-state
 * label. The label is hidden when the list belongs to someone else.
 */
package com.syletia.app.view.user.userinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.app.bean.infor.AttentionAndFansBean;
import com.syletia.base.BaseListAdapter;
import com.syletia.customview.NewsListImageView;

import java.util.List;

/**
 * 关注或粉丝列表：头像、昵称、签名和关注状态（看别人的列表时不显示状态）
 */
public class AttentionAndFansAdapter extends BaseListAdapter<AttentionAndFansBean> {

    /**
     * Fixed at construction; true hides the status label on every row.
     */
    private final boolean otherUserList;

    /**
     * @param listType      1 关注 2 粉丝
     * @param otherUserList 是否是别人的列表
     */
    public AttentionAndFansAdapter(List<AttentionAndFansBean> list, Context context, String listType, boolean otherUserList) {
        super(context, list);
        this.otherUserList = otherUserList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_attention_fans, parent, false);
        }
        AttentionAndFansBean bean = getItem(position);
        ImageLoader.getInstance().loadAvatar((NewsListImageView) convertView.findViewById(R.id.iv_user_head), bean.getHeadPic());
        ((TextView) convertView.findViewById(R.id.tv_user_name)).setText(bean.getNickName());
        ((TextView) convertView.findViewById(R.id.tv_user_signature)).setText(bean.getSignature());
        TextView status = (TextView) convertView.findViewById(R.id.tv_attention_status);
        // Visibility is set on each bind, not only at inflation, because recycled rows come back
        // with whatever state they last had.
        status.setVisibility(otherUserList ? View.GONE : View.VISIBLE);
        // A status of "0" shows the common_attention text. Any other value, including null
        // (TextUtils.equals accepts it), shows common_attentioned.
        status.setText(TextUtils.equals(bean.getStatus(), "0") ? R.string.common_attention : R.string.common_attentioned);
        return convertView;
    }
}
