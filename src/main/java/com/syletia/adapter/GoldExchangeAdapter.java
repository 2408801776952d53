/*
 * Shows exchangeable goods as a two-column grid inside a single-column list: each list row holds
 * up to two GoodsList items, paired from the flat goods list. addData appends and then rebuilds
 * every row, while clear empties both lists without redrawing. Tapping a cell opens
 * MallDetailActivity with that item's id and thumbnail, and thumbnails are loaded only when
 * HttpManager.isLoadImage() allows it.
 */
package com.syletia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.GoodsList;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.mall.activity.MallDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class GoldExchangeAdapter extends AppBaseAdapter {
	/**
	 * Number of goods per list row; the binding code below assumes at most two.
	 */
	private final int columnCount = 2;
	/**
	 * Derived from goods by addData and rebuilt whole on each call; getCount and getItem work on
	 * these rows, not on single goods.
	 */
	ArrayList<ArrayList<GoodsList>> rows = new ArrayList<ArrayList<GoodsList>>();
	ArrayList<GoodsList> goods = new ArrayList<GoodsList>();

	public GoldExchangeAdapter(Context context) {
		super(context);
	}

	/**
	 * 清空当前数据
	 * 
	 * @return void
	 */
	public void clear() {
		goods.clear();
		rows.clear();
	}

	/**
	 * 添加数据
	 * 
	 * @param nextGoods
	 * @return void
	 */
	public void addData(ArrayList<GoodsList> nextGoods) {
		goods.addAll(nextGoods);
		// Rows are rebuilt from all goods, so a half-filled last row is filled by later data, e.g.
		// 3 goods plus 2 more give rows of 2, 2 and 1.
		rows.clear();
		ArrayList<GoodsList> row = new ArrayList<GoodsList>();
		Iterator<GoodsList> it = goods.iterator();
		while (it.hasNext()) {
			GoodsList good = it.next();
			// Position comes from indexOf, which finds the first element equal to this one.
			int index = goods.indexOf(good);
			// 遍历数据，得到当前数据在商品列表中的位置
			row.add(good);
			// Closes a row when it holds two items or the last item is reached, e.g. 3 goods give
			// [g0, g1] and [g2].
			if (row.size() == columnCount || index == goods.size() - 1) {
				// 一行已满或已到最后一个商品时，保存该行并开始新行
				// 每行数据达到2个后添加新行
				rows.add(row);
				row = new ArrayList<GoodsList>();
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int arg0) {
		return rows.get(arg0);
	}

	@Override
	public View creatView(int position, View arg1, ViewGroup arg2) {

		GoldExchangeViewHolder holder = null;
		if (arg1 == null) {
			holder = new GoldExchangeViewHolder();
			arg1 = inflater.inflate(R.layout.gold_exchange_list_item, null);
			// ViewUtils.inject fills the holder's @ViewInject fields from the newly inflated row.
			ViewUtils.inject(holder, arg1);
			arg1.setTag(holder);
		} else {
			holder = (GoldExchangeViewHolder) arg1.getTag();
		}

		final ArrayList<GoodsList> rowGoods = rows.get(position);
		// A two-item row fills both cells; any other row is treated as having one item and fills
		// only the left cell.
		if (rowGoods.size() == 2) {
			// 左右两侧都没问题，正常显示
			holder.rightLayout.setVisibility(View.VISIBLE);
			if (HttpManager.isLoadImage()) {
				loadNormalGoldeExchangeImage(holder.leftImage, rowGoods.get(0)
						.getThumb());
				loadNormalGoldeExchangeImage(holder.rightImage, rowGoods.get(1)
						.getThumb());
			}
			holder.leftTitle.setText(rowGoods.get(0).getTitle());
			holder.rightTitle.setText(rowGoods.get(1).getTitle());
			holder.leftIntegral.setText(rowGoods.get(0).getIntegral());
			holder.rightIntegral.setText(rowGoods.get(1).getIntegral());
			// Listeners are set on every bind because they capture this row's goods and the view
			// may be recycled from another row.
			holder.leftLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 左侧栏位
					Intent intent = new Intent(context, MallDetailActivity.class);
					intent.putExtra("id", rowGoods.get(0).getId());
					intent.putExtra("image", rowGoods.get(0).getThumb());
					context.startActivity(intent);
				}
			});

			holder.rightLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 右侧栏位
					Intent intent = new Intent(context, MallDetailActivity.class);
					intent.putExtra("id", rowGoods.get(1).getId());
					intent.putExtra("image", rowGoods.get(1).getThumb());
					context.startActivity(intent);
				}
			});
		} else {
			// 该行只有一个商品时，右侧栏位不显示
			holder.rightLayout.setVisibility(View.INVISIBLE);
			if (HttpManager.isLoadImage()) {
				loadNormalGoldeExchangeImage(holder.leftImage, rowGoods.get(0)
						.getThumb());
			}
			holder.leftTitle.setText(rowGoods.get(0).getTitle());
			holder.leftIntegral.setText(rowGoods.get(0).getIntegral());
			holder.leftLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, MallDetailActivity.class);
					intent.putExtra("id", rowGoods.get(0).getId());
					intent.putExtra("image", rowGoods.get(0).getThumb());
					context.startActivity(intent);
				}
			});
		}

		return arg1;
	}

	class GoldExchangeViewHolder {

		@ViewInject(R.id.image_goods1)
		ImageView leftImage;
		@ViewInject(R.id.tV_title1)
		TextView leftTitle;
		@ViewInject(R.id.tV_integral1)
		TextView leftIntegral;
		@ViewInject(R.id.image_goods2)
		ImageView rightImage;
		@ViewInject(R.id.tV_title2)
		TextView rightTitle;
		@ViewInject(R.id.tV_integral2)
		TextView rightIntegral;
		@ViewInject(R.id.lay1)
		RelativeLayout leftLayout;
		@ViewInject(R.id.lay2)
		RelativeLayout rightLayout;
	}

}
