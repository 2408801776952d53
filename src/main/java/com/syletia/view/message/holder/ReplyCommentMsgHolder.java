/*
 * Mutable pair of a ReplyCommentData list and its DataCallback, letting both travel as one object.
 */
package com.syletia.view.message.holder;

import com.syletia.bean.ReplyCommentData;
import com.syletia.view.message.data.MsgDataStore.DataCallback;

import java.util.List;

public class ReplyCommentMsgHolder {
	private DataCallback<ReplyCommentData> callback;
	private List<ReplyCommentData> list;
	
	/**
	 * The getter and setter use the OnFindSQLiteData name, but they read and write the callback
	 * field.
	 */
	public DataCallback<ReplyCommentData> getOnFindSQLiteData() {
		return callback;
	}
	public void setOnFindSQLiteData(DataCallback<ReplyCommentData> callback) {
		this.callback = callback;
	}
	public List<ReplyCommentData> getList() {
		return list;
	}
	public void setList(List<ReplyCommentData> list) {
		this.list = list;
	}
}
