/*
 * Binds a game news item to a row that shows one of three layouts: a single small image, a row of
 * three images, or a large image with a download button. loadData picks the layout from the item's
 * uiType and thumbnail count. It then sets the visibility of every image, time and mark view, so a
 * recycled row never keeps views from its previous layout. Each layout has its own time and mark
 * views: time and mark go with the small-image and no-image layouts, time1 and mark1 with three
 * images, and mark2 with the large image. A uiType other than "0", "1" or "2" leaves the row
 * untouched apart from the title.
 */
package com.syletia.app.bean.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.utils.util.ViewUtil;
import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.customview.NewsListImageView;
import com.syletia.app.listener.AspectRatioListener;

public class ViewGameVideoThree {
    public View mConvertView;

    private ImageView mark;
    private ImageView mark1;
    private ImageView mark2;

    private TextView title;
    private TextView time;
    private TextView time1;

    private NewsListImageView oneImg;
    private NewsListImageView twoImg;
    private NewsListImageView threeImg;

    private NewsListImageView smallImg;
    private NewsListImageView bigImg;

    /**
     * Created once per holder and reused for every large-image load, so it stays tied to bigImg.
     */
    private AspectRatioListener autoHeightControllerListener;

    private TextView downloadView;


    /**
     * Size applied to the small image and to each of the three images in initView. It is 324 by
     * 232 unless the three-argument constructor passes other values.
     */
    private int width = 324;

    private int height = 232;


    /**
     * Finds every view once, sizes the small image and the three images, and tags the root with
     * this holder so the row can be reused. bigImg is not sized here.
     */
    protected void initView(View view) {
        mConvertView = view;
        title = (TextView) mConvertView.findViewById(R.id.item_public_title);
        time = (TextView) mConvertView.findViewById(R.id.ad_time);
        time1 = (TextView) mConvertView.findViewById(R.id.ad_time1);
        mark = (ImageView) mConvertView.findViewById(R.id.ad_mark);
        mark1 = (ImageView) mConvertView.findViewById(R.id.ad_mark1);
        mark2 = (ImageView) mConvertView.findViewById(R.id.ad_mark2);
        oneImg = (NewsListImageView) mConvertView.findViewById(R.id.item_image_0);
        twoImg = (NewsListImageView) mConvertView.findViewById(R.id.item_image_1);
        threeImg = (NewsListImageView) mConvertView.findViewById(R.id.item_image_2);
        smallImg = (NewsListImageView) mConvertView.findViewById(R.id.item_small_image);
        bigImg = (NewsListImageView) mConvertView.findViewById(R.id.item_large_image);
        downloadView = (TextView) mConvertView.findViewById(R.id.ad_download);

        ViewUtil.setViewSize(smallImg, width, height);
        ViewUtil.setViewSize(oneImg, width, height);
        ViewUtil.setViewSize(twoImg, width, height);
        ViewUtil.setViewSize(threeImg, width, height);

        //自适应高度控制
        autoHeightControllerListener = new AspectRatioListener<>(bigImg, 4.35F, 1.58F);


        mConvertView.setTag(this);
    }

    public ViewGameVideoThree(View view) {
        super();
        initView(view);
    }

    /**
     * Sets width and height before initView because initView reads them to size the images;
     * assigning them afterwards would leave the default size in place.
     */
    public ViewGameVideoThree(View view, int width, int height) {
        super();
        this.width = width;
        this.height = height;
        initView(view);
    }

    public void loadData(NewsEntity newsEntity) {
        title.setText(newsEntity.getArticleTitle());
        // uiType "0" chooses the layout by thumbnail count. One or two thumbnails give the
        // small-image layout using only the first. Three or more give the three-image layout using
        // the first three. A null array or zero thumbnails give the text-only layout with time and
        // mark.
        if (TextUtils.equals(newsEntity.getUiType(), "0")) {
            if (newsEntity.getArticleThumb() != null) {
                // For example, with two thumbnails the second is ignored and only smallImg shows;
                // with four, the fourth is ignored.
                if (newsEntity.getArticleThumb().length >= 1 && newsEntity.getArticleThumb().length <= 2) {
                    ImageLoader.getInstance().displayImage(smallImg, newsEntity.getArticleThumb()[0]);
                    oneImg.setVisibility(View.GONE);
                    twoImg.setVisibility(View.GONE);
                    threeImg.setVisibility(View.GONE);
                    smallImg.setVisibility(View.VISIBLE);
                    bigImg.setVisibility(View.GONE);
                    time.setText(newsEntity.getArticleTime());
                    time.setVisibility(View.VISIBLE);
                    time1.setVisibility(View.GONE);
                    mark.setVisibility(View.VISIBLE);
                    mark1.setVisibility(View.GONE);
                    mark2.setVisibility(View.GONE);
                    // The download button belongs to the large-image layout, so every other layout
                    // hides it.
                    if (downloadView.getVisibility() == View.VISIBLE) {
                        downloadView.setVisibility(View.GONE);
                    }
                } else if (newsEntity.getArticleThumb().length >= 3) {
//                三图

                    ImageLoader.getInstance().displayImage(oneImg, newsEntity.getArticleThumb()[0]);
                    ImageLoader.getInstance().displayImage(twoImg, newsEntity.getArticleThumb()[1]);
                    ImageLoader.getInstance().displayImage(threeImg, newsEntity.getArticleThumb()[2]);
                    oneImg.setVisibility(View.VISIBLE);
                    twoImg.setVisibility(View.VISIBLE);
                    threeImg.setVisibility(View.VISIBLE);
                    smallImg.setVisibility(View.GONE);
                    bigImg.setVisibility(View.GONE);
                    time1.setText(newsEntity.getArticleTime());
                    time.setVisibility(View.GONE);
                    time1.setVisibility(View.VISIBLE);
                    mark.setVisibility(View.GONE);
                    mark1.setVisibility(View.VISIBLE);
                    mark2.setVisibility(View.GONE);
                    if (downloadView.getVisibility() == View.VISIBLE) {
                        downloadView.setVisibility(View.GONE);
                    }
                } else {
                    oneImg.setVisibility(View.GONE);
                    twoImg.setVisibility(View.GONE);
                    threeImg.setVisibility(View.GONE);
                    smallImg.setVisibility(View.GONE);
                    bigImg.setVisibility(View.GONE);
                    time.setText(newsEntity.getArticleTime());
                    time.setVisibility(View.VISIBLE);
                    time1.setVisibility(View.GONE);
                    mark.setVisibility(View.VISIBLE);
                    mark1.setVisibility(View.GONE);
                    mark2.setVisibility(View.GONE);
                    if (downloadView.getVisibility() == View.VISIBLE) {
                        downloadView.setVisibility(View.GONE);
                    }
                }
            } else {
                oneImg.setVisibility(View.GONE);
                twoImg.setVisibility(View.GONE);
                threeImg.setVisibility(View.GONE);
                smallImg.setVisibility(View.GONE);
                bigImg.setVisibility(View.GONE);
                time.setText(newsEntity.getArticleTime());
                time.setVisibility(View.VISIBLE);
                time1.setVisibility(View.GONE);
                mark.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark2.setVisibility(View.GONE);
                if (downloadView.getVisibility() == View.VISIBLE) {
                    downloadView.setVisibility(View.GONE);
                }
            }
        } else if (TextUtils.equals(newsEntity.getUiType(), "1") || TextUtils.equals(newsEntity.getUiType(), "2")) {
//            大图
            if (newsEntity.getArticleThumb() != null && newsEntity.getArticleThumb().length > 0) {
                // Unlike the other layouts, the large image is loaded with the height listener,
                // and both time labels are hidden because this layout shows no time.
                ImageLoader.getInstance().displayImageWithListener(bigImg, newsEntity.getArticleThumb()[0], autoHeightControllerListener);
                oneImg.setVisibility(View.GONE);
                twoImg.setVisibility(View.GONE);
                threeImg.setVisibility(View.GONE);
                smallImg.setVisibility(View.GONE);
                bigImg.setVisibility(View.VISIBLE);
                time1.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                mark2.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark.setVisibility(View.GONE);
                if (downloadView.getVisibility() == View.GONE) {
                    downloadView.setVisibility(View.VISIBLE);
                }
                if (newsEntity.isinstall()) {
                    downloadView.setText("");
                } else {
                    downloadView.setText("");
                }
            } else {
                oneImg.setVisibility(View.GONE);
                twoImg.setVisibility(View.GONE);
                threeImg.setVisibility(View.GONE);
                smallImg.setVisibility(View.GONE);
                bigImg.setVisibility(View.GONE);
                time.setText(newsEntity.getArticleTime());
                time.setVisibility(View.VISIBLE);
                time1.setVisibility(View.GONE);
                mark.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark2.setVisibility(View.GONE);
                if (downloadView.getVisibility() == View.VISIBLE) {
                    downloadView.setVisibility(View.GONE);
                }
            }
        }
    }
}
