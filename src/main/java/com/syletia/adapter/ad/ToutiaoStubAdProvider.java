/*
 * Provides view type 11 with the Toutiao express layout and an empty convert, so such rows show
 * that layout exactly as inflated, with no data or ad bound.
 */
package com.syletia.adapter.ad;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.syletia.app.R;
import com.syletia.bean.NewsEntity;

public class ToutiaoStubAdProvider extends BaseItemProvider<NewsEntity, BaseViewHolder> {

    @Override
    public int viewType() {
        return 11;
    }

    @Override
    public int layout() {
        return R.layout.item_toutiao_express_ad;
    }


    @Override
    public void convert(BaseViewHolder helper, NewsEntity item, int position) {
        //do nothing
    }

}
