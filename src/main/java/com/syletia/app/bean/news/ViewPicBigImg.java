/*
 * Binds a picture-gallery row with one large image and a picture count, on top of the parent's
 * shared fields.
 */
package com.syletia.app.bean.news;

import android.view.View;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.customview.NewsListImageView;

public class ViewPicBigImg extends ViewNewsParent {
    public NewsListImageView bigImg;
    public TextView picNum;

    public ViewPicBigImg(View view) {
        initView(view);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        bigImg = (NewsListImageView) view.findViewById(R.id.item_large_image);
        picNum = (TextView) view.findViewById(R.id.item_picnum);
        view.setTag(this);
    }

    @Override
    public void loadData(NewsEntity entity) {
        super.loadData(entity);
        ImageLoader.getInstance().loadImage(bigImg, entity.getArticleThumb()[0]);
        // Rewrites the count text after the parent's bind but does not change visibility, so a
        // view the parent hid for an empty count stays hidden.
        commentCount.setText(entity.getCommentNum() + "");
        picNum.setText(entity.getPicNum() + "");
    }

    public void loadData(NewsEntity entity, String mMatchKey) {
        loadData(entity);
        super.matchTitle(entity.getArticleTitle(), mMatchKey);
    }
}
