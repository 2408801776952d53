/*
 * Lists users' purchase entries. An entry whose type is 1 becomes an empty TextView, and every
 * other entry becomes a row with purchase count, time, nickname and avatar. The adapter is also
 * the click listener for the avatar and name: creatView stores the entry on both views under
 * R.id.tag_goods, and onClick reads it back to open that user's home page, passing the user's id
 * and the current app user's id.
 */
package com.syletia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.UserIndianaList;
import com.syletia.customview.CircleImageView;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.view.user.homepage.OtherHomePageActivity;

import java.util.List;

public class IndianaUserAdapter extends AppBaseAdapter<UserIndianaList> implements View.OnClickListener {
    public IndianaUserAdapter(List<UserIndianaList> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep separate recycle pools, so a convertView handed to the inflated-row
        // branch always carries an IndianaViewHolder tag.
        return 2;
    }
    @Override
    public int getItemViewType(int position) {
        if (list.get(position).getType() == 1){
            return 0;
        }
        return 1;
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        // Type-1 entries get a fresh, empty TextView on each call and never reuse convertView.
        if (getItemViewType(position) == 0) {
            return new TextView(context);
        }
        final UserIndianaList indiana = list.get(position);
        IndianaViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.indiana_user_list_item, null);
            holder = new IndianaViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (IndianaViewHolder) convertView.getTag();
        }

        holder.payNum.setText(indiana.getBuy());
        holder.time.setText(indiana.getDatetime());
        holder.userName.setText(indiana.getNick_name());
        loadSmallImage(indiana.getAvatar(), holder.avatar, ImageOptionsUtils.getCirCleOptions());

        // The tag is reset on every bind, so a click on a recycled row opens the entry it shows
        // now rather than the one it was inflated for.
        holder.avatar.setTag(R.id.tag_goods,indiana);
        holder.userName.setTag(R.id.tag_goods,indiana);
        holder.avatar.setOnClickListener(this);
        holder.userName.setOnClickListener(this);
        return convertView;
    }

    private class IndianaViewHolder {
        private final TextView payNum;
        private final TextView userName;
        private final CircleImageView avatar;
        private final TextView time;
        public IndianaViewHolder(View view) {
            payNum = (TextView) view.findViewById(R.id.text_pay_num);
            userName = (TextView) view.findViewById(R.id.text_user_name);
            time = (TextView) view.findViewById(R.id.text_time);
            avatar = (CircleImageView) view.findViewById(R.id.img_user_img);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_user_img:
            case R.id.text_user_name://进入用户个人主页
                // Both ids fall through to the same code; the entry comes from the tag set in
                // creatView.
                UserIndianaList indianaList = (UserIndianaList) v.getTag(R.id.tag_goods);
                Intent intentUserPage = new Intent();
                intentUserPage.setClass(context,OtherHomePageActivity.class);
                intentUserPage.putExtra("intent_key_str_user_id",indianaList.getUser_id());
                intentUserPage.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getUserId_2());
                context.startActivity(intentUserPage);
                break;
        }
    }

}
