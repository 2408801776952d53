/*
 * Serializable record of one item: string ids, names and prices, int counts and flag, and a
 * boolean check set through setCheck that defaults to false.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 购物车或订单里的一件商品（rec_id 为购物车记录）
 */
public class ShoppingCarEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * rec_id and goods_id are separate string keys, both null until set.
     */
    private String rec_id;
    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    private String xinghao;
    /**
     * Both prices are text, so a total needs parsing first, and either may be null.
     */
    private String goods_price;
    private String shop_price;
    /**
     * goods_number and goods_stock are ints, 0 until set; nothing here keeps goods_number at or
     * below goods_stock.
     */
    private int goods_number;
    private int goods_stock;
    /**
     * An int rather than a boolean, so callers compare it numerically.
     */
    private int is_comment;
    /**
     * Not tied to any other field; isCheck and setCheck are its boolean accessors, and a new item
     * starts unchecked.
     */
    private boolean check;

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getXinghao() {
        return xinghao;
    }

    public void setXinghao(String xinghao) {
        this.xinghao = xinghao;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(int goods_number) {
        this.goods_number = goods_number;
    }

    public int getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(int goods_stock) {
        this.goods_stock = goods_stock;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
