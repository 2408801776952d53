/*
 * Public string fields only, with no defaults, so absent values stay null.
 */
package com.syletia.bean;

/**
 * 收益明细的一条：时间、来源、金额
 */
public class WeizProfitSource {
    public String time;
    public String source;
    public String cash;
}
