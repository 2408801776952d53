/*
 * Callback a paged list uses to report the clicked page's position and view.
 */
package com.velbenix.account.adapter;

import android.view.View;

/**
 * 翻页列表中某一页被点击
 */
public interface OnPageItemClickListener {

    void onClick(int position, View view);
}
