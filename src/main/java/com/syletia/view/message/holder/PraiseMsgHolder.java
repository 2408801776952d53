/*
 * Mutable pair of a PraiseData list and its DataCallback, letting both travel between callers as
 * one object.
 */
package com.syletia.view.message.holder;

import com.syletia.bean.PraiseData;
import com.syletia.view.message.data.MsgDataStore.DataCallback;

import java.util.List;

public class PraiseMsgHolder {
	private DataCallback<PraiseData> callback;
	/**
	 * Stored by reference: setList keeps the caller's list, not a copy.
	 */
	private List<PraiseData> list;
	
	public DataCallback<PraiseData> getOnFindSQLiteData() {
		return callback;
	}
	public void setOnFindSQLiteData(DataCallback<PraiseData> callback) {
		this.callback = callback;
	}
	public List<PraiseData> getList() {
		return list;
	}
	public void setList(List<PraiseData> list) {
		this.list = list;
	}
}
