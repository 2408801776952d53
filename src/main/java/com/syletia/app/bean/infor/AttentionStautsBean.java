/*
 * Holds an attention status string whose getter falls back to "1" when null or empty.
 */
package com.syletia.app.bean.infor;

import android.text.TextUtils;

public class AttentionStautsBean {
    private String status;

    public String getStatus() {
        return TextUtils.isEmpty(status) ? "1" : status;

    }

    public void setStatus(String status) {
        this.status = status;
    }
}
