/*
 * Keeps a log of how long the user stays on pages in one preference string, and counts app
 * launches in another preference. A "start" entry records a timestamp held only in memory. Each
 * later key appends the milliseconds elapsed since that timestamp. Counting a launch clears the
 * log and turns recording back on, while cleanActivityTime can turn it off.
 */
package com.syletia.utils;

public class ActivityTimeTracker {

    private static ActivityTimeTracker instance;

    private long activityStartMillis;//进入页面要开始计时的时间
    private boolean activityTimeDisabled;

    private ActivityTimeTracker() {
    }

    public static ActivityTimeTracker getInstence() {
        if (instance == null) {
            instance = new ActivityTimeTracker();
        }
        return instance;
    }

    /**
     * 设置是否停止记录页面停留时间，并清空旧统计时间
     */
    public void cleanActivityTime(boolean s) {
        activityTimeDisabled = s;
        SharePrefUtils.saveSharePf("app_activity_time", "");
    }

    /**
     * 启动次数自增
     */
    public void addLunchTime() {
        SharePrefUtils.saveSharePf("app_lunch_times", getLunchTime() + 1);
        //清空时间记录
        cleanActivityTime(false);
    }

    public int getLunchTime() {
        return SharePrefUtils.getSharePf("app_lunch_times", 0);
    }

    /**
     * With a start at time T, a call with "home" 1500 ms later appends "_home:1500". If no start
     * has been recorded in this process, the start time is 0, so the appended value is the full
     * epoch time.
     */
    public void saveActivityTime(String key) {
        if (activityTimeDisabled) {
            return;
        }
        String preTime = getActivityTime();
        StringBuilder timeBuilder = new StringBuilder(preTime);
        if ("start".equals(key)) {
            activityStartMillis = System.currentTimeMillis();
            timeBuilder.append("start:")
                    .append(activityStartMillis);
        } else {
            timeBuilder.append("_")
                    .append(key)
                    .append(":")
                    .append((System.currentTimeMillis() - activityStartMillis));
        }
        SharePrefUtils.saveSharePf("app_activity_time", timeBuilder.toString());

    }

    public String getActivityTime() {
        return SharePrefUtils.getSharePf("app_activity_time", "");
    }


}
