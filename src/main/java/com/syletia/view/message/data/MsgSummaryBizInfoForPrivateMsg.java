/*
 * Extra fields for a private message summary, holding the sender's id, name and avatar plus the
 * user group and its logo.
 */
package com.syletia.view.message.data;

import com.syletia.bean.BaseMsgSummaryBizInfoData;

/**
 * 私密消息BizInfo
 */
public class MsgSummaryBizInfoForPrivateMsg extends BaseMsgSummaryBizInfoData {
	public String from_uid;
	public String from_username; 
	public String from_user_avatar;
	public String user_group;
	public String user_group_logo;
}
