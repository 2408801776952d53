package com.syletia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.SlideView;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.BaseMsgSummaryBizInfoData;
import com.syletia.bean.BaseMsgSummaryData;
import com.syletia.bean.FollowMineData;
import com.syletia.bean.NewSysMsgData;
import com.syletia.config.AppConfig2;
import com.syletia.db.DataCallback;
import com.syletia.view.message.MessageCenterManager;
import com.syletia.view.message.data.MsgDataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Message-center list adapter; each summary row is wrapped in a SlideView that reports slide
 * events to the listener passed in.
 */
public class MsgSummaryAdapter extends AppBaseAdapter<BaseMsgSummaryData>{
	
	/**
	 * Holds every SlideView this adapter has bound, each only once, in the order it was first
	 * bound.
	 */
	public List<SlideView> slideViews  = new ArrayList<SlideView>();
	private final SlideView.OnSlideListener slideListener;
	public MsgSummaryAdapter(List<BaseMsgSummaryData> list, Context context,SlideView.OnSlideListener slideListener) {
		super(list, context);
		this.slideListener = slideListener;
		slideViews.clear();
	}
	@Override
	public SlideView getItem(int position) {
		// Indexes the bound-view list, not the data list, so position n means the n-th view bound.
		return slideViews.get(position);
	}
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		// creatView only ever returns SlideView instances, which is what makes this cast hold for
		// a recycled convertView.
		SlideView slideV = (SlideView) convertView;
		ViewHolder holder;
		if(convertView == null){
			View iternView = inflater.inflate(R.layout.msg_cen_item, null);
			slideV = new SlideView(context);
			slideV.setContentView(iternView);
			holder = new ViewHolder(slideV);
			slideV.setOnSlideListener(slideListener);
			slideV.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		bindItem(slideV, holder, position);
		return slideV;
	}
	/**
	 * A failing getBizInfoEntity() leaves bizInfoData null, and the row is then bound without its
	 * text fields.
	 */
	private void bindItem(SlideView slideV, ViewHolder holder, final int position) {
		BaseMsgSummaryBizInfoData bizInfoData = null;
		try {
			bizInfoData = list.get(position).getBizInfoEntity();
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseMsgSummaryData summaryData = list.get(position);
		if (summaryData!=null && bizInfoData != null) {
			// the SlideView flag is cleared only for the my_msg service
			slideV.slideEnable = !"my_msg".equals(bizInfoData.service_domain);
		}
		
		// the no-sound icon is shown only for my_msg when the pull-IM setting is on
		try {
			if("my_msg".equals(summaryData.getBizInfoEntity().service_domain)){
				boolean isPullOpenIm = AppApplication.getApp().getAppConfigFile().getBoolean(AppConfig2.isPullImKey, false);
				if(isPullOpenIm){
					holder.noSoundView.setVisibility(View.VISIBLE);
				}else{
					holder.noSoundView.setVisibility(View.GONE);
				}
			}else{
				holder.noSoundView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs on every bind, so a recycled view does not carry over the previous row's slide
		// state.
		slideV.shrink();
		// Recycled views come back through here repeatedly; the contains check keeps the list free
		// of duplicates.
		if(!slideViews.contains(slideV)){
			slideViews.add(slideV);
		}
		
		if(bizInfoData != null) {
			loadSmallImage(bizInfoData.service_logo,holder.logoView);
			if (list.get(position).unread_count > 0) {
				holder.unreadCountView.setText(String.valueOf(list.get(position).unread_count));
				holder.unreadCountView.setVisibility(View.VISIBLE);
			} else {
				holder.unreadCountView.setVisibility(View.INVISIBLE);
			}
			holder.nameView.setText(bizInfoData.service_name);
			holder.timeView.setText(bizInfoData.update_time);
			holder.lastMsgView.setText(bizInfoData.last_msg);
			// The click handler reads the row index from this tag at click time, not from the
			// position parameter.
			holder.holderView.setTag(R.id.tag_first, position);
		}else{
			holder.layoutView.setVisibility(View.GONE);
		}

		holder.holderView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Integer position = (Integer)v.getTag(R.id.tag_first);
				BaseMsgSummaryData summaryData = list.get(position);
				BaseMsgSummaryBizInfoData bizInfoData = null;
				try {
					bizInfoData = summaryData.getBizInfoEntity();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bizInfoData==null) return;
				
				
				// The read status and last message id are saved before the cached messages for
				// that domain are deleted.
				MessageCenterManager.getInstance().saveMsgStatus(bizInfoData.service_domain, true);
				MessageCenterManager.getInstance().saveLastMsgId(bizInfoData.service_domain, bizInfoData.last_msg_id);
				
				if ("sys_msg".equals(bizInfoData.service_domain)) {
					MsgDataStore.getInstence().deleteSysMsgData();
				}else if("user_follow".equals(bizInfoData.service_domain)){
					new DataCallback<FollowMineData>(FollowMineData.class).deleteData();
				}else if ("user_sys_msg".equals(bizInfoData.service_domain)) {
					new DataCallback<NewSysMsgData>(NewSysMsgData.class).deleteData();
				}else if ("user_praise".equals(bizInfoData.service_domain)) {
					MsgDataStore.getInstence().deletePraiseMsg();
				}else if ("user_comment".equals(bizInfoData.service_domain)) {
					MsgDataStore.getInstence().deleteCommentMsg();
				}
				
				// intValue() selects List.remove(int), removing by index; passing the Integer
				// would call remove(Object) instead.
				list.remove(position.intValue());
				notifyDataSetChanged();
				MessageCenterManager.getInstance().callbackReadBiz(summaryData, bizInfoData.last_msg_id, null);
			}
		});
		
	}


	private class ViewHolder {
		private final View layoutView ;
		private final TextView unreadCountView;
		private final TextView nameView;
		private final TextView timeView;
		private final TextView lastMsgView;
		private final ImageView logoView;
		private final ImageView noSoundView;
		public ViewGroup holderView;
		public ViewHolder(View view) {
			layoutView = view.findViewById(R.id.mci_layout);
			unreadCountView = (TextView) view.findViewById(R.id.text_unread_count);
			nameView = (TextView) view.findViewById(R.id.text_service_name);
			timeView = (TextView) view.findViewById(R.id.text_last_msg_time);
			lastMsgView = (TextView) view.findViewById(R.id.text_last_msg);
			logoView = (ImageView) view.findViewById(R.id.img_service_logo);
			noSoundView = (ImageView) view.findViewById(R.id.img_no_sound);
			holderView = (ViewGroup) view.findViewById(R.id.holder);
		}
	}
}
