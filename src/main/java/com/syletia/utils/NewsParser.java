/*
 * Converts a news-list JSON reply into a NewsListEntity through Gson, with every failure folded
 * into a null result.
 */
package com.syletia.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.syletia.bean.NewsListEntity;

/**
 * 解析新闻列表接口（News/newslist 等）的返回。内容为空或不是合法 JSON 时返回 null。
 */
public class NewsParser {

    public static NewsListEntity parserNewsList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A new Gson is built on each call; any exception, not just a syntax error, is printed
            // and turned into null.
            return new Gson().fromJson(json, NewsListEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
