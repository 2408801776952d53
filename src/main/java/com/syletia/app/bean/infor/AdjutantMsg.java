/*
 * Carries a single quote-evaluation text string with a plain getter and setter.
 */
package com.syletia.app.bean.infor;

public class AdjutantMsg
{
    /**
     * 军师评价
     */
    private String quoteInfo;

    public String getQuoteInfo()
    {
        return quoteInfo;
    }

    public void setQuoteInfo(String quoteInfo)
    {
        this.quoteInfo = quoteInfo;
    }
}
