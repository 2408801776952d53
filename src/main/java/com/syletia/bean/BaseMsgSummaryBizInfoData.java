/*
 * Carries the service details of one message summary in public fields, which fastjson fills when
 * BaseMsgSummaryData.getBizInfoEntity parses its biz_info string. The private-message case uses
 * the subclass MsgSummaryBizInfoForPrivateMsg instead. The constants are fixed service_domain
 * strings.
 */
package com.syletia.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class BaseMsgSummaryBizInfoData implements Serializable {

	public static final String SERVICE_DO_MAIN_SYS = "sys_msg";
	public static final String SERVICE_DO_MAIN_SYS_COMMENT = "user_sys_msg";
	public static final String SERVICE_DO_MAIN_COM = "user_comment";
	public static final String SERVICE_DO_MAIN_PRA = "user_praise";
	public static final String SERVICE_DO_MY_MSG= "my_msg";
	public static final String SERVICE_DO_MAIN_FOLLOW= "user_follow";
	public static final String SERVICE_DO_MORE= "more";
	public static final String SERVICE_DO_MAIN_SHOP= "shop";
	public static final String SERVICE_DO_MAIN_GAME= "game";
	public static final String SERVICE_DO_MMAIN_JIANDAN= "jiandan";

	public String from_username;
	public String msg;
	public String msg_id;
	public String last_msg_id;
	public String last_msg;
	public String extend_url;
	public String extend_type;
	public String service_name;
	public String service_logo;
	public String service_desc;
	public int service_id;
	//1为用户管理 0为管理员
	public int is_verify;
	//认证名称
	public String verify_name;
	public String update_time;
	public String service_domain;
	/**
	 * Kept fixed so serialized instances stay readable across compatible changes to the field
	 * list.
	 */
	private static final long serialVersionUID = -1959995001303825089L;



	/**
	 * fastjson serializes the runtime class, so a parsed subclass instance also writes its extra
	 * fields.
	 */
	public String toJson() {
		return JSON.toJSONString(this);
	}
}
