/*
 * Pairs a date string with a sign flag; getIsSign is true only when the flag is exactly "1", and
 * null gives false.
 */
package com.syletia.app.bean.infor;

import android.text.TextUtils;

public class SignLasting {
    private String date;
    private String isSign;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean getIsSign() {
        return TextUtils.equals(isSign, "1");
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }
}
