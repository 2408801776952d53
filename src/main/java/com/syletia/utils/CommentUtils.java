/*
 * Cleans comment lists in place before they reach the comment adapter. One pass drops blank
 * entries at every reply depth; the other drops entries of a freshly loaded page that the adapter
 * already shows.
 */
package com.syletia.utils;

import android.text.TextUtils;

import com.syletia.adapter.NewsCommentAdapter;
import com.syletia.bean.Comment;
import com.syletia.bean.NewsCommentData;

import java.util.Iterator;
import java.util.List;

/**
 * 评论列表的整理
 */
public class CommentUtils {

    /**
     * 去掉空项和没有内容的评论（回复同样处理）
     */
    public static void selectComment(List<Comment> comments) {
        if (comments == null) {
            return;
        }
        Iterator<Comment> iterator = comments.iterator();
        while (iterator.hasNext()) {
            Comment comment = iterator.next();
            // An entry with empty text survives only when it carries a native ad, so ad slots are
            // kept while null or textless comments are removed.
            if (comment == null || (comment.getNativeAd() == null && TextUtils.isEmpty(comment.getContent()))) {
                iterator.remove();
                continue;
            }
            if (comment.getReplys() != null) {
                selectComment(comment.getReplys());
            }
        }
    }

    /**
     * 加载下一页时，去掉已经显示过的评论（如刚发表的自己的评论）
     */
    public static void deleteRepeatComment(NewsCommentAdapter adapter, NewsCommentData data) {
        if (adapter == null || data == null || data.getCommentList() == null) {
            return;
        }
        Iterator<Comment> iterator = data.getCommentList().iterator();
        while (iterator.hasNext()) {
            Comment comment = iterator.next();
            // An id of 0 is never matched, so comments without an id are always kept.
            if (comment.getCommentId() != 0 && adapter.containsComment(comment.getCommentId())) {
                iterator.remove();
            }
        }
    }
}
