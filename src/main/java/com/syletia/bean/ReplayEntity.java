/*
 * Extends HttpBaseResponseData with a ReplayData payload, whose single list holds ReplyCommentData
 * items.
 */
package com.syletia.bean;

import java.util.List;

/**
 * comment_chat 的返回：{"error":0,"data":{"comment_data":[...]}}
 */
public class ReplayEntity extends HttpBaseResponseData {

    private static final long serialVersionUID = 1L;

    private ReplayData data;

    public ReplayData getData() {
        return data;
    }

    public void setData(ReplayData data) {
        this.data = data;
    }

    /**
     * Static nested, so it is created without an outer instance; comment_data stays null until
     * set, so check it before iterating.
     */
    public static class ReplayData {

        private List<ReplyCommentData> comment_data;

        public List<ReplyCommentData> getComment_data() {
            return comment_data;
        }

        public void setComment_data(List<ReplyCommentData> comment_data) {
            this.comment_data = comment_data;
        }
    }
}
