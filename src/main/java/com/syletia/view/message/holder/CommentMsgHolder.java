/*
 * Mutable pair of a CommentMineData list and the DataCallback that goes with it, so both can be
 * passed around as one object.
 */
package com.syletia.view.message.holder;

import com.syletia.bean.CommentMineData;
import com.syletia.view.message.data.MsgDataStore.DataCallback;

import java.util.List;

public class CommentMsgHolder {
	/**
	 * Null until setOnFindSQLiteData is called.
	 */
	private DataCallback<CommentMineData> callback;
	private List<CommentMineData> list;
	
	public DataCallback<CommentMineData> getOnFindSQLiteData() {
		return callback;
	}
	public void setOnFindSQLiteData(DataCallback<CommentMineData> callback) {
		this.callback = callback;
	}
	public List<CommentMineData> getList() {
		return list;
	}
	public void setList(List<CommentMineData> list) {
		this.list = list;
	}
}
