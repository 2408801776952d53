/*
 * Binds a text-only feed row using only the parent's title, time, comment count and mark handling,
 * plus an overload that highlights a search term in the title.
 */
package com.syletia.app.bean.news;

import android.view.View;

public class ViewNewsNoImg extends ViewNewsParent {

    @Override
    public void initView(View view) {
        super.initView(view);
        view.setTag(this);
    }


    public ViewNewsNoImg(View view) {
        initView(view);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadData(entity);
    }

    public void loadData(NewsEntity entity, String mMatchKey) {
        loadData(entity);
        super.matchTitle(entity.getArticleTitle(), mMatchKey);
    }

}
