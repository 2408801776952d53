/*
 * Adds only its own serialVersionUID; every field comes from SysMsgData.
 */
package com.syletia.bean;

/**
 * 用户系统通知（user_sys_msg）列表里的一条；本地缓存表，进入该服务时清空
 */
public class NewSysMsgData extends SysMsgData {

    private static final long serialVersionUID = 1L;
}
