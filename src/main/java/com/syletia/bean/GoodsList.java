/*
 * Serializable shop item whose id, title, thumbnail and cost are all kept as strings and filled
 * through setters.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 金币商城的一件商品
 */
public class GoodsList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String thumb;
    /**
     * A string, so convert it before comparing with a balance: as text "100" sorts before "20".
     */
    private String integral;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
