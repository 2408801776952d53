/*
 * Binds a news item to a list row showing a small video thumbnail, an optional period label, a
 * play count and an optional attribute icon. The constructor finds the views once and tags the row
 * with this holder so that a recycled row can reuse it. loadData then fills the views for each
 * item. Because rows are reused, it hides the period label and the icon when the new item has
 * none.
 */
package com.syletia.app.bean.news;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.utils.util.ViewUtil;
import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.customview.NewsListImageView;
import com.syletia.utils.http.HttpManager;

public class ViewAboutVideoSmallImg extends ViewNewsParent{

	public NewsListImageView smallImg;
	public View videoPic;
	public TextView period;
	public TextView playCount;
	public ImageView attrImg;

	public ViewAboutVideoSmallImg(View view) {
		super();
		initView(view);
	}

	@Override
	public void initView(View view){
		super.initView(view);
		smallImg=(NewsListImageView) view.findViewById(R.id.item_small_image);
		videoPic=view.findViewById(R.id.item_video_pic);
		period=(TextView) view.findViewById(R.id.item_period);
		attrImg=(ImageView)view.findViewById(R.id.item_attricon);
		// Clears the inherited publishTime reference; the item_public_time view is bound to
		// playCount instead and shows the click count.
		publishTime=null;
		playCount=(TextView) view.findViewById(R.id.item_public_time);

		ViewUtil.setViewSize(smallImg,324,232);
		ViewUtil.setViewSize(videoPic,324,232);
		
		
		view.setTag(this);
	}

	@Override
	public void loadData(NewsEntity newsEntity) {
		super.loadData(newsEntity);
		
		//填充图片
		if(newsEntity.getArticleThumb()!=null&&newsEntity.getArticleThumb().length>0){
			ImageLoader.getInstance().displayImage(smallImg, newsEntity.getArticleThumb()[0]);
		}
		
		//期次
		if(TextUtils.isEmpty(newsEntity.getPeriod())&&period.getVisibility()==View.VISIBLE){
			period.setVisibility(View.GONE);
		}else if(!TextUtils.isEmpty(newsEntity.getPeriod())){
			period.setText(newsEntity.getPeriod());
			if(period.getVisibility()==View.GONE){
				period.setVisibility(View.VISIBLE);
			}
		}

		playCount.setText(newsEntity.getClickNum());

		// With no icon, a visible icon view is hidden. Otherwise the icon is fetched
		// asynchronously and shown only when a non-null bitmap arrives, so a failed load leaves
		// the view as it was.
		if(attrImg!=null&&TextUtils.isEmpty(newsEntity.getAttrIcon())){
			if (attrImg.getVisibility()==View.VISIBLE) {
				attrImg.setVisibility(View.GONE);
			}
		}else{
			HttpManager.loadBitmap(newsEntity.getAttrIcon(), "", 0, 0,new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {
					if (response!=null&&attrImg!=null) {
						attrImg.setVisibility(View.VISIBLE);
						attrImg.setImageBitmap(response);
					}
				}
			},null);
		}
	}
}
