/*
 * Renders one feed row for the NativeAd carried by a NewsEntity and wires its tap. convert first
 * sizes the image slots from the screen width, then fills a strip of up to three icons. It then
 * picks a layout from the ad's style and thumb count: small left image, three-image grid, one
 * large image, or text only. Every branch sets the visibility of all five images, three summaries
 * and three marks, because the holder is reused across rows. A tap opens PayDetailsActivity with
 * the jump URL, or launches a WeChat mini program when the ad has an app id.
 */
package com.syletia.adapter.ad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syletia.app.R;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.ad.NativeAd;
import com.syletia.utils.DensityUtils;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ImageLoader;
import com.syletia.utils.ListUtils;
import com.syletia.utils.ParseUtils;
import com.syletia.view.news.activity.PayDetailsActivity;

import java.util.List;

/**
 * The list adapter routes NewsEntity rows whose type matches viewType() to this provider. It
 * inflates layout() once per holder and calls convert on every bind.
 */
public class H5AdProvider extends BaseItemProvider<NewsEntity, BaseViewHolder> {

    @Override
    public int viewType() {
        // Must differ from the types returned by the other providers in this package (3, 4, 11 and
        // 12), or the adapter could not tell the rows apart.
        return 9;
    }

    @Override
    public int layout() {
        return R.layout.ad_h5;
    }


    /**
     * Sizes are applied before the null check, so they hold even for a row without an ad. With no
     * NativeAd it returns early and leaves visibility and the click listener as the last bind set
     * them.
     */
    @Override
    public void convert(BaseViewHolder helper, NewsEntity item, int position) {
        LinearLayout item_layout = helper.getView(R.id.item_layout);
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
        // Content width is the screen width minus 13 dp on each side. Example: on a 1080 px screen
        // where dip2px gives 39 px, defer = 1080 - 78 = 1002.
        double defer = DisplayUtils.getWidthPixels() - DensityUtils.dip2px(mContext, 13.0F) * 2;
        // Caps the large image at defer / 1.58 and floors it at defer / 4.35. With defer 1002 that
        // is 634 px and 230 px after the int cast.
        item_large_image.setMaxHeight((int) (defer / 1.58));
        item_large_image.setMinimumHeight((int) (defer / 4.35));
        // The small left image and the three grid images all go through changeViewAuto1080 with
        // the same 324 by 232 arguments, so a grid cell matches the single small image.
        DisplayUtils.changeViewAuto1080(item_small_image, 324, 232);
        // 三张图
        DisplayUtils.changeViewAuto1080(item_image_0, 324, 232);
        DisplayUtils.changeViewAuto1080(item_image_1, 324, 232);
        DisplayUtils.changeViewAuto1080(item_image_2, 324, 232);
        // Declared final because the click listener built at the end of convert captures it.
        final NativeAd nativeAd = item.getNativeAd();
        if (nativeAd == null) {
            return;
        }
        List<String> iconList = nativeAd.getThumbIconList();
        // The strip shows at most the first three URLs and ignores the rest. Example: five icons
        // load entries 0, 1 and 2 only.
        int iconSize = ListUtils.getSize(iconList);
        if (iconSize == 0) {
            llIconList.setVisibility(View.GONE);
        } else if (iconSize == 1) {
            llIconList.setVisibility(View.VISIBLE);
            ivIcon2.setVisibility(View.GONE);
            ivIcon3.setVisibility(View.GONE);
            ImageLoader.getInstance().loadNormalImage(ivIcon1, iconList.get(0));
        } else if (iconSize == 2) {
            llIconList.setVisibility(View.VISIBLE);
            ivIcon2.setVisibility(View.VISIBLE);
            ivIcon3.setVisibility(View.GONE);
            ImageLoader.getInstance().loadNormalImage(ivIcon1, iconList.get(0));
            ImageLoader.getInstance().loadNormalImage(ivIcon2, iconList.get(1));
        } else if (iconSize >= 3) {
            llIconList.setVisibility(View.VISIBLE);
            ivIcon2.setVisibility(View.VISIBLE);
            ivIcon3.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadNormalImage(ivIcon1, iconList.get(0));
            ImageLoader.getInstance().loadNormalImage(ivIcon2, iconList.get(1));
            ImageLoader.getInstance().loadNormalImage(ivIcon3, iconList.get(2));
        }
        // The title is set the same way for every style.
        item_public_title.setText(nativeAd.getTitle());
        // img_text and three_img share one branch, where the thumb count rather than the style
        // name picks the layout.
        if (TextUtils.equals(nativeAd.getStyle(), "img_text")
                || TextUtils.equals(nativeAd.getStyle(), "three_img")) {  // 左图
            // By thumb count: 1 or 2 shows only the first thumb in the small image, 3 or more
            // fills the grid with the first three, and 0 or a null array gives text only in
            // ad_desc.
            if (nativeAd.getThumbList() != null) {
                if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {
                    ImageLoader.getInstance().loadNormalImage(item_small_image, nativeAd.getThumbList()[0]);
                    item_image_0.setVisibility(View.GONE);
                    item_image_1.setVisibility(View.GONE);
                    item_image_2.setVisibility(View.GONE);
                    item_small_image.setVisibility(View.VISIBLE);
                    item_large_image.setVisibility(View.GONE);
                    // A title over ten characters leaves one summary line beside the small image,
                    // otherwise two. Example: a 12-character title gives 1 line, and a null or
                    // empty title gives 2.
                    if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10) {
                        ad_desc.setMaxLines(1);
                    } else {
                        ad_desc.setMaxLines(2);
                    }
                    ad_desc.setText(nativeAd.getSummary());
                    // Each layout has its own summary and mark pair: ad_desc with ad_mark,
                    // ad_desc1 with ad_mark1 for the grid, and ad_desc2 with ad_mark2 for the
                    // large image. The other two of each set are hidden.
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
        } else {   // 大图
            // Only the first thumb is used. A null or empty list, or any other style, falls back
            // to text only.
            if (TextUtils.equals(nativeAd.getStyle(), "big_img")
                    && nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
                // loadBigImage takes the URL first and the view second, unlike loadNormalImage.
                // The listener receives the decoded bitmap.
                ImageLoader.getInstance().loadBigImage(nativeAd.getThumbList()[0], item_large_image, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    // On failure nothing here sets a bitmap or changes the layout height.
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        int bitmapHeight = loadedImage.getHeight();
                        int bitmapWidth = loadedImage.getWidth();
                        // Height scales the bitmap to the full screen width at its own aspect
                        // ratio, not to the padded defer width. Example: a 1200 x 600 bitmap has
                        // ratio 2.0, so on a 1080 px screen newHeight = 540.
                        float bitmapAspectRatio = ((float) bitmapWidth) / bitmapHeight;
                        int newWidth = DisplayUtils.getWidthPixels();
                        int newHeight = (int) (newWidth / bitmapAspectRatio);
                        // The height is written into the view's existing LayoutParams object in
                        // place, not passed back through setLayoutParams.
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

        // A new listener replaces the old one on each bind that has an ad. It captures the
        // nativeAd of this bind.
        item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ParseUtils.isEmpty reports no app id, the ad is treated as a web page:
                // PayDetailsActivity receives the jump URL under the "url" extra.
                if (ParseUtils.isEmpty(nativeAd.getAppId())) {
                    final Intent intent = new Intent(mContext, PayDetailsActivity.class);
                    intent.putExtra("url", nativeAd.getJumpUrl());
                    mContext.startActivity(intent);
                } else {
                    // With an app id, the OpenSDK API object is created for that id on every tap,
                    // and a launch request for the mini program named by userName and path is sent
                    // through it.
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, nativeAd.getAppId());
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = nativeAd.getUserName(); // 填小程序原始id
                    req.path = nativeAd.getPath();              // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                }
            }
        });

    }

}
