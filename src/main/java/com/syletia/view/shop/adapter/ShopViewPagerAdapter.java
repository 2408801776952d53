/*
 * Drives a looping banner pager whose first and last pages stand for the last and first real
 * pages. onPageSelected maps a pager position to an indicator dot. When scrolling settles,
 * onPageScrollStateChanged jumps without animation from an end page to the matching real page, so
 * paging seems endless. Clicks open a news detail for a GameList tag or a shop detail for a
 * FocusListBean tag.
 */
package com.syletia.view.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syletia.app.R;
import com.syletia.bean.GameList;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.ShoppingMallNewBean;
import com.syletia.customview.WrapViewPager;
import com.syletia.utils.DensityUtils;
import com.syletia.utils.JumpHelper;
import com.syletia.utils.ParseUtils;
import com.syletia.view.shop.manager.ShopCartManager;

import java.util.List;

public class ShopViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener{
    private List<ImageView> images;
    private ViewGroup indicator;
    /**
     * Last selected position, read once scrolling becomes idle.
     */
    private int currentPosition;
    private final WrapViewPager viewPager;
    private final Context context;

    public ShopViewPagerAdapter(List<ImageView> images, ViewGroup indicator, WrapViewPager viewPager, Context context) {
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

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public void onClick(View v) {
        // Tags of any other type are ignored.
        Object tag = v.getTag();
        if(tag instanceof GameList){
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setGameList((GameList) v.getTag());
            newsEntity.setNewsAttribute("is_new_app");
            JumpHelper.jumpToNewsDetailActivity((Activity) context, newsEntity);
        } else if (tag instanceof ShoppingMallNewBean.DataBean.FocusListBean) {
            ShoppingMallNewBean.DataBean.FocusListBean tag1 = (ShoppingMallNewBean.DataBean.FocusListBean) v.getTag();
            ShopCartManager.getInstence().jumpToShoppingDetail(context, ParseUtils.toInt(tag1.getId()), ParseUtils.toInt(tag1.getExtend_type()), tag1.getExtend_url());
        }
    }

    /**
     * Left empty: dots change only when a page is selected.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    @Override
    public void onPageSelected(int arg0) {
        currentPosition = arg0;
        int index = 0;
         // Example with 5 views (3 real): position 0 maps to dot 2, that is size minus 3; position
         // 4 maps to dot 0; position 2 maps to dot 1.
         if (arg0 < 1) {// 首位之前，对应末位指示点
             index = images.size() - 3;
        } else if (arg0 > images.size() - 2) {// 末位之后，对应首位指示点
             index = 0;
        }else{
             index = arg0 - 1;
         }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            if (i == index) {
                ((ImageView) indicator.getChildAt(i)).setImageResource(R.drawable.news_pic_select);

                indicator.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 6)));

            } else {
                ((ImageView) indicator.getChildAt(i)).setImageResource(R.drawable.news_pic_normal);

                indicator.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 6)));
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Example with 5 views: settling at 0 jumps to 3 and settling at 4 jumps to 1. Passing
        // false skips the animation, so the switch is not seen.
        if (state == ViewPager.SCROLL_STATE_IDLE) {// viewpager滚动完成
            if (currentPosition < 1) {// 首位之前，跳转到末尾
                viewPager.setCurrentItem(images.size() - 2, false);
            } else if (currentPosition > images.size() - 2) {// 末位之后，跳转到首位
                viewPager.setCurrentItem(1, false);
            }
        }
    }
}
