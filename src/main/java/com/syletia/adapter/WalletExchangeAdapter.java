/*
 * Shows wallet exchange records as rows with title, amount, time and exchange type, reusing
 * recycled rows through a WalletViewHolder stored in the row tag.
 */
package com.syletia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.WalletExchangeItem;

import java.util.List;

public class WalletExchangeAdapter extends AppBaseAdapter<WalletExchangeItem> {
    public WalletExchangeAdapter(List<WalletExchangeItem> list, Context context) {
        super(list, context);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        WalletViewHolder holder;
        // All four TextViews are looked up only when a row is first inflated.
        if (convertView == null) {
            holder = new WalletViewHolder();
            convertView = inflater.inflate(R.layout.item_list_wallet_exchange,null);
            holder.title = (TextView) convertView.findViewById(com.apm.applog.R.id.title);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.time = (TextView) convertView.findViewById(com.apm.applog.R.id.time);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            convertView.setTag(holder);
        } else {
            holder = (WalletViewHolder) convertView.getTag();
        }
        WalletExchangeItem item = list.get(position);
        // A null item returns the row without binding, so its views keep their previous text.
        if (item == null)  {
            return convertView;
        }
        holder.title.setText(item.getExchange_title());
        // The amount always gets a plus sign in front, so a value of 50 appears as +50.
        holder.money.setText("+" + item.getExchange_money());
        holder.time.setText(item.getExchange_timestamp());
        holder.state.setText(item.getExchange_type());

        return convertView;
    }
    /**
     * Plain field holder; creatView fills every field before setting it as the tag.
     */
    private class WalletViewHolder{
        public TextView title,time,state,money;
    }
}
