/*
 * Base list adapter that keeps a list of items of type T and hands each row to the subclass's
 * creatView through getView. The three constructors set the LayoutInflater, falling back to the
 * application context when the given context is null; only the two that take a list also fill the
 * three DisplayImageOptions fields. Every loadBigImage, loadNormalImage, loadSmallImage and
 * loadGoldeExchange overload ends in loadImage2, which returns on an empty url and otherwise
 * passes context, url, img and a placeholder drawable picked from AppConfig2.isDayMode to
 * ImageLoadHelper. The constructors store the caller's list itself, and getList returns that same
 * object.
 */
package com.syletia.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.config.AppConfig2;
import com.syletia.image.loader.ImageLoadHelper;
import com.syletia.utils.ImageOptionsUtils;

import java.util.List;

public abstract class AppBaseAdapter<T> extends BaseAdapter {
    public Context context;
    public List<T> list;
    private DisplayImageOptions bigImageOptions;// 大图options
    // 图集或普通图options
    private DisplayImageOptions normalImageOptions;// 普通图options
    private DisplayImageOptions smallImageOptions;// 小图options
    private boolean loadImage = false;
    public boolean fastScroll;//快速滚动 true为快速滚动
    public LayoutInflater inflater;

    /**
     * This constructor leaves list null and does not call initImageOptions, so the options fields
     * stay null until a setter runs; getCount then returns 0, but addDatas and setDatas need list
     * to be assigned first.
     */
    public AppBaseAdapter(Context context) {
        this.context = context;
        if (this.context == null) {
            inflater = LayoutInflater.from(AppApplication.getApp());
        } else {
            inflater = LayoutInflater.from(context);
        }
    }

    /**
     * Keeps a reference to newsList rather than a copy, so later edits made through this adapter
     * change the caller's list too.
     */
    public AppBaseAdapter(Context context, List<T> newsList, View.OnClickListener clickListener) {
        this.list = newsList;
        this.clickListener = clickListener;
        this.context = context;
        if (this.context == null) {
            inflater = LayoutInflater.from(AppApplication.getApp());
        } else {
            inflater = LayoutInflater.from(context);
        }
        initImageOptions();
    }

    /**
     * Same as the three-argument constructor but without a click listener, so clickListener stays
     * null.
     */
    public AppBaseAdapter(List<T> datas, Context context) {
        this.list = datas;
        this.context = context;
        if (this.context == null) {
            inflater = LayoutInflater.from(AppApplication.getApp());
        } else {
            inflater = LayoutInflater.from(context);
        }
        initImageOptions();
    }

    /**
     * Only set by the three-argument constructor; null otherwise.
     */
    protected View.OnClickListener clickListener;

    /**
     * Default listener for the load overloads that take none: a failed or cancelled load clears
     * the view's R.id.tag_first tag, while start and completion do nothing. setListener replaces
     * it for later calls.
     */
    protected ImageLoadingListener listener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            if (view != null) {
                view.setTag(R.id.tag_first, null);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            if (view != null) {
                view.setTag(R.id.tag_first, null);
            }
        }
    };

    /**
     * Called by getView for every row; convertView is the recycled row or null and is passed
     * through unchanged.
     */
    public abstract View creatView(int position, View convertView,
                                   ViewGroup parent);

    /**
     * Appends to the end; notifyDataSetChanged is not called here, so the caller must call it for
     * the list view to redraw.
     */
    public void addDatas(List<T> newsList) {
        list.addAll(newsList);
    }

    /**
     * Inserts at position; List.addAll throws IndexOutOfBoundsException when position is below 0
     * or above the list size.
     */
    public void addDatas(int position, List<T> newsList) {
        list.addAll(position, newsList);
    }

    /**
     * Clears then refills the same list object, so passing getList() itself clears the source
     * first and leaves the list empty.
     */
    public void setDatas(List<T> newsList) {
        list.clear();
        list.addAll(newsList);
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter shows no rows before data is set.
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an item's id changes whenever items are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return creatView(position, convertView, parent);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public DisplayImageOptions getBigImageOptions() {
        return bigImageOptions;
    }

    public void setBigImageOptions(DisplayImageOptions mBigImageOptions) {
        this.bigImageOptions = mBigImageOptions;
    }

    public DisplayImageOptions getSmallImageOptions() {
        return smallImageOptions;
    }

    public void setSmallImageOptions(DisplayImageOptions mSmallImageOptions) {
        this.smallImageOptions = mSmallImageOptions;
    }

    public DisplayImageOptions getNormalImageOptions() {
        return normalImageOptions;
    }

    public void setNormalImageOptions(DisplayImageOptions mNormalImageOptions) {
        this.normalImageOptions = mNormalImageOptions;
    }

    public boolean isLoadImage() {
        return loadImage;
    }

    public void setLoadImage(boolean loadImage) {
        this.loadImage = loadImage;
    }

    public ImageLoadingListener getListener() {
        return listener;
    }

    public void setListener(ImageLoadingListener listener) {
        this.listener = listener;
    }

    public boolean isFastScroll() {
        return fastScroll;
    }

    public void setFastScroll(boolean isFastScroll) {
        this.fastScroll = isFastScroll;
    }


    /* -----------------------------------一下获取imageview图片的方法------------------------------------------ */

    /**
     * 获取大图options1
     *
     * @param url 表应的url
     * @param img 需要过渡的imageview
     */
    public void loadBigImage(String url, ImageView img) {
        loadBigImage(url, img, listener);
    }

    public void loadBigImage(ImageView img, String url) {
        loadBigImage(url, img, listener);
    }

    public void loadBigImage(String url, ImageView img, ImageLoadingListener listener) {
        // Uses fresh options from ImageOptionsUtils.getBigImageHasBgOptions() rather than the
        // bigImageOptions field, so setBigImageOptions has no effect on this path;
        // loadBigImage(img, url) and loadBigImage(url, img) both arrive here.
        loadBigImage(url, img, ImageOptionsUtils.getBigImageHasBgOptions(), listener);
    }

    public void loadBigImage(String url, ImageView img, DisplayImageOptions mOptions) {
        loadImage2(url, img, mOptions, listener);
    }

    public void loadBigImage(String url, ImageView img, DisplayImageOptions mOptions, ImageLoadingListener listener) {
        loadImage2(url, img, mOptions, listener);
    }

    /**
     * 获取普通图片options1
     *
     * @param url 表应的url
     * @param img 需要过渡的imageview
     */
    public void loadNormalImage(String url, ImageView img) {
        loadNormalImage(url, img, listener);
    }

    public void loadNormalImage(ImageView img, String url) {
        loadNormalImage(url, img, listener);
    }

    public void loadNormalImage(ImageView img, DisplayImageOptions options, String url) {
        loadNormalImage(url, img, options, listener);
    }

    public void loadNormalImage(String url, ImageView img, ImageLoadingListener listener) {
        // Reads the normalImageOptions field, which is null when the one-argument constructor was
        // used.
        loadNormalImage(url, img, normalImageOptions, listener);
    }

    public void loadNormalGoldeExchangeImage(ImageView img, String url) {
        loadGoldeExchange(url, img, listener);
    }

    public void loadGoldeExchange(String url, ImageView img, ImageLoadingListener listener) {
        // Same path as loadNormalImage but with the options from
        // ImageOptionsUtils.getGoldExchangeOptions().
        loadNormalImage(url, img, ImageOptionsUtils.getGoldExchangeOptions(), listener);
    }

    public void loadNormalImage(String url, ImageView img, DisplayImageOptions mOptions, ImageLoadingListener listener) {
        loadImage2(url, img, mOptions, listener);
    }

    /**
     * 获取小图options
     *
     * @param url 表应的url
     * @param img 需要过渡的imageview
     */
    public void loadSmallImage(String url, ImageView img) {
        loadSmallImage(url, img, this.listener);
    }

    public void loadSmallImage(ImageView img, String url) {
        loadSmallImage(url, img, this.listener);
    }

    public void loadSmallImage(String url, ImageView img, ImageLoadingListener listener) {
        // Reads the smallImageOptions field, which like the normal one is null after the
        // one-argument constructor.
        loadSmallImage(url, img, smallImageOptions, listener);
    }

    public void loadSmallImage(String url, ImageView img, DisplayImageOptions mOptions) {
        loadImage2(url, img, mOptions, this.listener);
    }

    public void loadSmallImage(String url, ImageView img, DisplayImageOptions mOptions, ImageLoadingListener listener) {
        loadImage2(url, img, mOptions, listener);
    }

    /**
     * 初始化options
     */
    private void initImageOptions() {
        // Each field is filled only when still null, so options set earlier are kept.
        if (bigImageOptions == null) {
            bigImageOptions = ImageOptionsUtils.getBigImageHasBgOptions();
        }
        if (smallImageOptions == null) {
            smallImageOptions = ImageOptionsUtils.getSmallImgOptions();
        }
        if (normalImageOptions == null) {
            normalImageOptions = ImageOptionsUtils.getNewsListOptions();
        }

    }

    /**
     * 图片加载(第二版)
     */
    private void loadImage2(String url, ImageView img, DisplayImageOptions mOptions,
                            ImageLoadingListener listener) {
        // A null or empty url returns without touching img, so a recycled row keeps whatever image
        // it showed before.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The options and listener arguments are not passed on. Only AppConfig2.isDayMode
        // picks the drawable, and the same drawable is given for both drawable arguments.
        if (AppConfig2.isDayMode) {
            ImageLoadHelper.loadImageView(context, url, img, R.drawable.small_image_holder_listpage_loading, R.drawable.small_image_holder_listpage_loading);
        } else {
            ImageLoadHelper.loadImageView(context, url, img, R.drawable.small_image_holder_listpage_failed_night, R.drawable.small_image_holder_listpage_failed_night);
        }
    }


}
