/*
 * Supplies an article body with a Handler, its NewsContent and a changeUI hook.
 */
package com.syletia.news.ui;

import android.os.Handler;

import com.syletia.bean.NewsContent;

/**
 * 正文对外的接口
 */
public interface NewsHost {
    Handler getHandler();
    NewsContent getNewsContent();
    void changeUI();
}
