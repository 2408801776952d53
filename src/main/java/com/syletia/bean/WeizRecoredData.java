/*
 * Public string fields only, left null unless set; datetime is never parsed here.
 */
package com.syletia.bean;

/**
 * 提现记录的一条：时间（yyyy-MM-dd HH:mm:ss）、提现方式、金额、状态
 */
public class WeizRecoredData {
    public String datetime;
    public String type;
    public String cash;
    public String status;
}
