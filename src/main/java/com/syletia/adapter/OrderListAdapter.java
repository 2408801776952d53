/*
 * Renders read-only order rows from ShoppingCarEntity items. creatView inflates or recycles a row
 * and caches its views in an OrderItemHolder stored as the row's tag. bindView then fills those
 * views from the item at that position.
 */
package com.syletia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.ShoppingCarEntity;
import com.syletia.customview.CornerImageView;

import java.util.List;

public class OrderListAdapter extends AppBaseAdapter<ShoppingCarEntity> {


    public OrderListAdapter(Context context) {
        super(context);
    }

    public OrderListAdapter(Context context, List<ShoppingCarEntity> list, View.OnClickListener clickListener) {
        super(context, list, clickListener);
    }

    public OrderListAdapter(List<ShoppingCarEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {

        OrderItemHolder holder;
        // A null convertView means a new row; otherwise the holder kept on its tag is reused,
        // which skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_list_item, null);
            holder = new OrderItemHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (OrderItemHolder) convertView.getTag();

        ShoppingCarEntity carEntity = list.get(position);
        bindView(holder, carEntity);
        return convertView;
    }

    private void bindView(OrderItemHolder holder, ShoppingCarEntity carEntity) {
        // Numbers are turned into text by concatenation, so a count of 3 shows as x3; a bare int
        // passed to setText would be read as a string resource id.
        holder.moneyView.setText(carEntity.getGoods_price() + "");
        holder.numView.setText("x" + carEntity.getGoods_number());
        holder.titleView.setText(carEntity.getGoods_name());
        holder.xinghaoView.setText(carEntity.getXinghao());
        // The thumbnail goes through the base adapter's loadNormalImage.
        loadNormalImage(holder.imageView, carEntity.getGoods_thumb());

    }
    private class OrderItemHolder {
        private TextView moneyView;
        private TextView numView;
        private TextView titleView;
        private TextView xinghaoView;
        private CornerImageView imageView;

        /**
         * Each view is looked up once per inflated row; the ids must exist in order_list_item or
         * the fields stay null.
         */
        public OrderItemHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.text_title);
            moneyView = (TextView) itemView.findViewById(R.id.text_money);
            numView = (TextView) itemView.findViewById(R.id.text_num);
            xinghaoView = (TextView) itemView.findViewById(R.id.text_xinghao);
            imageView = (CornerImageView) itemView.findViewById(R.id.image_shop);
        }
    }
}
