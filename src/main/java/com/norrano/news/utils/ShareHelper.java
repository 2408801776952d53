/*
 * Holds the activity that is sharing in one static field.
 */
package com.norrano.news.utils;

import android.app.Activity;

/**
 * 正在分享的页面(分享由程序的 ShareUtils 完成)
 */
public class ShareHelper {

    public static Activity shareActivity;
}
