/*
 * Response object for the newer mall page that does not extend HttpBaseResponseData, so it
 * declares its own error, msg and data with setters. Each scalar field in it and its nested
 * classes is a String, including counts, ids and types, so callers compare and parse text.
 * FocusListBean is also the parent of ShoppingMallBean.ViewPagerImag, so a change to its fields
 * changes the older bean's focus entries too. ChannelListBean.getGoods_price is the one getter
 * with a fallback.
 */
package com.syletia.bean;

import java.util.List;

/**
 * 商城首页（新版）返回：{"error":"0","msg":"","data":{"cart_num":"2","focusList":[...],"channelList":[...]}}
 * error 按字符串比较，"1" 表示失败。
 */
public class ShoppingMallNewBean {

    /**
     * Text, so a check compares strings, e.g. "1".equals(getError()), which also avoids a
     * NullPointerException when error is missing.
     */
    private String error;
    private String msg;
    private DataBean data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /** 购物车商品数 */
        private String cart_num;
        /** 顶部焦点图 */
        private List<FocusListBean> focusList;
        /** 商品格子 */
        private List<ChannelListBean> channelList;

        public String getCart_num() {
            return cart_num;
        }

        public void setCart_num(String cart_num) {
            this.cart_num = cart_num;
        }

        public List<FocusListBean> getFocusList() {
            return focusList;
        }

        public void setFocusList(List<FocusListBean> focusList) {
            this.focusList = focusList;
        }

        public List<ChannelListBean> getChannelList() {
            return channelList;
        }

        public void setChannelList(List<ChannelListBean> channelList) {
            this.channelList = channelList;
        }

        /**
         * 焦点图：点击按 id / extend_type 打开商城页面。
         */
        public static class FocusListBean {
            /**
             * These fields are inherited by ShoppingMallBean.ViewPagerImag, so renaming or
             * retyping one affects both page versions.
             */
            private String id;
            private String img_url;
            /**
             * A string here and in ViewPagerImag, while the older Head, GoodsDetail and
             * ClassificationGoods use int, so values from the two sets compare only after
             * conversion.
             */
            private String extend_type;
            private String extend_url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getExtend_type() {
                return extend_type;
            }

            public void setExtend_type(String extend_type) {
                this.extend_type = extend_type;
            }

            public String getExtend_url() {
                return extend_url;
            }

            public void setExtend_url(String extend_url) {
                this.extend_url = extend_url;
            }
        }

        /**
         * 一件商品
         */
        public static class ChannelListBean {
            /**
             * A string here but an int in the older GoodsDetail, so ids from the two versions need
             * conversion before they can be compared.
             */
            private String goods_id;
            private String goods_name;
            private String goods_price;
            private String market_price;
            private String pay_num;
            private String img_url;
            private String extend_type;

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

            public String getGoods_price() {
                // Null becomes an empty string so the price can be shown directly; market_price
                // and the other getters return null when unset.
                return goods_price == null ? "" : goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getMarket_price() {
                return market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public String getPay_num() {
                return pay_num;
            }

            public void setPay_num(String pay_num) {
                this.pay_num = pay_num;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getExtend_type() {
                return extend_type;
            }

            public void setExtend_type(String extend_type) {
                this.extend_type = extend_type;
            }
        }
    }
}
