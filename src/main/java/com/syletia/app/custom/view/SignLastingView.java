/*
 * Rebuilds a row of equal-width day cells from a sign-in list. Each cell shows its date and is
 * marked selected when that day is signed, so the background drawable can style signed days
 * differently.
 */
package com.syletia.app.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.bean.infor.SignLasting;

import java.util.List;

/**
 * 连续签到：每天一格，显示日期，已签到的格子选中
 */
public class SignLastingView extends LinearLayout {

    public SignLastingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * null 时清空
     */
    public void setSignList(List<SignLasting> signList) {
        // Old cells are removed first, so each call replaces the row instead of appending to it; a
        // null list leaves the row empty.
        removeAllViews();
        if (signList == null) {
            return;
        }
        for (SignLasting sign : signList) {
            TextView day = new TextView(getContext());
            day.setGravity(Gravity.CENTER);
            day.setText(sign.getDate());
            day.setBackgroundResource(R.drawable.sign_day_bg);
            // The selected state is what the background drawable can react to for signed days.
            day.setSelected(sign.getIsSign());
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
