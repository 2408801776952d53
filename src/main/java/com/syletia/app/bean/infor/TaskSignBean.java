/*
 * Adds the consecutive sign-in day count and the reward, both kept as strings, to the fields
 * inherited from GetTaskBean.
 */
package com.syletia.app.bean.infor;


/**
 * 签到接口返回：是否完成任务，以及连续签到天数和奖励
 */
public class TaskSignBean extends GetTaskBean {
    private String continueSignDay;
    private String reward;

    public String getContinueSignDay() {
        return continueSignDay;
    }

    public String getReward() {
        return reward;
    }
}
