/*
 * Shows a grid of channel goods from a list it keeps itself instead of the base adapter's list;
 * getItem, getCount and creatView all read channelList. Cells are bound the way
 * GoodsDetailGridAdapter binds them, price split included, and each cell carries its
 * ChannelListBean under R.id.tag_goods. onClick converts the goods id and extend type to int with
 * ParseUtils and opens the detail page.
 */
package com.syletia.view.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.ShoppingMallBean;
import com.syletia.bean.ShoppingMallNewBean;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.ParseUtils;
import com.syletia.view.shop.manager.ShopCartManager;

import java.util.ArrayList;
import java.util.List;

public class ShopGridViewAdapter extends AppBaseAdapter<ShoppingMallBean.GoodsType> implements View.OnClickListener {
    /**
     * Context used for inflation and for navigation on click.
     */
    Context context2;
    /**
     * Starts empty, so the grid shows nothing until data is added.
     */
    List<ShoppingMallNewBean.DataBean.ChannelListBean> channelList = new ArrayList<>();

    /**
     * Appends without notifying, so the caller must call notifyDataSetChanged.
     */
    public void addNewDatas(List<ShoppingMallNewBean.DataBean.ChannelListBean> newChannelList) {
        this.channelList.addAll(newChannelList);
    }

    public void clearDatas() {
        // Empties the list without notifying; the same rule applies.
        this.channelList.clear();
    }

    /**
     * Replaces the content and redraws in one call.
     */
    public void reloadDatas(List<ShoppingMallNewBean.DataBean.ChannelListBean> newChannelList) {
        this.channelList.clear();
        channelList.addAll(newChannelList);
        this.notifyDataSetChanged();
    }
    @Override
    public Object getItem(int position) {
        return channelList.get(position);
    }

    public ShopGridViewAdapter(Context context) {
        super(context);
        this.context2 = context;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new GridViewHolder();
            view = LayoutInflater.from(context2).inflate(R.layout.item_gridview, null);
            holder.image = (ImageView) view.findViewById(R.id.iv_item);
            holder.desc = (TextView) view.findViewById(R.id.tv_desc);
            holder.money = (TextView) view.findViewById(R.id.tv_money);
            holder.priceFloat = (TextView) view.findViewById(R.id.price_float);
            holder.oldMoney = (TextView) view.findViewById(R.id.tv_oldmoney);
            holder.payNum = (TextView) view.findViewById(R.id.tv_how);
            DisplayUtils.changeViewAuto1280(holder.image, 476, 476);
            view.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
            view = convertView;
        }

        ShoppingMallNewBean.DataBean.ChannelListBean channelListBean = channelList.get(position);
        holder.desc.setText(channelListBean.getGoods_name());
        String priceText = channelListBean.getGoods_price();
        // Same split as in GoodsDetailGridAdapter: "9.90" shows " 9" and ".90", while "9" or a
        // string with two dots is shown whole and the decimal view is hidden.
        String[] priceArray = priceText.split("\\.");
        if (priceArray != null && priceArray.length == 2) {
            holder.priceFloat.setVisibility(View.VISIBLE);
            holder.money.setText(" " + priceArray[0]);
            holder.priceFloat.setText("." + priceArray[1]);
        } else {
            holder.priceFloat.setVisibility(View.INVISIBLE);
            holder.money.setText(priceText);
        }
        holder.oldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.oldMoney.setText(channelListBean.getMarket_price());
        holder.payNum.setText(channelListBean.getPay_num());
        // Uses white-background image options, unlike the nested goods grid.
        loadNormalImage(holder.image, ImageOptionsUtils.getWhiteBgOptions(), channelListBean.getImg_url());
        view.setTag(R.id.tag_goods, channelListBean);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        ShoppingMallNewBean.DataBean.ChannelListBean tag = (ShoppingMallNewBean.DataBean.ChannelListBean) v.getTag(R.id.tag_goods);
        // The id and extend type are strings in this bean and are converted to int here.
        ShopCartManager.getInstence().jumpToShoppingDetail(context2, ParseUtils.toInt(tag.getGoods_id()), ParseUtils.toInt(tag.getExtend_type()));
    }

    static class GridViewHolder {
        ImageView image;
        TextView desc;
        TextView money;
        TextView priceFloat;
        TextView oldMoney;
        TextView payNum;
    }

}
