/*
 * Mutable pair of a SysMsgData list and the DataCallback for it, letting both travel as one
 * object.
 */
package com.syletia.view.message.holder;

import com.syletia.bean.SysMsgData;
import com.syletia.view.message.data.MsgDataStore.DataCallback;

import java.util.List;

public class SysMsgHolder {
	/**
	 * Both fields stay null until their setters are called.
	 */
	private DataCallback<SysMsgData> callback;
	private List<SysMsgData> list;
	
	public DataCallback<SysMsgData> getOnFindSQLiteData() {
		return callback;
	}
	public void setOnFindSQLiteData(DataCallback<SysMsgData> callback) {
		this.callback = callback;
	}
	public List<SysMsgData> getList() {
		return list;
	}
	public void setList(List<SysMsgData> list) {
		this.list = list;
	}
}
