/*
 * Response object that extends HttpBaseResponseData and nests GoodsBean for the data section, plus
 * one class for each kind of entry. The nested classes declare getters only, so their private
 * fields can be filled only from outside the class, such as by reflection. GoodsType returns fresh
 * empty objects for missing parts and GoodsDetail turns a null price into an empty string, while
 * the other getters may return null. ViewPagerImag reuses ShoppingMallNewBean's focus class, so
 * both versions share one focus type.
 */
package com.syletia.bean;

import java.util.ArrayList;

/**
 * 商城首页（旧版 Homepage/index）返回：{"error":0,"msg":"","data":{"cart_num":0,"focusList":[...],
 * "channelList":[...],"channels":[{"channel_info":{...},"head":{...},"list":[...]}]}}
 */
public class ShoppingMallBean extends HttpBaseResponseData {

    private GoodsBean data;

    public GoodsBean getData() {
        return data;
    }

    public void setData(GoodsBean data) {
        this.data = data;
    }

    public static class GoodsBean {
        /**
         * An int here but a string in ShoppingMallNewBean, so the two versions differ in type for
         * this count.
         */
        private int cart_num;
        /** 分区：标题、大图和商品格子 */
        private ArrayList<GoodsType> channels;
        /** 分类入口图 */
        private ArrayList<ClassificationGoods> channelList;
        /** 顶部焦点图 */
        private ArrayList<ViewPagerImag> focusList;

        public int getCart_num() {
            return cart_num;
        }

        public ArrayList<GoodsType> getChannels() {
            return channels;
        }

        public ArrayList<ClassificationGoods> getChannelList() {
            return channelList;
        }

        public ArrayList<ViewPagerImag> getFocusList() {
            return focusList;
        }
    }

    /** 一个分区 */
    public static class GoodsType {
        private ChannelInfo channel_info;
        private Head head;
        private ArrayList<GoodsDetail> list;

        public ChannelInfo getChannel_info() {
            // A missing part becomes a new empty ChannelInfo, so getTitle() can be chained without
            // a null check; it is not stored, so each call makes a new object and changes to it
            // are lost.
            return channel_info == null ? new ChannelInfo() : channel_info;
        }

        public Head getHead() {
            // Same fallback: a fresh Head whose id and extend_type are 0 and whose img_url is
            // null.
            return head == null ? new Head() : head;
        }

        public ArrayList<GoodsDetail> getList() {
            // A fresh empty list when missing, so a loop over it runs zero times; adding to that
            // list does not change this object.
            return list == null ? new ArrayList<GoodsDetail>() : list;
        }
    }

    /** 分区标题，"更多"打开分类 cat_id */
    public static class ChannelInfo {
        private String title;
        private String more_desc;
        private int cat_id;

        public String getTitle() {
            return title;
        }

        public String getMore_desc() {
            return more_desc;
        }

        public int getCat_id() {
            return cat_id;
        }
    }

    /** 分区大图 */
    public static class Head {
        private int id;
        private String img_url;
        private int extend_type;

        public int getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getExtend_type() {
            return extend_type;
        }
    }

    /** 分区里的一件商品 */
    public static class GoodsDetail {
        private int goods_id;
        private String goods_name;
        private String goods_price;
        private String market_price;
        private String pay_num;
        private String img_url;
        private int extend_type;

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            // Null becomes an empty string so the price can be shown as is; the other string
            // getters have no such fallback.
            return goods_price == null ? "" : goods_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getPay_num() {
            return pay_num;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getExtend_type() {
            return extend_type;
        }
    }

    /** 分类入口图 */
    public static class ClassificationGoods {
        private int id;
        private String img_url;
        private int extend_type;
        private String extend_url;

        public int getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getExtend_type() {
            return extend_type;
        }

        public String getExtend_url() {
            return extend_url;
        }
    }

    /**
     * 焦点图。与新版焦点图字段相同，banner 点击时按新版焦点图读取。
     */
    public static class ViewPagerImag extends ShoppingMallNewBean.DataBean.FocusListBean {
    }
}
