/*
 * Lists the goods of one order, each row with a button to review it. creatView binds a recycled
 * row through bindItem, which tags the button with the row's entity and sets its label and enabled
 * state from is_comment. Tapping an enabled button records that entity as order and starts
 * ShoppingCommitPJActivity for a result with request code 1, passing the order id and the goods
 * fields as extras. The context must be an Activity because onClick casts it to one.
 */
package com.syletia.view.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.ShoppingCarEntity;
import com.syletia.customview.CornerImageView;
import com.syletia.view.shop.activity.ShoppingCommitPJActivity;

import java.util.List;

public class OrderPJListAdapter extends AppBaseAdapter<ShoppingCarEntity> implements View.OnClickListener {
    /**
     * Set only by the constructor that takes it; with the other two constructors the "order_id"
     * extra is sent as null.
     */
    private String orderId;
    /**
     * The entity whose review button was tapped last; getOrder returns it.
     */
    private ShoppingCarEntity order;

    public OrderPJListAdapter(Context context) {
        super(context);
    }

    public OrderPJListAdapter(String orderId, List<ShoppingCarEntity> list, Context context) {
        super(list, context);
        this.orderId = orderId;
    }

    public OrderPJListAdapter(Context context, List<ShoppingCarEntity> list, View.OnClickListener onClickListener) {
        super(context, list, onClickListener);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_list_item, null);
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        ShoppingCarEntity shoppingCarEntity = list.get(position);
        bindItem(itemHolder, shoppingCarEntity);
        return convertView;
    }

    private void bindItem(ItemHolder holder, ShoppingCarEntity shoppingCarEntity) {
        // Concatenating with "" turns the price into text before it is set.
        holder.money.setText(shoppingCarEntity.getGoods_price() + "");
        holder.num.setText("x" + shoppingCarEntity.getGoods_number());
        holder.title.setText(shoppingCarEntity.getGoods_name());
        holder.xinghao.setText(shoppingCarEntity.getXinghao());
        loadNormalImage(holder.image, shoppingCarEntity.getGoods_thumb());
        // Made VISIBLE on every bind, so a recycled row always shows the button.
        holder.button.setVisibility(View.VISIBLE);
        holder.button.setTag(shoppingCarEntity);
        // An is_comment of 0 means not yet reviewed: the button reads "评价" and accepts taps. Any
        // other value shows "已评价" and disables the button, so onClick is not reached for that row.
        if (shoppingCarEntity.getIs_comment() == 0) {
            holder.button.setText("评价");
            holder.button.setEnabled(true);
            holder.button.setClickable(true);
        } else {
            holder.button.setText("已评价");
            holder.button.setEnabled(false);
            holder.button.setClickable(false);
        }
    }

    public ShoppingCarEntity getOrder() {
        return order;
    }

    public void setOrder(ShoppingCarEntity order) {
        this.order = order;
    }

    private class ItemHolder {
        TextView title;
        TextView money;
        TextView num;
        TextView xinghao;
        CornerImageView image;
        TextView button;

        public ItemHolder(View view) {
            title = (TextView) view.findViewById(R.id.text_title);
            money = (TextView) view.findViewById(R.id.text_money);
            num = (TextView) view.findViewById(R.id.text_num);
            xinghao = (TextView) view.findViewById(R.id.text_xinghao);
            image = (CornerImageView) view.findViewById(R.id.image_shop);
            button = (TextView) view.findViewById(R.id.textView_daiPJ);
            // The listener is attached once per holder; per-row data comes from the button tag
            // that bindItem sets.
            button.setOnClickListener(OrderPJListAdapter.this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_daiPJ:
                if (v.getTag() == null)
                    return;
                ShoppingCarEntity tag = (ShoppingCarEntity) v.getTag();
                if (tag == null)
                    return;
                // Stored before the activity starts, so getOrder reports this entity afterwards.
                order = tag;
                String orderGoodsId = tag.getGoods_id();
                String orderName = tag.getGoods_name();
                String goodsThumb = tag.getGoods_thumb();
                String recId = tag.getRec_id();
                Intent intent = new Intent();
                intent.setClass(context, ShoppingCommitPJActivity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("goods_id", orderGoodsId);
                intent.putExtra("goods_name", orderName);
                intent.putExtra("goods_thumb", goodsThumb);
                intent.putExtra("rec_id", recId);
                ((Activity) context).startActivityForResult(intent, 1);
                break;
        }
    }
}
