/*
 * Fills find_list_item rows with an icon, a name and an optional description for each
 * FindListData.
 */
package com.syletia.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.FindListData;
import com.syletia.utils.ImageLoader;

import java.util.List;

/**
 * 发现页（和推荐应用）的入口列表：图标、名称、说明
 */
public class FindListAdapter extends AppBaseAdapter<FindListData> {

    public FindListAdapter(Activity activity, List<FindListData> list) {
        super(list, activity);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only inflation is skipped on reuse; the views are looked up again on every call.
            convertView = inflater.inflate(R.layout.find_list_item, parent, false);
        }
        FindListData data = list.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.find_item_icon);
        TextView name = (TextView) convertView.findViewById(R.id.find_item_name);
        TextView desc = (TextView) convertView.findViewById(R.id.find_item_desc);
        name.setText(data.getName());
        // An empty description hides the line; the else branch shows it again on recycled rows.
        if (TextUtils.isEmpty(data.getDesc())) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(data.getDesc());
        }
        // With no image url the bundled icon is shown, which also clears a recycled row's old
        // image.
        if (TextUtils.isEmpty(data.getImg())) {
            icon.setImageResource(R.drawable.find_item_icon);
        } else {
            ImageLoader.getInstance().loadSmallImage(icon, data.getImg());
        }
        return convertView;
    }
}
