/*
 * Renders a toggle button for a user's blacklist state. Setting a tag that implements IDefriend
 * binds that item and sets the label and selected state from it. A click passes the item and this
 * view to BlacklistManager to toggle the state.
 */
package com.syletia.app.view.user.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.app.utils.util.view.DrawableLeftTextCenterTextView;
import com.syletia.app.R;
import com.syletia.app.bean.interactive.IDefriend;
import com.syletia.app.helper.BlacklistManager;

public class DefriendView extends DrawableLeftTextCenterTextView implements
        View.OnClickListener {

    /**
     * Holds the item bound by the last IDefriend tag; while it is null, clicks do nothing.
     */
    private IDefriend      defriend;

    public DefriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DefriendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefriendView(Context context) {
        this(context, null);
    }

    private void initView() {
        // getDimension already returns pixels, so the size is applied in pixel units and not
        // scaled a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size11));
        setBackgroundResource(R.drawable.attention_fans_btn_bg);
        setTextColor(getResources().getColorStateList(R.color.gray_to_green));
        setGravity(Gravity.CENTER);
        int padding = (int) getResources().getDimension(R.dimen.common_space5);
        setPadding(0, padding, 0, padding);
    }

    @Override
    public void setTag(Object obj) {
        super.setTag(obj);
        // A null or non-IDefriend tag leaves any earlier item bound, and the label below is then
        // refreshed from that earlier item.
        if (obj != null && obj instanceof IDefriend) {
            defriend = (IDefriend) obj;
            setOnClickListener(this);
        }

        // refresh text
        if (defriend != null) {
            updateBlacklistState(defriend.getIInBlacklist());
        }
    }

    /**
     * 设置是否在黑名单的状态
     * 
     * @param b 是否在黑名单
     */
    public void updateBlacklistState(boolean b) {
        if (b) {
            // The selected flag and the label always change together, so state-list resources and
            // the text stay in step.
            setSelected(true);
            setText(getResources().getString(R.string.common_inBlacklist));
        }
        else {
            setSelected(false);
            setText(getResources().getString(R.string.common_unBlacklist));
        }
    }

    @Override
    public void onClick(View v) {
        if (defriend == null) {
            return;
        }
        // The listener is registered only on this view, in setTag, so the cast of v yields this
        // view when the click comes from that registration.
        BlacklistManager.getInstance().toggleBlacklist(v.getContext(), defriend, (DefriendView) v);
    }
}
