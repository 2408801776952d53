/*
 * Phase reply with getters only on both levels, so its values come from code that writes fields
 * directly. Only the nested DataBean is marked Serializable, so the phase data rather than the
 * whole reply is what can be stored in a Bundle.
 */
package com.syletia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 夺宝期次（ego homepage/phase）：{"error":0,"msg":"","data":{...}}
 */
public class IndianaGetBean {

    private int error;
    private String msg;
    private DataBean data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * 一期夺宝：商品、期号、进度、开奖结果
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String phase_id;
        private String title;
        private String thumb;
        private String phase_sn;
        /** 总需人次 */
        private String need_num;
        /** 已参与人次 */
        private String join_num;
        /** 幸运号，未开奖时为空 */
        private String number;
        private String win_time;
        private String win_user;
        /** 参与记录 */
        private List<UserIndianaList> users;

        public String getPhase_id() {
            return phase_id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public String getPhase_sn() {
            return phase_sn;
        }

        /**
         * Both counts are strings: parse need_num and join_num to get what is left, e.g. 100 and
         * 37 leave 63, a progress of 37 percent.
         */
        public String getNeed_num() {
            return need_num;
        }

        public String getJoin_num() {
            return join_num;
        }

        /**
         * Test for null as well as empty before treating the phase as drawn.
         */
        public String getNumber() {
            return number;
        }

        public String getWin_time() {
            return win_time;
        }

        public String getWin_user() {
            return win_user;
        }

        /**
         * May be null when the reply has no users array.
         */
        public List<UserIndianaList> getUsers() {
            return users;
        }
    }
}
