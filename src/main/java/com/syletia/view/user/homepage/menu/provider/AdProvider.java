/*
 * Binds menu rows of view type 2 as a rotating ad banner. A non-empty ad list shows the container
 * and starts the banner with a Glide-based image loader. A click opens PayDetailsActivity with
 * that ad's url. An empty list hides the container.
 */
package com.syletia.view.user.homepage.menu.provider;

import android.content.Intent;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.syletia.app.R;
import com.syletia.utils.BannerGlideImageLoader;
import com.syletia.utils.ListUtils;
import com.syletia.view.news.activity.PayDetailsActivity;
import com.syletia.view.user.homepage.bean.UserMenu;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class AdProvider extends BaseItemProvider<UserMenu.DataBean.ListBean, BaseViewHolder> {
    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.adapter_user_menu_ad_item;
    }

    @Override
    public void convert(BaseViewHolder helper, UserMenu.DataBean.ListBean item, int position) {

        List<UserMenu.DataBean.ListBean.AdListBean> adList=item.getAdList();

        if (ListUtils.getSize(adList)>0){
            // In setGone the second argument is visibility, so true shows the container and false
            // hides it.
            helper.setGone(R.id.llAd,true);
            Banner banner = helper.getView(R.id.banner);

            // Slides advance every 5000 ms.
            banner .setDelayTime(5000);
            banner .setImages(adList)
                    .setImageLoader(new BannerGlideImageLoader())
                    .start();

            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                    // The banner position indexes this item's adList, which the listener captures
                    // at bind time, so each rebind replaces the listener.
                    UserMenu.DataBean.ListBean.AdListBean adListBean = adList.get(position);
                    if (adListBean != null) {

                        Intent intent = new Intent(mContext, PayDetailsActivity.class);
                        intent.putExtra("url", adListBean.getUrl());
                        mContext.startActivity(intent);

                    }


                }
            });


        }else{
            helper.setGone(R.id.llAd,false);
        }

    }
}
