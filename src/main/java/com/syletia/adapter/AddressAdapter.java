/*
 * Turns a list of AddressBean items into list rows that show each item's name. creatView inflates
 * activity_address_item_layout only when no recycled row is offered, and keeps an
 * AddressViewHolder in the row's tag so later calls reuse the looked-up TextView instead of
 * searching the view tree again.
 */
package com.syletia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.AddressBean;

import java.util.List;

public class AddressAdapter extends AppBaseAdapter<AddressBean> {
    public AddressAdapter(List<AddressBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_address_item_layout,null);
            holder = new AddressViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        AddressBean bean = list.get(position);
        // A null bean or an empty name shows an empty name on the recycled row.
        holder.name.setText("");
        if (bean != null) {
            if (bean.getName() != null && !TextUtils.isEmpty(bean.getName())) {
                holder.name.setText(bean.getName());
            }
        }

        return convertView;
    }

   /**
    * Holds the name TextView, found once per inflated row; it lives as long as the row view that
    * carries it as its tag.
    */
   class  AddressViewHolder{
        public TextView name;
        AddressViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.address_name);

        }
    }
}
