/*
 * Comment screen for original-article details; it adds nothing to NewsCommentLayout and only
 * passes the activity and view group on to it.
 */
package com.syletia.view.news.original;

import android.app.Activity;

import com.syletia.view.news.customview.NewsCommentLayout;

import groupviewrolling.ArticleDetailsViewGroup;

/**
 * 原创文章详情的评论屏，与普通文章的评论屏相同
 */
public class NewsCommentOriginalLayout extends NewsCommentLayout {

    public NewsCommentOriginalLayout(Activity activity, ArticleDetailsViewGroup viewGroup) {
        super(activity, viewGroup);
    }
}
