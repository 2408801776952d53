/*
 * Registers view type 5, which NewsAdapter assigns to ads of type "1", with the
 * feed_native_listview_item layout; convert binds nothing, so the row shows the layout as
 * inflated.
 */
package com.syletia.adapter.ad;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.syletia.app.R;
import com.syletia.bean.NewsEntity;

public class NativeListItemProvider extends BaseItemProvider<NewsEntity, BaseViewHolder>{
    @Override
    public int viewType() {
        return 5;
    }

    @Override
    public int layout() {
        return R.layout.feed_native_listview_item;
    }

    @Override
    public void convert( BaseViewHolder helper, NewsEntity item, int position) {
    }
}
