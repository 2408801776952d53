/*
 * Drives an image carousel whose page list has one wrap-around page at each end: page 0 repeats
 * the last real item and the last page repeats the first. The ViewPager attaches and detaches the
 * pre-built views. onPageSelected stores the position and highlights the matching indicator dot
 * and title. When scrolling settles, onPageScrollStateChanged jumps off a wrap-around page to its
 * real twin. Indicators and newsList are indexed one behind the pages.
 */
package com.syletia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.bean.NewsEntity;
import com.syletia.customview.MyViewPager;
import com.syletia.utils.DensityUtils;
import com.syletia.view.news.activity.DetailsActivity;
import com.syletia.view.shop.manager.ShopCartManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewsPicPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ArrayList<View> pageViews;
    private final MyViewPager viewPager;
    /**
     * Last selected page, written by onPageSelected and read once scrolling goes idle.
     */
    private int currentPage;
    private final Context context;
    private final ViewGroup indicatorGroup;
    private final TextView titleView;
    private final List<NewsEntity> newsList;

    public ArrayList<View> getList() {
        return pageViews;
    }

    public void setList(ArrayList<View> pageViews) {
        this.pageViews = pageViews;
    }

    /**
     * Removes the view by identity and the news item by position, but removes the first indicator
     * dot rather than the one at position, so only the dot count follows the change.
     */
    public void removeItem(View view,int position){
        pageViews.remove(view);
        newsList.remove(position);
        indicatorGroup.removeViewAt(0);
        this.notifyDataSetChanged();
    }

    public NewsPicPagerAdapter(ArrayList<View> pageViews, ViewGroup indicatorGroup, List<NewsEntity> newsList, TextView titleView, Context context, MyViewPager viewPager) {
        this.pageViews = pageViews;
        this.viewPager = viewPager;
        this.context = context;
        this.indicatorGroup = indicatorGroup;
        this.titleView = titleView;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // A missing or empty page list gives zero pages.
        if (pageViews == null || pageViews.isEmpty())
            return 0;
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        // Only image pages open an article on tap; onClick reads the NewsEntity stored in the
        // view's tag.
        if (pageViews.get(position) instanceof ImageView) {
            pageViews.get(position).setOnClickListener(this);
        }
        return pageViews.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // Jumping only when idle avoids cutting the animation, and passing false makes the swap
        // invisible: with five pages, landing on 0 moves to 3 and landing on 4 moves to 1.
        if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
            if (currentPage < 1) {
                viewPager.setCurrentItem(pageViews.size() - 2, false);
            } else if (currentPage > pageViews.size() - 2) {
                viewPager.setCurrentItem(1, false);
            }
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        currentPage = index;
        int removedIndex;

        // Maps page to indicator: with five pages, that is three items, page 0 gives 2, page 4
        // gives 0 and page 2 gives 1.
        if (index < 1) { //初始位置, viewpager当前显示的是最末一个
            removedIndex = pageViews.size() - 3;
        } else if (index > pageViews.size() - 2) { //滑动到最末尾一个,viewpager当前显示的是第一个
            removedIndex = 0;
        } else {
            removedIndex = index - 1;
        }
        // The selected dot becomes 8 by 6 dp and every other dot becomes 7 by 5 dp.
        for (int i = 0; i < indicatorGroup.getChildCount(); i++) {
            if (i == removedIndex) {
                ((ImageView) indicatorGroup.getChildAt(i)).setImageResource(R.drawable.news_pic_select);
                indicatorGroup.getChildAt(i)
                        .setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 6)));
            } else {
                ((ImageView) indicatorGroup.getChildAt(i)).setImageResource(R.drawable.news_pic_normal);
                indicatorGroup.getChildAt(i)
                        .setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 7), DensityUtils.dip2px(context, 5)));
            }
            // The title uses the indicator index, so newsList must be ordered like the indicators.
            titleView.setText(newsList.get(removedIndex).getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view must carry a NewsEntity tag; a field-by-field copy is what the details
        // screen receives.
        NewsEntity newsItem = (NewsEntity) v.getTag();
        NewsEntity news = new NewsEntity();
        news.setId(newsItem.getId());
        news.setTitle(newsItem.getTitle());
        news.setTagImgs(newsItem.getTagImgs());
        news.setNewsAttribute(newsItem.getNewsAttribute());
        news.setCommentNum(newsItem.getCommentNum());
        news.setPicList(newsItem.getPicList());
        news.setNewsAbstract(newsItem.getNewsAbstract());
        news.setNewsShowType(newsItem.getNewsShowType());
        //设置文章其它属性
        news.setOtherData(newsItem.getOtherData());
        news.setTimeAgo(newsItem.getTimeAgo());
        // Three shop attributes go to ShopCartManager with different numeric codes; any other
        // value, null included, opens DetailsActivity. Each branch logs a MobclickAgent event.
        if ("is_shop".equals(newsItem.getNewsAttribute())) {
            ShopCartManager.getInstence().jumpToShoppingDetail(context, newsItem.getId(), 5);
            MobclickAgent.onEvent(context, "1145", "从咨询轮播进入商城首页");
        } else if ("is_shop_list".equals(newsItem.getNewsAttribute())) {
            ShopCartManager.getInstence().jumpToShoppingDetail(context,newsItem.getId(), 2);
            MobclickAgent.onEvent(context, "1142", "从咨询轮播进入商城分类列表");
        } else if ("is_shop_detail".equals(newsItem.getNewsAttribute())) {
            ShopCartManager.getInstence().jumpToShoppingDetail(context,newsItem.getId(), 1);
            MobclickAgent.onEvent(context, "1142", "从咨询轮播进入商城详情");
        } else {
            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("news", news);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            MobclickAgent.onEvent(context, "1157", "焦点图点击");
        }
    }
}
