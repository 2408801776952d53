/*
 * Message centre summary reply with public fields; it declares its own error, msg and data rather
 * than extending HttpBaseResponseData.
 */
package com.syletia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息中心汇总（message_index）：{"data":{"user_services":[BaseMsgSummaryData]}}
 */
public class MsgCenterSummaryData implements Serializable {

    private static final long serialVersionUID = 1L;

    public int error;
    public String msg;
    public Data data;

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Null if the reply has no user_services array.
         */
        public List<BaseMsgSummaryData> user_services;
    }
}
