/*
 * Holds the thumbnail and title views of a simple list item and fills them from a NewsEntity. The
 * constructor runs initView, which must come before loadData. initView tags the root view with
 * this holder so a recycled row can get it back.
 */
package com.syletia.app.bean.news;

import android.view.View;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.customview.NewsListImageView;

public class ViewGameVideoFour {
    public View mContentView;

    public NewsListImageView img;
    public TextView title;

	public void initView(View view){
		mContentView=view;
		img = (NewsListImageView) mContentView.findViewById(R.id.thumb);
		title = (TextView) mContentView.findViewById(R.id.item_public_title);
		mContentView.setTag(this);
	}


	public ViewGameVideoFour(View view) {
        super();
        initView(view);
    }

	public void loadData(NewsEntity newsEntity) {
		title.setText(newsEntity.getArticleTitle());
        // Only the first thumbnail is used; with none, this code does not touch the image view.
        if (newsEntity.getArticleThumb()!=null&&newsEntity.getArticleThumb().length>=1){
            ImageLoader.getInstance().displayImage(img, newsEntity.getArticleThumb()[0]);
        }

	}
}
