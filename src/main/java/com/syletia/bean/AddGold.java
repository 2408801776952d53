/*
 * Response to a reward request. It adds a data block with the gold and cash earned and the new
 * gold total, all kept as strings.
 */
package com.syletia.bean;

/**
 * 看完激励视频后的奖励（Mission/indexVideoGold、Mission/videoCash）：
 * {"error":0,"msg":"","data":{"gold":"..","gold_count":"..","cash":".."}}
 */
public class AddGold extends HttpBaseResponseData {

    private static final long serialVersionUID = 1L;

    private DataBean data;

    /**
     * True only when the inherited error code is 0.
     */
    public boolean noError() {
        return error == 0;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 本次得到的金币 */
        private String gold;
        /** 得到后的金币总数 */
        private String gold_count;
        /** 本次得到的现金 */
        private String cash;

        /**
         * The values are strings as received, so they must be parsed before any arithmetic.
         */
        public String getGold() {
            return gold;
        }

        public String getGold_count() {
            return gold_count;
        }

        public String getCash() {
            return cash;
        }
    }
}
