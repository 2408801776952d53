/*
 * Pages through a list of banner ImageViews and keeps a row of indicator dots in step.
 * instantiateItem adds the prepared view to the container and makes this adapter its click
 * listener; onClick expects the view's tag to be a FocusListBean and opens its detail page. The
 * adapter is also the page change listener, and both scrolling and selection call
 * changePageSelected to mark the dot at that position.
 */
package com.syletia.view.shop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syletia.app.R;
import com.syletia.bean.ShoppingMallNewBean;
import com.syletia.customview.WrapViewPager;
import com.syletia.utils.DensityUtils;
import com.syletia.utils.ParseUtils;
import com.syletia.view.shop.manager.ShopCartManager;

import java.util.List;

public class ShopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * The pages are these views themselves, so isViewFromObject compares by identity.
     */
    private List<ImageView> images;
    private ViewGroup indicator;
    private final WrapViewPager viewPager;
    private final Context context;
    public ShopPagerAdapter(List<ImageView> images, ViewGroup indicator, WrapViewPager viewPager, Context context) {
        this.images = images;
        this.indicator = indicator;
        this.viewPager = viewPager;
        this.context = context;
    }
    /**
     * Swaps images and indicator without notifying the pager.
     */
    public void setNewData(List<ImageView> images, ViewGroup indicator) {
        this.images = images;
        this.indicator = indicator;
    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returns an object representing the new page at the given position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(images.get(position));
        images.get(position).setOnClickListener(this);
        return images.get(position);
    }

    /**
     * Destroys the page at the given position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 图片点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        ShoppingMallNewBean.DataBean.FocusListBean tag = (ShoppingMallNewBean.DataBean.FocusListBean) v.getTag();
        // The id and extend type are strings in the bean and are converted to int.
        ShopCartManager.getInstence().jumpToShoppingDetail(context, ParseUtils.toInt(tag.getId()), ParseUtils.toInt(tag.getExtend_type()),tag.getExtend_url());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // While scrolling, this receives the index of the first visible page, so the dot tracks
        // that page before the scroll settles.
        changePageSelected(arg0);
    }

    @Override
    public void onPageSelected(int arg0) {
        changePageSelected(arg0);
    }
    public void changePageSelected(int arg0) {
        // Dot i matches page i. Both states get the same 8 by 6 dp size, and only the drawable
        // differs.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            if (i == arg0) {
                ((ImageView) indicator.getChildAt(i)).setImageResource(R.drawable.news_pic_select);

                indicator.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 6)));

            } else {
                ((ImageView) indicator.getChildAt(i)).setImageResource(R.drawable.news_pic_normal);

                indicator.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 6)));
            }
        }
    }

}
