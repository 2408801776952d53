/*
 * Represents one message summary whose biz_info JSON string is parsed on demand into a typed
 * object, chosen by service_type.
 */
package com.syletia.bean;

import com.alibaba.fastjson.JSONObject;
import com.syletia.view.message.data.MsgSummaryBizInfoForPrivateMsg;

import java.io.Serializable;

public class BaseMsgSummaryData implements Serializable {

	private static final long serialVersionUID = 4260536636884133699L;

	public static final String SERVICE_TYPE_SYS = "service";
	public static final String SERVICE_TYPE_PRI = "private_msg";
	public String is_login;

	public String service_type;

	public String biz_info;

	public int unread_count = 0;

	private BaseMsgSummaryBizInfoData infoData;



	// 按 service_type 解析 biz_info，结果缓存
	public BaseMsgSummaryBizInfoData getBizInfoEntity()
			throws Exception {
		if (null != infoData) {
			return infoData;
		}
		// Any service_type other than the two constants leaves infoData null. A null result is not
		// cached, so each later call tries again, and parse errors propagate through the declared
		// Exception.
		if (SERVICE_TYPE_PRI.equals(service_type)) {
			infoData = JSONObject.parseObject(biz_info,
					MsgSummaryBizInfoForPrivateMsg.class);
		} else if (SERVICE_TYPE_SYS.equals(service_type)) {
			infoData = JSONObject.parseObject(biz_info,
					BaseMsgSummaryBizInfoData.class);
		}
		return infoData;
	}
}
