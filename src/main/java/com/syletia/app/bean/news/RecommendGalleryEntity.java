/*
 * Holds the id, title and thumbnail address of one other gallery: enough to show a tile and open
 * that gallery by its id.
 */
package com.syletia.app.bean.news;


/**
 * 图集末尾推荐的另一个图集
 */
public class RecommendGalleryEntity {
    private String articleId;
    private String articleTitle;
    private String articleThumb;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleThumb() {
        return articleThumb;
    }
}
