package com.syletia.bean;

/**
 * 提现记录
 */
public class CashRecoredEntity {
	/**
	 * Kept as the received string. No numeric parsing or validation happens here.
	 */
	public String money;
	//成功或失败
	public String status;
	//时间
	public String time;
	//类型 微信或支付宝
	public String pattern;
}
