/*
 * Binds game ad cards of view type 10, which NewsAdapter assigns to ads of type "5". On each bind
 * it sizes the image views, fills a strip of up to three icons, sets the title, then picks one of
 * three image layouts from the style and the thumb count. Each layout has its own summary TextView
 * and mark ImageView, and every branch shows one of each and hides the other two. Tapping the card
 * copies the ad's download details into a GameList and opens GameDialogManager's dialog.
 */
package com.syletia.adapter.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syletia.app.R;
import com.syletia.bean.GameList;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.ad.NativeAd;
import com.syletia.utils.DensityUtils;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ImageLoader;
import com.syletia.utils.ListUtils;
import com.syletia.utils.download.GameDialogManager;

import java.util.List;

public class GameAdProvider extends BaseItemProvider<NewsEntity, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, NewsEntity newsEntity, int i) {
        LinearLayout item_layout = helper.getView(R.id.item_layout);
        TextView item_public_title=helper.getView(R.id.item_public_title);
        TextView ad_desc = helper.getView(R.id.ad_desc);
        TextView ad_desc1 = helper.getView(R.id.ad_desc1);
        TextView ad_desc2 = helper.getView(R.id.ad_desc2);
        ImageView mark = helper.getView(R.id.ad_mark);
        ImageView mark1 = helper.getView(R.id.ad_mark1);
        ImageView mark2 = helper.getView(R.id.ad_mark2);
        ImageView item_image_0=helper.getView(R.id.item_image_0);
        ImageView item_image_1=helper.getView(R.id.item_image_1);
        ImageView item_image_2=helper.getView(R.id.item_image_2);
        ImageView item_small_image=helper.getView(R.id.item_small_image);
        ImageView item_large_image=helper.getView(R.id.item_large_image);
        ImageView ivIcon1=helper.getView(R.id.ivIcon1);
        ImageView ivIcon2=helper.getView(R.id.ivIcon2);
        ImageView ivIcon3=helper.getView(R.id.ivIcon3);
        LinearLayout llIconList=helper.getView(R.id.llIconList);
        // Content width is the screen width minus a 13 dp margin on each side. On a 1080 px screen
        // where 13 dp is 39 px, this gives 1080 - 78 = 1002 px.
        double widthPixels = DisplayUtils.getWidthPixels()-DensityUtils.dip2px(mContext,13)*2;
        // With 1002 px, the large image may be at most 1002 / 1.58 ≈ 634 px tall and at least 1002
        // / 4.35 ≈ 230 px.
        item_large_image.setMaxHeight((int) (widthPixels / 1.58));
        item_large_image.setMinimumHeight((int)(widthPixels / 4.35));
        // The small image and the three grid images get the same 324 by 232 arguments, so they
        // share one size.
        DisplayUtils.changeViewAuto1080(item_small_image, 324, 232);
        DisplayUtils.changeViewAuto1080(item_image_0,324,232);
        DisplayUtils.changeViewAuto1080(item_image_1,324,232);
        DisplayUtils.changeViewAuto1080(item_image_2,324,232);

        NativeAd nativeAd = newsEntity.getNativeAd();
        // The sizing above has already run; without an ad, nothing else on the card is bound.
        if (nativeAd == null) {
            return;
        }

        final List<String> thumbIconList = nativeAd.getThumbIconList();
        // The count selects how many of the three icon slots are filled. Unused slots become
        // INVISIBLE rather than GONE, so the filled ones keep their positions. For example, with
        // two URLs ivIcon1 and ivIcon2 load and ivIcon3 stays blank; with five URLs only the first
        // three are shown.
        int size = ListUtils.getSize(thumbIconList);
        if (size == 0) {
            llIconList.setVisibility(View.GONE);
        } else if (size == 1) {
            llIconList.setVisibility(View.VISIBLE);
            ivIcon2.setVisibility(View.INVISIBLE);
            ivIcon3.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().loadNormalImage(ivIcon1, thumbIconList.get(0));
        } else if (size == 2) {
            llIconList.setVisibility(View.VISIBLE);
            ivIcon2.setVisibility(View.VISIBLE);
            ivIcon3.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().loadNormalImage(ivIcon1, thumbIconList.get(0));
            ImageLoader.getInstance().loadNormalImage(ivIcon2, thumbIconList.get(1));
        } else if (size >= 3) {
            llIconList.setVisibility(View.VISIBLE);
            ivIcon2.setVisibility(View.VISIBLE);
            ivIcon3.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadNormalImage(ivIcon1, thumbIconList.get(0));
            ImageLoader.getInstance().loadNormalImage(ivIcon2, thumbIconList.get(1));
            ImageLoader.getInstance().loadNormalImage(ivIcon3, thumbIconList.get(2));
        }

        item_public_title.setText(nativeAd.getTitle());
        // "img_text" and "three_img" share one branch, and the layout inside it depends only on
        // how many thumbs there are.
        if (TextUtils.equals(nativeAd.getStyle(),"img_text")||
                TextUtils.equals(nativeAd.getStyle(),"three_img")){
            // With no thumb array the card is text only, using ad_desc and mark.
            if (nativeAd.getThumbList() == null) {
                item_image_0.setVisibility(View.GONE);
                item_image_1.setVisibility(View.GONE);
                item_image_2.setVisibility(View.GONE);
                item_small_image.setVisibility(View.GONE);
                item_large_image.setVisibility(View.GONE);
                ad_desc.setText(nativeAd.getSummary());
                ad_desc.setVisibility(View.VISIBLE);
                ad_desc1.setVisibility(View.GONE);
                ad_desc2.setVisibility(View.GONE);
                mark.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark2.setVisibility(View.GONE);
            } else if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {
                ImageLoader.getInstance().loadNormalImage(item_small_image, nativeAd.getThumbList()[0]);
                item_image_0.setVisibility(View.GONE);
                item_image_1.setVisibility(View.GONE);
                item_image_2.setVisibility(View.GONE);
                item_small_image.setVisibility(View.VISIBLE);
                item_large_image.setVisibility(View.GONE);
                // A title longer than 10 characters limits the summary to one line, otherwise to
                // two. A 12-character title therefore gives one summary line.
                if (!TextUtils.isEmpty(nativeAd.getTitle())&&nativeAd.getTitle().length()>10){
                    ad_desc.setMaxLines(1);
                }else{
                    ad_desc.setMaxLines(2);
                }
                ad_desc.setText(nativeAd.getSummary());
                ad_desc.setVisibility(View.VISIBLE);
                ad_desc1.setVisibility(View.GONE);
                ad_desc2.setVisibility(View.GONE);
                mark.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark2.setVisibility(View.GONE);
            } else if (nativeAd.getThumbList().length >= 3) {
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
                mark.setVisibility(View.GONE);
                mark1.setVisibility(View.VISIBLE);
                mark2.setVisibility(View.GONE);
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
                mark.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark2.setVisibility(View.GONE);
            }
        }else if(TextUtils.equals(nativeAd.getStyle(),"big_img")){
            // "big_img" needs at least one thumb; otherwise it falls back to the text-only layout
            // below.
            if (nativeAd.getThumbList() != null&&nativeAd.getThumbList().length>0) {
                ImageLoader.getInstance().loadBigImage(nativeAd.getThumbList()[0],item_large_image,new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        int height = loadedImage.getHeight();
                        int width = loadedImage.getWidth();
                        // The aspect ratio sets the view height from the full screen width, not
                        // the margined width above. A 1200 × 600 image gives rate 2.0, so on a
                        // 1080 px screen the height becomes 540 px.
                        float rate = (float) width / height;

                        item_large_image.getLayoutParams().height = (int) (DisplayUtils.getWidthPixels() / rate);
                        // The bitmap is set here by hand once the height has been changed.
                        item_large_image.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                // These visibility changes run right after the load starts, so the large image is
                // visible before its bitmap arrives.
                item_image_0.setVisibility(View.GONE);
                item_image_1.setVisibility(View.GONE);
                item_image_2.setVisibility(View.GONE);
                item_small_image.setVisibility(View.GONE);
                item_large_image.setVisibility(View.VISIBLE);
                ad_desc2.setText(nativeAd.getSummary());
                ad_desc2.setVisibility(View.VISIBLE);
                ad_desc1.setVisibility(View.GONE);
                ad_desc.setVisibility(View.GONE);
                mark2.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark.setVisibility(View.GONE);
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
                mark.setVisibility(View.VISIBLE);
                mark1.setVisibility(View.GONE);
                mark2.setVisibility(View.GONE);
            }
        }
        //条目点击事件
        item_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Each tap builds a new GameList from six of the ad's fields. mContext is cast to
                // Activity, so this provider only works in an adapter whose context is an
                // Activity.
                GameList gameList = new GameList();
                gameList.setName(nativeAd.getName());
                gameList.setApkSize(nativeAd.getApkSize());
                gameList.setDownloadUrl(nativeAd.getDownloadUrl());
                gameList.setIconUrl(nativeAd.getIconUrl());
                gameList.setPackageName(nativeAd.getPackageName());
                gameList.setMsg(nativeAd.getMsg());
                GameDialogManager.getManager().showDialog((Activity) mContext,gameList);
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.ad_game;
    }

    @Override
    public int viewType() {
        // Must equal the value NewsAdapter.getAdViewType returns for ad type "5".
        return 10;
    }
}
