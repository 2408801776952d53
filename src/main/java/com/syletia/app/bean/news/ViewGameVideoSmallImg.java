/*
 * Binds a game video item to a row with a small thumbnail and a video overlay. initView sizes both
 * to the width and height fields, which are 324 by 232 unless the three-argument constructor gives
 * others. That constructor sets the fields before calling initView, because initView reads them.
 * loadData draws the first thumbnail, if any, and makes the inherited mark visible.
 */
package com.syletia.app.bean.news;

import android.view.View;

import com.app.utils.util.ViewUtil;
import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.customview.NewsListImageView;

public class ViewGameVideoSmallImg extends ViewNewsParent{

	public NewsListImageView smallImg;
	public View videoPic;

    private int width = 324;

    private int height = 232;
	
	public ViewGameVideoSmallImg(View view) {
		super();
		initView(view);
	}

    public ViewGameVideoSmallImg(View view, int width, int height) {
        super();
        this.width = width;
        this.height = height;
        initView(view);
    }

	@Override
	public void initView(View view){
		super.initView(view);
		smallImg=(NewsListImageView) view.findViewById(R.id.item_small_image);
		videoPic=view.findViewById(R.id.item_video_pic);

		ViewUtil.setViewSize(smallImg, width,height);
		ViewUtil.setViewSize(videoPic, width,height);
		
		
		view.setTag(this);
	}

	@Override
	public void loadData(NewsEntity newsEntity) {
		super.loadData(newsEntity);
		
		//填充图片
        if (newsEntity.getArticleThumb() != null && newsEntity.getArticleThumb().length > 0) {
            ImageLoader.getInstance().loadImage(smallImg, newsEntity.getArticleThumb()[0]);
        }
        if (mark.getVisibility() == View.GONE) {
            mark.setVisibility(View.VISIBLE);
        }
	}

}
