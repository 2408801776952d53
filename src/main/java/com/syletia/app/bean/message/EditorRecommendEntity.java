/*
 * Holds one recommended article's id, title, type code and thumbnail address, all read-only
 * strings with no setters.
 */
package com.syletia.app.bean.message;


/**
 * 小编推荐里的一篇文章
 */
public class EditorRecommendEntity {
    private String articleId;
    private String articleTitle;
    private String articleType;
    private String articleThumb;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getArticleThumb() {
        return articleThumb;
    }
}
