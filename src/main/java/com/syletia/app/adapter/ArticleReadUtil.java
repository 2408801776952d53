/*
 * An app NewsListAdapter whose row inflater can be replaced with one passed in.
 */
package com.syletia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.syletia.app.bean.news.NewsEntity;

import java.util.List;

/**
 * 文章列表，同 NewsListAdapter；inflater 不为 null 时各行由它生成
 */
public class ArticleReadUtil extends NewsListAdapter {

    public ArticleReadUtil(List<NewsEntity> list, Context context, LayoutInflater inflater) {
        super(list, context);
        // With a null inflater, the one set up by the parent is kept.
        if (inflater != null) {
            this.inflater = inflater;
        }
    }
}
