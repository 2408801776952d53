/*
 * Shows board entries grouped under headers: each row gets an image, name, thread count and
 * description, and a group header plus divider appear only on the first row of each group.
 * groupPositions maps each non-empty group name to the index of its first item. It is rebuilt from
 * the list in the constructor and again in notifyDataSetChanged before the base redraw, so
 * creatView can decide header visibility with a single lookup.
 */
package com.syletia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletia.utils.ImageLoader;
import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.BoardListBean;
import com.syletia.utils.ImageOptionsUtils;

import java.util.HashMap;
import java.util.List;

public class BoardListAdapter extends AppBaseAdapter<BoardListBean> {
    /**
     * Maps a group name to its first list index; creatView reads it and only buildGroupIndex
     * writes it.
     */
    private final HashMap<String, Integer> groupPositions = new HashMap<>();
    public BoardListAdapter(List<BoardListBean> list, Context context) {
        super(list, context);
        buildGroupIndex(list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        BoardViewHolder holder;
        if (convertView == null) {
            holder = new BoardViewHolder();
            convertView = inflater.inflate(R.layout.forum_channel_item1,null);
            holder.header = (TextView) convertView
                    .findViewById(R.id.txt_group_header);
            holder.divider = convertView
                    .findViewById(com.apm.applog.R.id.group_divider);
            holder.icon = (ImageView) convertView.findViewById(com.apm.applog.R.id.icon);
            holder.title = (TextView) convertView.findViewById(com.apm.applog.R.id.title);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.card = (TextView) convertView.findViewById(R.id.card);

            convertView.setTag(holder);
        } else {

            holder = (BoardViewHolder) convertView.getTag();
        }

        BoardListBean bean = list.get(position);
        if (bean == null) {
            return convertView;
        }

        //绑定数据
        ImageLoader.getInstance().displayImage(bean.getImg(), holder.icon, ImageOptionsUtils.getSmallImgOptions());
        holder.title.setText(bean.getName());
        holder.card.setText(bean.getThreads());
        holder.desc.setText(bean.getDescription());
        // Example: groups A, A, B give {A=0, B=2}, so headers show at positions 0 and 2 and
        // position 1 hides its header; an empty group name never shows one.
        if (!TextUtils.isEmpty(bean.getGroupName())
                && groupPositions.containsKey(bean.getGroupName())
                && groupPositions.get(bean.getGroupName()) == position) {
            holder.header.setText(bean.getGroupName());
            holder.header.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.header.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The index must be rebuilt before the base call so rows redrawn by it compare against the
        // new positions.
        buildGroupIndex(list);
        super.notifyDataSetChanged();
    }

    private class BoardViewHolder{
        public TextView header,title,desc,card;
        public View divider;
        public ImageView icon;
    }

    /**
     * 建立分组索引
     *
     * @param data
     */
    private void buildGroupIndex(List<BoardListBean> data) {
        groupPositions.clear();
        if (data == null || data.size() == 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            BoardListBean bean = data.get(i);
            // The containsKey check keeps the first index for a repeated name; null beans and
            // empty names are skipped.
            if (bean != null && !TextUtils.isEmpty(bean.getGroupName())
                    && !groupPositions.containsKey(bean.getGroupName())) {
                groupPositions.put(bean.getGroupName(), i);
            }
        }
    }
}
