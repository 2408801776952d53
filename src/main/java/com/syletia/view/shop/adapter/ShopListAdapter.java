/*
 * Lists mall sections, each a row with a title bar, a banner image, a nested goods grid and a
 * footer link. creatView gives each recycled row one GoodsDetailGridAdapter and refills it with
 * the section's goods. bindSection shows the header parts and tags the footer and banner with the
 * section data, which the row's SectionHolder reads back on click to open a detail page. Data
 * lives in goodsTypes, not in the base list.
 */
package com.syletia.view.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.ShoppingMallBean;
import com.syletia.customview.MyGridView;
import com.syletia.utils.DisplayUtils;
import com.syletia.view.shop.manager.ShopCartManager;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends AppBaseAdapter<ShoppingMallBean.GoodsType> {
	/**
	 * Backing list read by getItem, getCount and creatView.
	 */
	List<ShoppingMallBean.GoodsType> goodsTypes= new ArrayList<>();
	public ShopListAdapter(Context context) {
		super(context);
	}
	public void addDatas(List<ShoppingMallBean.GoodsType> goodsTypes){
		this.goodsTypes.addAll(goodsTypes);
		this.notifyDataSetChanged();
	}
	public void clearDatas(){
		// Does not notify; follow with notifyDataSetChanged, or use reloadDatas instead.
		goodsTypes.clear();
	}

	public void reloadDatas(List<ShoppingMallBean.GoodsType> goodsTypes) {
		this.goodsTypes.clear();
		this.goodsTypes.addAll(goodsTypes);
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return goodsTypes.get(position);
	}

	@Override
	public int getCount() {
		return goodsTypes.size();
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		SectionHolder sectionHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_goods, null);
			sectionHolder = new SectionHolder(convertView);
			convertView.setTag(sectionHolder);
		} else {
			sectionHolder = (SectionHolder) convertView.getTag();
		}
		ShoppingMallBean.GoodsType goodsType = goodsTypes.get(position);
		ShoppingMallBean.ChannelInfo channel_info = goodsType.getChannel_info();
		ShoppingMallBean.Head head = goodsType.getHead();
		ArrayList<ShoppingMallBean.GoodsDetail> goodsDetailList = goodsType.getList();
		// The nested adapter is created once per row view and then reused, so on recycle only its
		// list is swapped and refreshed.
		if (sectionHolder.goodsAdapter == null) {
			sectionHolder.goodsAdapter = new GoodsDetailGridAdapter(goodsDetailList, context);
			sectionHolder.gridView.setAdapter(sectionHolder.goodsAdapter);
		} else {
			sectionHolder.goodsAdapter.setList(goodsDetailList);
			sectionHolder.goodsAdapter.notifyDataSetChanged();
		}

		// Header parts show only when both the title and the banner URL are present; otherwise the
		// title bar, footer and banner are GONE.
		if (channel_info.getTitle()!=null&&head.getImg_url()!=null) {
			bindSection(sectionHolder, channel_info, head);
		} else {
			setVisibility(sectionHolder, View.GONE);
		}
		// The "no more" layout shows on the last row only, and is reset to INVISIBLE on the other
		// rows because rows are recycled.
		if (position==goodsTypes.size()-1){
			sectionHolder.noMoreLayout.setVisibility(View.VISIBLE);
		}else{
			sectionHolder.noMoreLayout.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	private void setVisibility(SectionHolder sectionHolder, int visible) {
		sectionHolder.titleLayout.setVisibility(visible);
		sectionHolder.footer.setVisibility(visible);
		sectionHolder.bigImage.setVisibility(visible);
	}
	private void bindSection(SectionHolder sectionHolder, ShoppingMallBean.ChannelInfo channel_info, ShoppingMallBean.Head head) {
		setVisibility(sectionHolder, View.VISIBLE);
		sectionHolder.title.setText(channel_info.getTitle());
		sectionHolder.more.setText(channel_info.getMore_desc());
		loadNormalImage(sectionHolder.bigImage, head.getImg_url());
		// Tags are rewritten on each bind so that clicks on a recycled row follow the section it
		// now shows.
		sectionHolder.footer.setTag(channel_info);
		sectionHolder.bigImage.setTag(head);
	}

	private class SectionHolder implements View.OnClickListener {
		TextView title;
		ImageView bigImage;
		MyGridView gridView;
		TextView more;
		LinearLayout footer;
		LinearLayout titleLayout;
		LinearLayout noMoreLayout;
		GoodsDetailGridAdapter goodsAdapter;

		public SectionHolder(View convertView) {
			 title = (TextView) convertView.findViewById(R.id.tv_classification);
			bigImage = (ImageView) convertView.findViewById(R.id.iv_bigimage);
			// Banner sizing runs once per inflated row.
			DisplayUtils.changeViewAuto1280(bigImage, 1280, 380);
			gridView = (MyGridView) convertView.findViewById(R.id.mygridview);
			more = (TextView) convertView.findViewById(R.id.tv_more);
			footer = (LinearLayout) convertView.findViewById(R.id.ll_footer);
			titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_title);
			noMoreLayout = (LinearLayout) convertView.findViewById(R.id.ll_nomore_invisible);
			bigImage.setOnClickListener(this);
			// The holder itself listens, so onClick reads the tags from its own views.
			footer.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_bigimage:
					ShoppingMallBean.Head tag = (ShoppingMallBean.Head) bigImage.getTag();
					ShopCartManager.getInstence().jumpToShoppingDetail(context, tag.getId(), tag.getExtend_type());
					break;
				case R.id.ll_footer:
					ShoppingMallBean.ChannelInfo tag1 = (ShoppingMallBean.ChannelInfo) footer.getTag();
					// The footer opens by category id, with extend type fixed at 2.
					ShopCartManager.getInstence().jumpToShoppingDetail(context, tag1.getCat_id(), 2);
					break;
			}

		}
	}

}
