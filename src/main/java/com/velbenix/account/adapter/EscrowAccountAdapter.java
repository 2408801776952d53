/*
 * Grid adapter for login methods: each cell shows the item's icon resource and name, and recycled
 * cells are reused.
 */
package com.velbenix.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbenix.account.R;
import com.velbenix.account.entity.ItemEscrowIconData;

import java.util.List;

/**
 * 登录方式宫格（手机、QQ、微信…）：图标加名称
 */
public class EscrowAccountAdapter extends BaseAdapter {

    private final Context context;
    private final List<ItemEscrowIconData> items;

    public EscrowAccountAdapter(Context context, List<ItemEscrowIconData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled view is given; a reused view just gets new data.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_escrow_account, parent, false);
        }
        ItemEscrowIconData item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.escrow_icon)).setImageResource(item.iconRes);
        ((TextView) convertView.findViewById(R.id.escrow_name)).setText(item.name);
        return convertView;
    }
}
