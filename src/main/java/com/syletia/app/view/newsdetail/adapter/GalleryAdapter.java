/*
 * Pager adapter for an image gallery: positions 0 to n-1 are image pages built from the gallery
 * list, and position n is a recommendation page. Image pages turn touches into single-tap and
 * long-press callbacks through a gesture detector. Building the recommendation page stores it in
 * aboutView, asks the listener to load recommendations and wires its next button to onNextArticle.
 */
package com.syletia.app.view.newsdetail.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.utils.util.image.ImageLoader;
import com.syletia.app.bean.news.ImageDetailBean;
import com.syletia.app.view.newsdetail.view.AboutImageView;
import com.syletia.customview.NewsListImageView;

/**
 * 图集的页：每张图一页，最后一页是推荐（AboutImageView，建出时回调 onLoadRecommend）。
 * 图片单击、长按交给监听，推荐页上点"下一图集"回调 onNextArticle
 */
public class GalleryAdapter extends PagerAdapter {

    public interface OnGalleryActionListener {
        void onSingleTap();

        void onLongPress();

        void onLoadRecommend();

        void onNextArticle();
    }

    private final ImageDetailBean bean;
    private OnGalleryActionListener listener;
    /**
     * Replaced each time the last page is built, so it refers to the most recently created
     * recommendation view.
     */
    private AboutImageView aboutView;

    public GalleryAdapter(ImageDetailBean bean) {
        this.bean = bean;
    }

    public void setOnGalleryActionListener(OnGalleryActionListener listener) {
        this.listener = listener;
    }

    /**
     * 推荐页，还没建出时为 null
     */
    public AboutImageView getAboutView() {
        return aboutView;
    }

    private int imageCount() {
        // A null gallery list counts as zero images.
        return bean.getGalleryList() == null ? 0 : bean.getGalleryList().size();
    }

    @Override
    public int getCount() {
        // One extra page holds the recommendations; with no images the count is 1, and only that
        // page shows.
        return imageCount() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's view is also the key object returned from instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        if (position < imageCount()) {
            NewsListImageView image = new NewsListImageView(container.getContext());
            ImageLoader.getInstance().loadImage(image, bean.getGalleryList().get(position).getGalleryUrl());
            final GestureDetector detector = new GestureDetector(container.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Claiming the down event makes the touch listener return true, so the image
                    // keeps receiving the rest of the gesture; without it, taps and long presses
                    // would not be detected.
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Fires only once a double tap has been ruled out.
                    if (listener != null) {
                        listener.onSingleTap();
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (listener != null) {
                        listener.onLongPress();
                    }
                }
            });
            image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return detector.onTouchEvent(event);
                }
            });
            page = image;
        } else {
            aboutView = new AboutImageView(container.getContext());
            aboutView.findViewById(com.syletia.app.R.id.tv_about_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNextArticle();
                    }
                }
            });
            page = aboutView;
            if (listener != null) {
                // Called each time the pager creates this page, so it can fire again after the
                // page is destroyed and rebuilt.
                listener.onLoadRecommend();
            }
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
