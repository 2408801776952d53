/*
 * Holds a user's task and rank progress: exploit and pay totals, daily amounts and caps, rank
 * names and icons, sign-in history, reward amounts and several progress counters. Comment, share
 * and invite counters arrive as "done/required" text. The three state getters test them through
 * isFlag, and each writes its result into the shared flag field. Each flag string becomes a
 * boolean by its own rule, and many string getters substitute "0" for missing values. The long
 * constructor fills only the first twenty-four fields, and the rest need setters.
 */
package com.syletia.app.bean.infor;

import android.text.TextUtils;

import com.app.utils.util.NumberUtil;

import java.util.List;

public class UserTask {
    private String shareNum;
    private String level;
    private String militaryExploit;
    private String militarPay;
    private String mobileBind;
    private String dayPay;
    private String dayExploit;
    private String isLevelUp;
    private String rankName;
    private String nextRankName;
    private String rankIcon;
    private String nextRankIcon;
    private String militaryExploitDiff;
    /**
     * Compared as a whole against "0/1" in getFirstLogin rather than split into parts.
     */
    private String firstLogin;
    //邀请人数/所需人数
    private String inviteNum;
    //微信公众号关注
    private String wxAttion;
    //每日签到
    private String signIn;
    //评论数量/所需数量
    private String commentNum;
    private String militaryDiff;
    private String rewardWx;
    private String rewardMobile;
    private String rewardSignSeven;
    private String rewardSignThirty;
    private String rewardInviteTen;

    private String signNotice;
    private String rewardUrl;
    private String fans;
    private String follows;
    private String signDays;
    /**
     * Per-day sign records; each SignLasting converts its own flag.
     */
    private List<SignLasting> signList;
    /**
     * Shared by getCommentState, getShareState and getInviteState. Each call overwrites it, so it
     * holds only the most recent of those results.
     */
    private boolean flag = false;
    private String dayPayMax;
    private String dayExploitMax;
    private String prevRankName;
    private String prevRankIcon;
    private String exchangeUrl;
    private String isEvaluated;

    public String getExchangeUrl() {
        return exchangeUrl;
    }

    public void setExchangeUrl(String exchangeUrl) {
        this.exchangeUrl = exchangeUrl;
    }

    /**
     * False for null, empty or "0"; any other text, such as "1" or "2", counts as evaluated.
     */
    public boolean getIsEvaluated() {
        return !TextUtils.isEmpty(isEvaluated) && !TextUtils.equals("0", isEvaluated);
    }

    public void setIsEvaluated(String isEvaluated) {
        this.isEvaluated = isEvaluated;
    }

    public String getSignNotice() {
        return signNotice;
    }

    public void setSignNotice(String signNotice) {
        this.signNotice = signNotice;
    }

    public String getRewardUrl() {
        return rewardUrl;
    }

    public void setRewardUrl(String rewardUrl) {
        this.rewardUrl = rewardUrl;
    }

    /**
     * Falls back to "0" for null or empty text, so a count can always be displayed.
     */
    public String getFans() {
        return TextUtils.isEmpty(fans) ? "0" : fans;

    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFollows() {
        return TextUtils.isEmpty(follows) ? "0" : follows;

    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    /**
     * Sign-day count, with the same null-or-empty fallback to "0".
     */
    public String getSignDays() {
        return TextUtils.isEmpty(signDays) ? "0" : signDays;

    }

    public void setSignDays(String signDays) {
        this.signDays = signDays;
    }

    public List<SignLasting> getSignList() {
        return signList;
    }

    public void setSignList(List<SignLasting> signList) {
        this.signList = signList;
    }

    /**
     * Only null falls back to "0". An empty string is returned unchanged, unlike getFans and the
     * reward getters.
     */
    public String getDayPayMax() {
        return dayPayMax == null ? "0" : dayPayMax;
    }

    public void setDayPayMax(String dayPayMax) {
        this.dayPayMax = dayPayMax;
    }

    /**
     * Same null-only fallback as getDayPayMax.
     */
    public String getDayExploitMax() {
        return dayExploitMax == null ? "0" : dayExploitMax;
    }

    public void setDayExploitMax(String dayExploitMax) {
        this.dayExploitMax = dayExploitMax;
    }

    /**
     * Same null-or-empty fallback to "0" as the other reward getters below.
     */
    public String getRewardWx() {
        return TextUtils.isEmpty(rewardWx) ? "0" : rewardWx;

    }

    public void setRewardWx(String rewardWx) {
        this.rewardWx = rewardWx;
    }

    public String getRewardMobile() {
        return TextUtils.isEmpty(rewardMobile) ? "0" : rewardMobile;

    }

    public void setRewardMobile(String rewardMobile) {
        this.rewardMobile = rewardMobile;
    }

    public String getRewardSignSeven() {
        return TextUtils.isEmpty(rewardSignSeven) ? "0" : rewardSignSeven;

    }

    public void setRewardSignSeven(String rewardSignSeven) {
        this.rewardSignSeven = rewardSignSeven;
    }

    public String getRewardSignThirty() {
        return TextUtils.isEmpty(rewardSignThirty) ? "0" : rewardSignThirty;

    }

    public void setRewardSignThirty(String rewardSignThirty) {
        this.rewardSignThirty = rewardSignThirty;
    }

    public String getRewardInviteTen() {
        return TextUtils.isEmpty(rewardInviteTen) ? "0" : rewardInviteTen;

    }

    public void setRewardInviteTen(String rewardInviteTen) {
        this.rewardInviteTen = rewardInviteTen;
    }

    public UserTask() {
    }

    /**
     * Leaves these fields null until their setters run: signNotice, rewardUrl, fans, follows,
     * signDays, signList, the daily maximums, the previous rank fields, exchangeUrl and
     * isEvaluated.
     */
    public UserTask(String shareNum, String level, String militaryExploit, String militarPay, String mobileBind, String dayPay, String dayExploit, String isLevelUp, String rankName, String nextRankName, String rankIcon, String nextRankIcon, String militaryExploitDiff, String firstLogin, String inviteNum, String wxAttion, String signIn, String commentNum, String militaryDiff, String rewardWx, String rewardMobile, String rewardSignSeven, String rewardSignThirty, String rewardInviteTen) {
        this.shareNum = shareNum;
        this.level = level;
        this.militaryExploit = militaryExploit;
        this.militarPay = militarPay;
        this.mobileBind = mobileBind;
        this.dayPay = dayPay;
        this.dayExploit = dayExploit;
        this.isLevelUp = isLevelUp;
        this.rankName = rankName;
        this.nextRankName = nextRankName;
        this.rankIcon = rankIcon;
        this.nextRankIcon = nextRankIcon;
        this.militaryExploitDiff = militaryExploitDiff;
        this.firstLogin = firstLogin;
        this.inviteNum = inviteNum;
        this.wxAttion = wxAttion;
        this.signIn = signIn;
        this.commentNum = commentNum;
        this.militaryDiff = militaryDiff;
        this.rewardWx = rewardWx;
        this.rewardMobile = rewardMobile;
        this.rewardSignSeven = rewardSignSeven;
        this.rewardSignThirty = rewardSignThirty;
        this.rewardInviteTen = rewardInviteTen;
    }

    /**
     * Tests commentNum through isFlag with 5 passed as taskNum. For example, "3/5" gives false and
     * "5/5" gives true when the parts read as those numbers.
     */
    public boolean getCommentState() {
        flag = isFlag(getCommentNum(), flag, 5);
        return flag;
    }

    /**
     * Applies the same test to shareNum, also with 5 as taskNum.
     */
    public boolean getShareState() {
        flag = isFlag(getShareNum(), flag, 5);
        return flag;
    }


    /**
     * Applies the test to inviteNum with 1 as taskNum, the only caller that passes a different
     * value.
     */
    public boolean getInviteState() {
        flag = isFlag(getInviteNum(), flag, 1);
        return flag;
    }

    // task has the form "done/required"; the flag argument does not affect the result
    private boolean isFlag(String task, boolean flag, int taskNum) {
        boolean done = false;
        // A null or empty counter skips the comparison, so done stays false and the task reads as
        // not done.
        if (task != null && !TextUtils.isEmpty(task)) {
            // The text must contain a "/". With none, taskStr has one element and reading index 1
            // throws ArrayIndexOutOfBoundsException.
            String[] taskStr = task.split("/");
            // Only the first two parts are used, so "2/5/9" compares 2 with 5.
            String s1 = taskStr[0];
            String s2 = taskStr[1];
            // Done means the done count is at least the required count. taskNum is passed to
            // NumberUtil.toInt with the required part, and 0 is passed with the done part.
            if (NumberUtil.toInt(s1, 0) >= NumberUtil.toInt(s2, taskNum)) {
                done = true;
            }
        }
        return done;
    }

    public String getMilitaryDiff() {
        return militaryDiff;
    }

    public void setMilitaryDiff(String militaryDiff) {
        this.militaryDiff = militaryDiff;
    }

    public String getRankIcon() {
        return rankIcon;
    }

    public void setRankIcon(String rankIcon) {
        this.rankIcon = rankIcon;
    }

    public String getNextRankIcon() {
        return nextRankIcon;
    }

    public void setNextRankIcon(String nextRankIcon) {
        this.nextRankIcon = nextRankIcon;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMilitaryExploit() {
        return militaryExploit;
    }

    public void setMilitaryExploit(String militaryExploit) {
        this.militaryExploit = militaryExploit;
    }

    public String getMilitarPay() {
        return militarPay;
    }

    public void setMilitarPay(String militarPay) {
        this.militarPay = militarPay;
    }

    /**
     * True unless the text is exactly "0", so a null value counts as bound.
     */
    public boolean getMobileBind() {
        return !TextUtils.equals("0", mobileBind);
    }

    public void setMobileBind(String mobileBind) {
        this.mobileBind = mobileBind;
    }

    public String getDayPay() {
        return dayPay;
    }

    public void setDayPay(String dayPay) {
        this.dayPay = dayPay;
    }

    public String getDayExploit() {
        return dayExploit;
    }

    public void setDayExploit(String dayExploit) {
        this.dayExploit = dayExploit;
    }

    /**
     * Same rule: anything other than exactly "0", null included, reports a level-up.
     */
    public boolean getIsLevelUp() {
        return !TextUtils.equals("0", isLevelUp);
    }

    public void setIsLevelUp(String isLevelUp) {
        this.isLevelUp = isLevelUp;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getNextRankName() {
        return nextRankName;
    }

    public void setNextRankName(String nextRankName) {
        this.nextRankName = nextRankName;
    }

    public String getMilitaryExploitDiff() {
        return militaryExploitDiff;
    }

    public void setMilitaryExploitDiff(String militaryExploitDiff) {
        this.militaryExploitDiff = militaryExploitDiff;
    }

    /**
     * True unless the text is exactly "0/1", so "1/1", null or any other value gives true.
     */
    public boolean getFirstLogin() {
        return !TextUtils.equals("0/1", firstLogin);
    }

    public void setFirstLogin(String firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(String inviteNum) {
        this.inviteNum = inviteNum;
    }

    /**
     * True unless the text is exactly "0", null included.
     */
    public boolean getWxAttion() {
        return !TextUtils.equals("0", wxAttion);
    }

    public void setWxAttion(String wxAttion) {
        this.wxAttion = wxAttion;
    }

    /**
     * Compared against "0/1" like getFirstLogin, so only that exact text reads as not signed in.
     */
    public boolean getSignIn() {
        return !TextUtils.equals("0/1", signIn);
    }

    public void setSignIn(String signIn) {
        this.signIn = signIn;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getPrevRankName() {
        return prevRankName;
    }

    public void setPrevRankName(String prevRankName) {
        this.prevRankName = prevRankName;
    }

    public String getPrevRankIcon() {
        return prevRankIcon;
    }

    public void setPrevRankIcon(String prevRankIcon) {
        this.prevRankIcon = prevRankIcon;
    }

}
