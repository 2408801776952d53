/*
 * Shows profit entries, each row carrying a time, a source and a cash amount. getView inflates
 * weiz_profit_item_layout only when no recycled row is given, and keeps a ProfitViewHolder in the
 * row tag for reuse.
 */
package com.syletia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.BaseListAdapter;
import com.syletia.bean.WeizProfitSource;

import java.util.List;

public class WeizProfitAdapter extends BaseListAdapter<WeizProfitSource> {
    public WeizProfitAdapter(Context context, List<WeizProfitSource> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfitViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.weiz_profit_item_layout,null);
            holder = new ProfitViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProfitViewHolder) convertView.getTag();
        }
        WeizProfitSource source = list.get(position);
        // A null entry, or any null or empty field, leaves the matching TextView as it was, so a
        // recycled row can still show an earlier entry's value there.
        if (source != null) {
            if (source.time != null && !TextUtils.isEmpty(source.time)) {
                holder.time.setText(source.time);
            }
            if (source.source != null && !TextUtils.isEmpty(source.source)) {
                holder.source.setText(source.source);
            }
            if (source.cash != null && !TextUtils.isEmpty(source.cash)) {
                holder.cash.setText(source.cash);
            }
        }
        return convertView;
    }

    /**
     * Finds the three TextViews once per inflated row.
     */
    class ProfitViewHolder{
        public TextView time,source,cash;
        ProfitViewHolder(View view) {
            time = (TextView) view.findViewById(R.id.weiz_profit_item_time);
            source = (TextView) view.findViewById(R.id.weiz_profit_item_source);
            cash = (TextView) view.findViewById(R.id.weiz_profit_item_cash);
        }
    }
}
