/*
 * Fills grid cells with a goods name, a price split into integer and decimal parts, a
 * struck-through market price, a paid count and an image. Each bound cell carries its GoodsDetail
 * under the R.id.tag_goods key, and onClick reads it back to open the detail page with the goods
 * id and extend type. ShopListAdapter nests one instance per section row and refills it through
 * setList.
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
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.view.shop.manager.ShopCartManager;

import java.util.List;

public class GoodsDetailGridAdapter extends AppBaseAdapter<ShoppingMallBean.GoodsDetail> implements View.OnClickListener{
    public GoodsDetailGridAdapter(List<ShoppingMallBean.GoodsDetail> list, Context context) {
        super(list, context);
    }
    /**
     * Replaces the list only and does not notify; ShopListAdapter calls notifyDataSetChanged right
     * after.
     */
    public void setList(List<ShoppingMallBean.GoodsDetail> list){
        this.list = list;
    }


    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        GridItemHolder gridItemHolder = null;
        View view = null;
        if (convertView == null) {
            gridItemHolder = new GridItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
            gridItemHolder.image = (ImageView) view.findViewById(R.id.iv_item);
            gridItemHolder.desc = (TextView) view.findViewById(R.id.tv_desc);
            gridItemHolder.money = (TextView) view.findViewById(R.id.tv_money);
            gridItemHolder.priceFloat = (TextView) view.findViewById(R.id.price_float);
            gridItemHolder.oldMoney = (TextView) view.findViewById(R.id.tv_oldmoney);
            gridItemHolder.payNum = (TextView) view.findViewById(R.id.tv_how);
            DisplayUtils.changeViewAuto1280(gridItemHolder.image, 476, 476);
            view.setTag(gridItemHolder);
        } else {
            gridItemHolder = (GridItemHolder) convertView.getTag();
            view = convertView;
        }
        ShoppingMallBean.GoodsDetail goodItem = list.get(position);

        gridItemHolder.desc.setText(goodItem.getGoods_name());
        String priceText = goodItem.getGoods_price();
        // split takes a regular expression, so the dot is escaped. Example: "12.50" gives ["12",
        // "50"], shown as " 12" and ".50"; "12" gives one part and "1.2.3" gives three, and both
        // go to the else branch.
        String[] priceArray = priceText.split("\\.");
        if (priceArray != null && priceArray.length == 2) {
            gridItemHolder.priceFloat.setVisibility(View.VISIBLE);
            gridItemHolder.money.setText(" " + priceArray[0]);
            gridItemHolder.priceFloat.setText("." + priceArray[1]);
        } else {
            // INVISIBLE rather than GONE keeps the decimal view's space in the layout while the
            // whole price goes into the money view.
            gridItemHolder.priceFloat.setVisibility(View.INVISIBLE);
            gridItemHolder.money.setText(priceText);
        }
        // Strike-through is set on every bind, so recycled cells show it too.
        gridItemHolder.oldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        gridItemHolder.oldMoney.setText(goodItem.getMarket_price());
        gridItemHolder.payNum.setText(goodItem.getPay_num());
        loadNormalImage(gridItemHolder.image,ImageOptionsUtils.getNewsListOptions1(), goodItem.getImg_url());
        // A keyed tag is used because the plain tag of this view already holds the holder.
        view.setTag(R.id.tag_goods, goodItem);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        ShoppingMallBean.GoodsDetail tag = (ShoppingMallBean.GoodsDetail) v.getTag(R.id.tag_goods);
        ShopCartManager.getInstence().jumpToShoppingDetail(context, tag.getGoods_id(), tag.getExtend_type());
    }

    static class GridItemHolder {
        ImageView image;
        TextView desc;
        TextView money;
        TextView priceFloat;
        TextView oldMoney;
        TextView payNum;
    }
}
