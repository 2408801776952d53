/*
 * Shows cash-out records with time, method, amount and status in each row. getView is overridden
 * from BaseListAdapter directly and reuses rows through a RecordViewHolder kept in the row tag.
 */
package com.syletia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.BaseListAdapter;
import com.syletia.bean.WeizRecoredData;

import java.util.List;

public class WeizCashRecordAdapter extends BaseListAdapter<WeizRecoredData> {
    public WeizCashRecordAdapter(Context context, List<WeizRecoredData> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.weiz_cash_recored_item_layout,null);
            holder = new RecordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        WeizRecoredData data = list.get(position);
        // Each field is written only when present and non-empty; otherwise that TextView keeps the
        // text it already had, which on a recycled row is the earlier record's.
        if (data != null) {
            if (data.datetime != null && !TextUtils.isEmpty(data.datetime)) {
                // Drops everything from the last colon on, so 12:30:45 shows as 12:30. The value
                // must contain a colon, since lastIndexOf would return -1 and substring would
                // throw.
                holder.time.setText(data.datetime.substring(0,data.datetime.lastIndexOf(":")).trim());
            }
            if (data.cash != null && !TextUtils.isEmpty(data.cash)) {
                holder.money.setText(data.cash);
            }
            if (data.type != null && !TextUtils.isEmpty(data.type)) {
                holder.pattern.setText(data.type);
            }
            if (data.status != null && !TextUtils.isEmpty(data.status)) {
                holder.status.setText(data.status);
            }

        }
        return convertView;
    }


    /**
     * Holds the four row TextViews, looked up once in the constructor.
     */
    class RecordViewHolder{
        public TextView time,pattern,money,status;

        RecordViewHolder(View convertView){
            time = (TextView) convertView.findViewById(R.id.weiz_cash_recored_item_time);
            pattern = (TextView) convertView.findViewById(R.id.weiz_cash_recored_item_pattern);
            money = (TextView) convertView.findViewById(R.id.weiz_cash_recored_item_money);
            status = (TextView) convertView.findViewById(R.id.weiz_cash_recored_item_status);
        }
    }

}
