/*
 * Message-center list for the notice type; it passes "3" as the type to MsgCenterAdapter and uses
 * identical rows.
 */
package com.syletia.app.view.main.msgcenter.adapter;

import android.content.Context;

import com.syletia.app.bean.message.MsgList;

import java.util.List;

/**
 * 通知消息（类型 "3"）的列表，同 MsgCenterAdapter
 */
public class NoticeAdapter extends MsgCenterAdapter {

    public NoticeAdapter(List<MsgList> list, Context context) {
        super(list, context, "3");
    }
}
