/*
 * Renders a feed row for a market NativeAd and opens the linked article in DetailsActivity when
 * tapped. convert sizes the image slots, hides the whole row when there is no ad, fills up to
 * three icons, and picks a small-image, three-image, large-image or text-only layout. The choice
 * depends on the style and the thumb count. The tap builds a NewsEntity from the ad's article id
 * and passes the ad's comment and recommend controls along with it.
 */
package com.syletia.adapter.ad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.syletia.app.R;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.ad.NativeAd;
import com.syletia.config.ExtraKeys;
import com.syletia.utils.DensityUtils;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ImageLoader;
import com.syletia.utils.ListUtils;
import com.syletia.view.news.activity.DetailsActivity;

import java.util.List;

/**
 * Holds no state of its own; everything comes from the NewsEntity passed to convert.
 */
public class MarketAdProvider extends BaseItemProvider<NewsEntity, BaseViewHolder> {

    @Override
    public int viewType() {
        // Must stay distinct from the other providers' view types so rows are routed here.
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.ad_market;
    }


    /**
     * This runs on every bind of a recycled holder. Sizes are set before the null check, and a row
     * without a NativeAd is hidden with its click listener cleared.
     */
    @Override
    public void convert(BaseViewHolder helper, NewsEntity item, int position) {
        RelativeLayout item_layout = helper.getView(R.id.item_layout);
        final TextView item_public_title = (TextView) helper.getView(R.id.item_public_title);
        final TextView ad_desc = (TextView) helper.getView(R.id.ad_desc);
        final TextView ad_desc1 = (TextView) helper.getView(R.id.ad_desc1);
        final TextView ad_desc2 = (TextView) helper.getView(R.id.ad_desc2);
        final ImageView ad_mark = (ImageView) helper.getView(R.id.ad_mark);
        final ImageView ad_mark1 = (ImageView) helper.getView(R.id.ad_mark1);
        final ImageView ad_mark2 = (ImageView) helper.getView(R.id.ad_mark2);
        final ImageView item_image_0 = (ImageView) helper.getView(R.id.item_image_0);
        final ImageView item_image_1 = (ImageView) helper.getView(R.id.item_image_1);
        final ImageView item_image_2 = (ImageView) helper.getView(R.id.item_image_2);
        final ImageView item_small_image = (ImageView) helper.getView(R.id.item_small_image);
        final ImageView item_large_image = (ImageView) helper.getView(R.id.item_large_image);
        ImageView ivIcon1 = helper.getView(R.id.ivIcon1);
        ImageView ivIcon2 = helper.getView(R.id.ivIcon2);
        ImageView ivIcon3 = helper.getView(R.id.ivIcon3);
        LinearLayout llIconList = helper.getView(R.id.llIconList);
        // Uses the same size math as the other large images: screen width less 2 x 13 dp. Example:
        // a 720 px screen with dip2px giving 26 px gives defer = 668, a max height of 422 and a
        // min of 153.
        double defer = DisplayUtils.getWidthPixels() - DensityUtils.dip2px(mContext, 13.0F) * 2;
        item_large_image.setMaxHeight((int) (defer / 1.58));
        item_large_image.setMinimumHeight((int) (defer / 4.35));
        // The small image and the three grid images share the 324 by 232 sizing arguments.
        DisplayUtils.changeViewAuto1080(item_small_image, 324, 232);
        // 三张图
        DisplayUtils.changeViewAuto1080(item_image_0, 324, 232);
        DisplayUtils.changeViewAuto1080(item_image_1, 324, 232);
        DisplayUtils.changeViewAuto1080(item_image_2, 324, 232);

        final NativeAd nativeAd = item.getNativeAd();
        if (nativeAd == null) {
            item_layout.setOnClickListener(null);
            item_layout.setVisibility(View.GONE);
            return;
        }
        // Undoes the GONE that an earlier bind without an ad may have left on this recycled
        // holder.
        item_layout.setVisibility(View.VISIBLE);
        List<String> iconList = nativeAd.getThumbIconList();
        int iconSize = ListUtils.getSize(iconList);
        // Icons 2 and 3 are set before the size branches and use INVISIBLE, which keeps their
        // layout space. Example: size 1 loads icon 1 and leaves icons 2 and 3 blank but still
        // spaced.
        ivIcon2.setVisibility(iconSize >= 2 ? View.VISIBLE : View.INVISIBLE);
        ivIcon3.setVisibility(iconSize >= 3 ? View.VISIBLE : View.INVISIBLE);
        // Entries beyond the third are ignored. Apart from size 0, which hides the whole strip,
        // the branches below only load URLs.
        if (iconSize == 0) {
            llIconList.setVisibility(View.GONE);
        } else if (iconSize == 1) {
            llIconList.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadNormalImage(ivIcon1, iconList.get(0));
        } else if (iconSize == 2) {
            llIconList.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadNormalImage(ivIcon1, iconList.get(0));
            ImageLoader.getInstance().loadNormalImage(ivIcon2, iconList.get(1));
        } else if (iconSize >= 3) {
            llIconList.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadNormalImage(ivIcon1, iconList.get(0));
            ImageLoader.getInstance().loadNormalImage(ivIcon2, iconList.get(1));
            ImageLoader.getInstance().loadNormalImage(ivIcon3, iconList.get(2));
        }
        item_public_title.setText(nativeAd.getTitle());
        // img_text and three_img are handled alike. The thumb count decides the layout: 1 or 2
        // gives the small image, 3 or more the grid, and 0 or null gives text only.
        if (TextUtils.equals(nativeAd.getStyle(), "img_text")
                || TextUtils.equals(nativeAd.getStyle(), "three_img")) {  // 左图
            if (nativeAd.getThumbList() != null) {
                if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {
                    ImageLoader.getInstance().loadNormalImage(item_small_image, nativeAd.getThumbList()[0]);
                    item_image_0.setVisibility(View.GONE);
                    item_image_1.setVisibility(View.GONE);
                    item_image_2.setVisibility(View.GONE);
                    item_small_image.setVisibility(View.VISIBLE);
                    item_large_image.setVisibility(View.GONE);
                    // The test is strictly greater than ten, so a title of exactly 10 characters
                    // still gets 2 summary lines, and an 11-character one gets 1.
                    if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10) {
                        ad_desc.setMaxLines(1);
                    } else {
                        ad_desc.setMaxLines(2);
                    }
                    // The small-image and text-only layouts use ad_desc with ad_mark, the grid
                    // uses ad_desc1 with ad_mark1, and the large image uses ad_desc2 with
                    // ad_mark2.
                    ad_desc.setText(nativeAd.getSummary());
                    ad_desc.setVisibility(View.VISIBLE);
                    ad_desc1.setVisibility(View.GONE);
                    ad_desc2.setVisibility(View.GONE);
                    ad_mark.setVisibility(View.VISIBLE);
                    ad_mark1.setVisibility(View.GONE);
                    ad_mark2.setVisibility(View.GONE);
                } else if (nativeAd.getThumbList().length >= 3) { // 三图
                    ImageLoader.getInstance().loadNormalImage(item_image_0, nativeAd.getThumbList()[0]);
                    ImageLoader.getInstance().loadNormalImage(item_image_1, nativeAd.getThumbList()[1]);
                    ImageLoader.getInstance().loadNormalImage(item_image_2, nativeAd.getThumbList()[2]);
                    item_image_0.setVisibility(View.VISIBLE);
                    item_image_1.setVisibility(View.VISIBLE);
                    item_image_2.setVisibility(View.VISIBLE);
                    item_small_image.setVisibility(View.GONE);
                    item_large_image.setVisibility(View.GONE);
                    ad_desc1.setText(nativeAd.getSummary());
                    ad_desc1.setVisibility(View.VISIBLE);
                    ad_desc.setVisibility(View.GONE);
                    ad_desc2.setVisibility(View.GONE);
                    ad_mark.setVisibility(View.GONE);
                    ad_mark1.setVisibility(View.VISIBLE);
                    ad_mark2.setVisibility(View.GONE);
                } else {
                    item_image_0.setVisibility(View.GONE);
                    item_image_1.setVisibility(View.GONE);
                    item_image_2.setVisibility(View.GONE);
                    item_small_image.setVisibility(View.GONE);
                    item_large_image.setVisibility(View.GONE);
                    ad_desc.setText(nativeAd.getSummary());
                    ad_desc.setVisibility(View.VISIBLE);
                    ad_desc1.setVisibility(View.GONE);
                    ad_desc2.setVisibility(View.GONE);
                    ad_mark.setVisibility(View.VISIBLE);
                    ad_mark1.setVisibility(View.GONE);
                    ad_mark2.setVisibility(View.GONE);
                }
            } else {
                item_image_0.setVisibility(View.GONE);
                item_image_1.setVisibility(View.GONE);
                item_image_2.setVisibility(View.GONE);
                item_small_image.setVisibility(View.GONE);
                item_large_image.setVisibility(View.GONE);
                ad_desc.setText(nativeAd.getSummary());
                ad_desc.setVisibility(View.VISIBLE);
                ad_desc1.setVisibility(View.GONE);
                ad_desc2.setVisibility(View.GONE);
                ad_mark.setVisibility(View.VISIBLE);
                ad_mark1.setVisibility(View.GONE);
                ad_mark2.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(nativeAd.getStyle(), "big_img")) {   // 大图
            if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
                // The callback captures item_large_image from this bind and works on that view
                // when the bitmap arrives.
                ImageLoader.getInstance().loadBigImage(nativeAd.getThumbList()[0], item_large_image, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        int bitmapHeight = loadedImage.getHeight();
                        int bitmapWidth = loadedImage.getWidth();
                        // Example: a 1500 x 1000 bitmap has ratio 1.5, so on a 1080 px screen the
                        // height becomes 720.
                        float bitmapAspectRatio = ((float) bitmapWidth) / bitmapHeight;
                        int newWidth = DisplayUtils.getWidthPixels();
                        int newHeight = (int) (newWidth / bitmapAspectRatio);
                        // The existing LayoutParams are changed in place.
                        ViewGroup.LayoutParams layoutParams = item_large_image.getLayoutParams();
                        layoutParams.height = newHeight;
                        item_large_image.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                item_image_0.setVisibility(View.GONE);
                item_image_1.setVisibility(View.GONE);
                item_image_2.setVisibility(View.GONE);
                item_small_image.setVisibility(View.GONE);
                item_large_image.setVisibility(View.VISIBLE);
                ad_desc2.setText(nativeAd.getSummary());
                ad_desc2.setVisibility(View.VISIBLE);
                ad_desc1.setVisibility(View.GONE);
                ad_desc.setVisibility(View.GONE);
                ad_mark2.setVisibility(View.VISIBLE);
                ad_mark1.setVisibility(View.GONE);
                ad_mark.setVisibility(View.GONE);
            } else {
                item_image_0.setVisibility(View.GONE);
                item_image_1.setVisibility(View.GONE);
                item_image_2.setVisibility(View.GONE);
                item_small_image.setVisibility(View.GONE);
                item_large_image.setVisibility(View.GONE);
                ad_desc.setText(nativeAd.getSummary());
                ad_desc.setVisibility(View.VISIBLE);
                ad_desc1.setVisibility(View.GONE);
                ad_desc2.setVisibility(View.GONE);
                ad_mark.setVisibility(View.VISIBLE);
                ad_mark1.setVisibility(View.GONE);
                ad_mark2.setVisibility(View.GONE);
            }
        }

        // Rebuilt on every bind that has an ad, capturing this bind's nativeAd.
        item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DetailsActivity gets a bare NewsEntity that carries only the id taken from
                // getArticleId. Extras also mark it as a market ad and pass the ad's comment and
                // recommend controls.
                NewsEntity entity = new NewsEntity();
                entity.setId(Integer.valueOf(nativeAd.getArticleId()));
                final Intent intent = new Intent(mContext, DetailsActivity.class);
                intent.putExtra(ExtraKeys.Keys.newsKey, entity);
                intent.putExtra(ExtraKeys.Keys.isMarketAdKey, true);
                intent.putExtra(ExtraKeys.Keys.commentControlKey, nativeAd.getCommentControl());
                intent.putExtra(ExtraKeys.Keys.recommendControlKey, nativeAd.getRecommendControl());
                mContext.startActivity(intent);
            }
        });

    }

}
