/*
 * Shows users who liked something, each as an avatar, a user name and a VIP badge. The adapter
 * holds the caller's list by reference, so getCount and getView follow any later changes to it.
 * getView recycles rows through a LikeViewHolder tag and colours the name by VIP state and by day
 * or night mode.
 */
package com.syletia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.bean.UserBean;
import com.syletia.config.AppConfig2;
import com.syletia.customview.CircleImageView;
import com.syletia.utils.AppImageLoader;

import java.util.List;

public class LikeUserAdapter extends BaseAdapter {
	private final List<UserBean> userList;
	private final Context context;

	public LikeUserAdapter(Context context, List<UserBean> userList) {
		this.userList = userList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position returns null here, so code that calls getItem gets no UserBean back.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LikeViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.zan_me_item, null);
			viewHolder = new LikeViewHolder();
			viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.user_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.vipBadge = convertView.findViewById(R.id.vip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LikeViewHolder) convertView.getTag();
		}
		UserBean userBean = userList.get(position);
		AppImageLoader.getInstance().loadSmallImage(viewHolder.avatar, userBean.getAvatar());
		viewHolder.name.setText(userBean.getUsername());
		// TextUtils.equals treats a null vip as not equal, so only the exact string "1" counts as
		// VIP.
		if (TextUtils.equals("1", userBean.getVip())) {
			viewHolder.vipBadge.setVisibility(View.VISIBLE);
			// AppConfig2.isDayMode chooses between the day and night colour resources.
			if (AppConfig2.isDayMode){
				viewHolder.name.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_day));
			} else {
				viewHolder.name.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_night));
			}
		} else{
			viewHolder.vipBadge.setVisibility(View.GONE);
			if (AppConfig2.isDayMode){
				viewHolder.name.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_2_day));
			} else{
				viewHolder.name.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_2_night));
			}
		}
		return convertView;
	}

	/**
	 * Cached child views of one zan_me_item row.
	 */
	class LikeViewHolder{
		CircleImageView avatar;
		TextView name;
		View vipBadge;
	}
}
