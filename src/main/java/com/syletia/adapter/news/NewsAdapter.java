/*
 * Shows a mixed feed of news and ads in a RecyclerView, where each NewsEntity is mapped to a view
 * type and the base adapter hands it to the registered provider with the matching viewType().
 * registerItemProvider registers ten providers, three of which receive the activity and channelId.
 * The constructor sets both fields before calling finishInitialize.
 */
package com.syletia.adapter.news;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.syletia.adapter.ad.ExpressAdProvider;
import com.syletia.adapter.ad.GameAdProvider;
import com.syletia.adapter.ad.H5AdProvider;
import com.syletia.adapter.ad.MarketAdProvider;
import com.syletia.adapter.ad.MediationExpressAdProvider;
import com.syletia.adapter.ad.NativeListItemProvider;
import com.syletia.adapter.ad.NoImageNewsItemAdapter;
import com.syletia.adapter.ad.NormalNewsItemAdapter;
import com.syletia.adapter.ad.ToutiaoExpressAdProvider;
import com.syletia.adapter.ad.ToutiaoStubAdProvider;
import com.syletia.bean.NewsEntity;

import java.util.List;

public class NewsAdapter extends MultipleItemRvAdapter<NewsEntity,BaseViewHolder> {

    private final String channelId;
    private final Activity activity;


    public NewsAdapter(@Nullable List<NewsEntity> data, Activity activity,String channelId) {
        super(data);
        this.channelId = channelId;
        this.activity = activity;
        // finishInitialize comes after both fields are assigned, since registerItemProvider passes
        // them to providers.
        finishInitialize();
    }

    @Override
    protected int getViewType(NewsEntity newsEntity) {
        // Every returned value must match some registered provider's viewType().
        return getAdViewType(newsEntity);
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new NoImageNewsItemAdapter());
        mProviderDelegate.registerProvider(new NormalNewsItemAdapter());
        mProviderDelegate.registerProvider(new ExpressAdProvider(activity,channelId));
        mProviderDelegate.registerProvider(new ToutiaoExpressAdProvider(activity,channelId));
        mProviderDelegate.registerProvider(new NativeListItemProvider());
        mProviderDelegate.registerProvider(new ToutiaoStubAdProvider());
        mProviderDelegate.registerProvider(new MarketAdProvider());
        mProviderDelegate.registerProvider(new H5AdProvider());
        mProviderDelegate.registerProvider(new GameAdProvider());
        mProviderDelegate.registerProvider(new MediationExpressAdProvider(activity,channelId));
    }

    /**
     * Ad types are compared as strings, and several map to a different number. For example, "5"
     * gives 10 (GameAdProvider), "1" gives 5 (NativeListItemProvider) and "2" gives 2
     * (ExpressAdProvider).
     */
    private int getAdViewType(NewsEntity newsEntity) {
        // An ad whose adType is null or not listed falls through and is treated like a plain news
        // row.
        if (newsEntity.getNativeAd()!=null){
            String adType = newsEntity.getNativeAd().getAdType();
            if (TextUtils.equals(adType,"2")){
                return 2;
            }else if(TextUtils.equals(adType,"6")){
                return  3;
            }else if(TextUtils.equals(adType,"9")){
                return  4;
            }else if(TextUtils.equals(adType,"4")){
                return  9;
            }else if(TextUtils.equals(adType,"3")){
                return  11;
            }else if(TextUtils.equals(adType,"5")){
                return  10;
            }else if(TextUtils.equals(adType,"1")){
                return  5;
            }else if(TextUtils.equals(adType,"12")){
                return  12;
            }
        }
        // For news rows, a show type of 0 selects view type 1, and any other value selects 0.
        if (newsEntity.getNewsShowType()==0){
            return 1;
        }else{
            return 0;
        }
    }



}
