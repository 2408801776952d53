/*
 * Builds a horizontal product row entirely in code: a fixed square image on the left, and a column
 * on the right holding the name, the selling price and a struck-through market price. setData
 * fills the row from a goods record, or hides the whole row when there is no product name.
 */
package com.syletia.view.news.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syletia.bean.NewsContent;

/**
 * 装备详情底部的推荐商品：图片、名称、售价和划掉的市场价；没有商品时隐藏
 */
public class EquipDetailBottomItem extends LinearLayout {

    private final ImageView imageView;
    private final TextView nameView;
    private final TextView priceView;
    private final TextView marketPriceView;

    public EquipDetailBottomItem(Context context) {
        this(context, null);
    }

    public EquipDetailBottomItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are converted from dp to pixels. For example, at density 3.0 the 10 dp padding is
        // 30 px and the 72 dp image is 216 px square.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);
        setPadding(padding, padding, padding, padding);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = (int) (72 * density);
        addView(imageView, new LayoutParams(size, size));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        textLayout.setPadding(padding, 0, 0, 0);
        nameView = new TextView(context);
        nameView.setTextColor(Color.parseColor("#333333"));
        nameView.setTextSize(15);
        // Long names are cut to two lines, ending with an ellipsis.
        nameView.setMaxLines(2);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        priceView = new TextView(context);
        priceView.setTextColor(Color.parseColor("#E53935"));
        priceView.setTextSize(14);
        marketPriceView = new TextView(context);
        marketPriceView.setTextColor(Color.parseColor("#999999"));
        marketPriceView.setTextSize(12);
        // setFlags replaces every paint flag, so anti-aliasing has to be set again together with
        // strike-through.
        marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textLayout.addView(nameView);
        textLayout.addView(priceView);
        textLayout.addView(marketPriceView);
        // Width 0 with weight 1 makes the text column take all the width left over after the
        // image.
        addView(textLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setData(NewsContent.OrtherGoods goods) {
        // A null record or an empty name hides the row entirely instead of showing empty fields.
        if (goods == null || TextUtils.isEmpty(goods.getGoods_name())) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        nameView.setText(goods.getGoods_name());
        // An empty price leaves its line blank. Otherwise the price is prefixed with "¥", so "99"
        // shows as "¥99".
        priceView.setText(TextUtils.isEmpty(goods.getShop_price()) ? "" : "¥" + goods.getShop_price());
        marketPriceView.setText(TextUtils.isEmpty(goods.getMarket_price()) ? "" : "¥" + goods.getMarket_price());
        // With no image URL, the image view keeps whatever it was showing before.
        if (!TextUtils.isEmpty(goods.getGoods_img())) {
            ImageLoader.getInstance().displayImage(goods.getGoods_img(), imageView);
        }
    }
}
