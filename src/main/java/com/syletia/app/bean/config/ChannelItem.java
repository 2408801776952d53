/*
 * Serializable description of one channel entry with an id, name, order, selection state and type
 * id, exposed both as public fields and through accessors.
 */
package com.syletia.app.bean.config;

import java.io.Serializable;

public class ChannelItem implements Serializable {

	public ChannelItem() {
	}

	public ChannelItem(String id, String name, int orderId,int selected, String typeid) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
		this.typeid = typeid;
	}


	public String id;
	public String name;
	public Integer orderId;
	public Integer selected;
	public String typeid;


	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Unboxes orderId, so it throws NullPointerException if the field is still null, as it is
	 * after the no-argument constructor when setOrderId has not run.
	 */
	public int getOrderId() {
		return orderId.intValue();
	}

	public Integer getSelected() {
		return selected;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderId(int orderId) {
		this.orderId = Integer.valueOf(orderId);
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
}
