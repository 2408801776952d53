/*
 * Binds a feed row with one large picture whose shape and overlays depend on the article type
 * string. loadData picks one of four branches. Types "2" and "8" use a 1.95 aspect ratio and show
 * the picture count. Types "7", "3" and "12" use 1.58 and show the video icon. Type "9" leaves
 * sizing to the image listener, and any other type uses 1.58 with both overlays hidden. Every
 * branch sets the visibility of both overlays, because a recycled row keeps whatever the previous
 * entity left.
 */
package com.syletia.app.bean.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.customview.NewsListImageView;
import com.syletia.app.listener.AspectRatioListener;

public class ViewNewsBigImg extends ViewNewsParent {
    public NewsListImageView bigImg;
    public ImageView videoImg;
    public TextView picNum;

    /**
     * Created once per row in initView and passed to the image loader only for type "9" articles.
     */
    private AspectRatioListener autoHeightControllerListener;

    public ViewNewsBigImg(View view) {
        initView(view);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        bigImg = (NewsListImageView) view.findViewById(R.id.item_large_image);
        videoImg = (ImageView) view.findViewById(R.id.item_video_pic);
        picNum = (TextView) view.findViewById(R.id.item_picnum);

        autoHeightControllerListener = new AspectRatioListener<>(bigImg, 4.35f, 1.58f);
        view.setTag(this);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadData(entity);
        if ("2".equals(entity.getArticleType()) || "8".equals(entity.getArticleType())) {
            ImageLoader.getInstance().loadImage(bigImg, entity.getArticleThumb()[0]);
            // The ratio is set only when it differs; for example, a row reused from a type "7"
            // item still holds 1.58 and is switched to 1.95 here.
            if (bigImg.getAspectRatio() != 1.95f) {
                bigImg.setAspectRatio(1.95f);
            }
            if (videoImg.getVisibility() == View.VISIBLE) {
                videoImg.setVisibility(View.GONE);
            }
            // String concatenation turns whatever getPicNum returns into text for setText.
            picNum.setText(entity.getPicNum() + "");
            if (picNum.getVisibility() == View.GONE)
                picNum.setVisibility(View.VISIBLE);
        } else if ("7".equals(entity.getArticleType()) || "3".equals(entity.getArticleType()) || "12".equals(entity.getArticleType())) {
            ImageLoader.getInstance().loadImage(bigImg, entity.getArticleThumb()[0]);
            if (bigImg.getAspectRatio() != 1.58f) {
                bigImg.setAspectRatio(1.58f);
            }
            if (videoImg.getVisibility() == View.GONE) {
                videoImg.setVisibility(View.VISIBLE);
            }
            if (picNum.getVisibility() == View.VISIBLE)
                picNum.setVisibility(View.GONE);
        } else if ("9".equals(entity.getArticleType())) {
            // This branch sets no fixed aspect ratio; the listener built in initView gets the
            // loaded image instead.
            ImageLoader.getInstance().loadImageWithListener(bigImg, entity.getArticleThumb()[0], autoHeightControllerListener);
            if (videoImg.getVisibility() == View.VISIBLE) {
                videoImg.setVisibility(View.GONE);
            }
            if (picNum.getVisibility() == View.VISIBLE)
                picNum.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().loadImage(bigImg, entity.getArticleThumb()[0]);
            if (bigImg.getAspectRatio() != 1.58f) {
                bigImg.setAspectRatio(1.58f);
            }
            if (videoImg.getVisibility() == View.VISIBLE) {
                videoImg.setVisibility(View.GONE);
            }
            if (picNum.getVisibility() == View.VISIBLE)
                picNum.setVisibility(View.GONE);
        }
    }

    /**
     * Search-result variant: it binds normally, then replaces the plain title with a highlighted
     * one, so these two calls must run in this order.
     */
    public void loadData(NewsEntity entity, String mMatchKey) {
        loadData(entity);
        super.matchTitle(entity.getArticleTitle(), mMatchKey);
    }
}
