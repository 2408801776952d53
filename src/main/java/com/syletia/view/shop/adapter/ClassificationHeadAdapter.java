/*
 * Shows a grid of category banner images and opens a goods detail page when one is tapped.
 * creatView inflates a cell or reuses a recycled one, loads the item's image, and stores the item
 * on the ImageView as its tag. onClick reads that tag back and passes the item's id, extend type
 * and extend URL to ShopCartManager.
 */
package com.syletia.view.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.ShoppingMallBean;
import com.syletia.utils.DisplayUtils;
import com.syletia.view.shop.manager.ShopCartManager;

import java.util.List;

public class ClassificationHeadAdapter extends AppBaseAdapter<ShoppingMallBean.ClassificationGoods> implements View.OnClickListener {
    public ClassificationHeadAdapter(List<ShoppingMallBean.ClassificationGoods> list, Context context) {
        super(list, context);
    }
    /**
     * Swaps the backing list without notifying, so the caller must call notifyDataSetChanged for
     * the grid to redraw.
     */
    public void setNewData(List<ShoppingMallBean.ClassificationGoods> classificationGoodsList){
        this.list = classificationGoodsList;
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        HeadHolder headHolder = null;
        View view = null;
        if (convertView == null) {
            headHolder = new HeadHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_head_gridview, null);
            headHolder.image = (ImageView) view.findViewById(R.id.iv122);
            // Sizing runs only when a cell is first inflated, and recycled cells keep the size
            // they already have.
            DisplayUtils.changeViewAuto1080(headHolder.image, 540, 250);
            view.setTag(headHolder);
        } else {
            headHolder = (HeadHolder) convertView.getTag();
            view = convertView;
        }
        final ShoppingMallBean.ClassificationGoods classificationGoods = list.get(position);
        loadNormalImage(headHolder.image, classificationGoods.getImg_url());
        // The tag is overwritten on every bind, so a recycled image always points at the item it
        // now shows.
        headHolder.image.setTag(classificationGoods);
        headHolder.image.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        ShoppingMallBean.ClassificationGoods tag = (ShoppingMallBean.ClassificationGoods) v.getTag();
        ShopCartManager.getInstence().jumpToShoppingDetail(context, tag.getId(), tag.getExtend_type(), tag.getExtend_url());
    }

    static class HeadHolder {
        ImageView image;
    }
}
