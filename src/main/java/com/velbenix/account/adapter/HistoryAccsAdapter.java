/*
 * Pager adapter for accounts used before: each page shows the avatar, the nickname or user id, and
 * the login type. A page is inflated fresh for each position, and the view itself is the key that
 * PagerAdapter uses. Only pages with a user id accept taps, which go to the listener.
 * loginTypeName turns login_type codes into labels and is also used by AssociationListActivity.
 */
package com.velbenix.account.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velbenix.account.R;
import com.velbenix.account.entity.AccountInformation;

import java.util.List;

/**
 * 历史登录帐号翻页：头像、昵称、登录方式；点击一页回调OnPageItemClickListener。
 * An account with no user id (the placeholder shown when there is no history) reads "暂无登录记录".
 */
public class HistoryAccsAdapter extends PagerAdapter {

    private final Context context;
    private final List<AccountInformation> accounts;
    /**
     * May stay null; taps are then ignored.
     */
    private OnPageItemClickListener itemClick;

    public HistoryAccsAdapter(Context context, List<AccountInformation> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    public void setItemClick(OnPageItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_account, container, false);
        AccountInformation account = accounts.get(position);
        TextView nameView = (TextView) view.findViewById(R.id.history_acc_name);
        TextView typeView = (TextView) view.findViewById(R.id.history_acc_type);
        ImageView avatarView = (ImageView) view.findViewById(R.id.history_acc_avatar);
        // An account with an empty user id gets the placeholder text and no click listener.
        if (TextUtils.isEmpty(account.user_id)) {
            nameView.setText("暂无登录记录");
            typeView.setText("");
        } else {
            nameView.setText(TextUtils.isEmpty(account.nick_name) ? account.user_id : account.nick_name);
            typeView.setText(loginTypeName(account.login_type));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.onClick(position, v);
                    }
                }
            });
        }
        // The default avatar is set first, so it stays when there is no avatar url. Glide also
        // uses it as the placeholder and on error.
        avatarView.setImageResource(R.drawable.title_nologin_user);
        if (!TextUtils.isEmpty(account.avatar_url)) {
            Glide.with(context).load(account.avatar_url)
                    .apply(new RequestOptions().placeholder(R.drawable.title_nologin_user).error(R.drawable.title_nologin_user).circleCrop())
                    .into(avatarView);
        }
        // The page has to be added to the container here; destroyItem removes the same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 登录方式名称
     */
    public static String loginTypeName(String loginType) {
        // Compares strings, so a null or unknown code falls through to "帐号登录": "3" gives "手机登录",
        // while null or "6" gives "帐号登录".
        if ("1".equals(loginType)) {
            return "QQ登录";
        } else if ("2".equals(loginType)) {
            return "微博登录";
        } else if ("3".equals(loginType)) {
            return "手机登录";
        } else if ("4".equals(loginType)) {
            return "微信登录";
        } else if ("5".equals(loginType)) {
            return "游客登录";
        }
        return "帐号登录";
    }
}
