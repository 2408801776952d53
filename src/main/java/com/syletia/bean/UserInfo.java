/*
 * Joins the account SDK's AccountInformation with a MoreInfo extension block parsed from JSON, and
 * setUserInfo replaces both together. The id, nickname and avatar getters prefer non-empty
 * MoreInfo values and fall back to the account record. The other profile getters read MoreInfo
 * alone, and several of them map null or empty to a default. The profile setters write into
 * moreInfo, except setType, which writes login_type on the account record. moreInfo is never null,
 * but accountInformation can be null until setUserInfo or setType supplies one.
 */
package com.syletia.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velbenix.account.entity.AccountInformation;

import java.io.Serializable;

/**
 * 当前登录用户：帐号SDK的帐号信息加上扩展信息（帐号接口 mier_acc_detail 返回的 data）。
 * 扩展信息保存在 moreInfo 中，修改金币等字段时一并改写，SharePrefUtils.saveUserInfo 再把它存回帐号SDK。
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private AccountInformation accountInformation;
    private MoreInfo moreInfo = new MoreInfo();
    /**
     * These two flags are kept outside MoreInfo, so parsing backInfo in setUserInfo never touches
     * them.
     */
    private boolean isFlush;
    private boolean changeImg;

    /**
     * 扩展信息，JSON 键即字段名
     */
    public static class MoreInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String nickname;
        public String userImg;
        public String level;
        public String militaryRank;
        public String integral;
        public String gold;
        public String profit;
        public String vip;
        public String username_status;
        public String loginScore;
        public String loginGold;
        public String is_upgrade;
        /** 获得当前军衔的时间 */
        public String military_time;
        /**
         * May be null after parsing; getMyTask creates it on first access.
         */
        public MyTask myTask;
    }

    /**
     * 今日任务完成情况
     */
    public static class MyTask implements Serializable {
        private static final long serialVersionUID = 1L;
        public int share;
        public int yaoqing;

        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public int getYaoqing() {
            return yaoqing;
        }

        public void setYaoqing(int yaoqing) {
            this.yaoqing = yaoqing;
        }
    }

    /**
     * @param information 帐号SDK当前登录的帐号
     * @param backInfo    扩展信息 JSON；解析不了时只用帐号信息
     */
    public void setUserInfo(AccountInformation information, String backInfo) {
        this.accountInformation = information;
        MoreInfo info = null;
        // A null or empty backInfo skips parsing and ends with a fresh MoreInfo whose fields are
        // all null.
        if (!TextUtils.isEmpty(backInfo)) {
            try {
                // Malformed JSON throws here and is only logged, which leaves info null.
                info = JSON.parseObject(backInfo, MoreInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Earlier extension values are always discarded, even when parsing fails, so nothing from
        // a previous call carries over.
        moreInfo = info != null ? info : new MoreInfo();
    }

    public AccountInformation getAccountInformation() {
        return accountInformation;
    }

    public MoreInfo getMoreInfo() {
        return moreInfo;
    }

    public String getId() {
        // Example: a moreInfo.id of "" and an account user_id of null give "0", because
        // TextUtils.isEmpty treats "" the same as null.
        if (!TextUtils.isEmpty(moreInfo.id)) {
            return moreInfo.id;
        }
        return accountInformation != null && accountInformation.user_id != null ? accountInformation.user_id : "0";
    }

    public String getNickname() {
        if (!TextUtils.isEmpty(moreInfo.nickname)) {
            return moreInfo.nickname;
        }
        // Unlike getId, this can return null when the account exists but its nick_name is null.
        return accountInformation != null ? accountInformation.nick_name : "";
    }

    public void setNickname(String nickname) {
        moreInfo.nickname = nickname;
    }

    public String getUserImg() {
        if (!TextUtils.isEmpty(moreInfo.userImg)) {
            return moreInfo.userImg;
        }
        return accountInformation != null ? accountInformation.avatar_url : "";
    }

    public void setUserImg(String userImg) {
        moreInfo.userImg = userImg;
    }

    /**
     * 等级，没有时为 "1"（调用方按整数解析）
     */
    public String getLevel() {
        return TextUtils.isEmpty(moreInfo.level) ? "1" : moreInfo.level;
    }

    public void setLevel(String level) {
        moreInfo.level = level;
    }

    public void setMilitaryRank(String militaryRank) {
        moreInfo.militaryRank = militaryRank;
    }

    public String getIntegral() {
        return moreInfo.integral;
    }

    public void setIntegral(String integral) {
        moreInfo.integral = integral;
    }

    public String getGold() {
        // A null gold becomes "", but an empty gold passes through unchanged. profit, loginScore
        // and loginGold instead map both null and empty to "0".
        return moreInfo.gold == null ? "" : moreInfo.gold;
    }

    public void setGold(String gold) {
        moreInfo.gold = gold;
    }

    public String getProfit() {
        return TextUtils.isEmpty(moreInfo.profit) ? "0" : moreInfo.profit;
    }

    public String getVip() {
        return moreInfo.vip;
    }

    public boolean isVip() {
        // Only the exact string "1" counts, so null or "01" is not VIP.
        return "1".equals(moreInfo.vip);
    }

    public String getUsername_status() {
        return moreInfo.username_status;
    }

    public String getLoginScore() {
        return TextUtils.isEmpty(moreInfo.loginScore) ? "0" : moreInfo.loginScore;
    }

    public String getLoginGold() {
        return TextUtils.isEmpty(moreInfo.loginGold) ? "0" : moreInfo.loginGold;
    }

    public String getIs_upgrade() {
        // Only null maps to "0" here; an empty is_upgrade is returned as it is.
        return moreInfo.is_upgrade == null ? "0" : moreInfo.is_upgrade;
    }

    public void setIs_upgrade(String is_upgrade) {
        moreInfo.is_upgrade = is_upgrade;
    }

    public String getMilitary_time() {
        return moreInfo.military_time == null ? "" : moreInfo.military_time;
    }

    /**
     * 登录方式（帐号的 login_type）：0/5 本应用帐号，1 QQ，2 新浪，3 手机号，4 微信；未知时 -1
     */
    public int getType() {
        // Example: a login_type of "4" returns 4 and "abc" returns -1 through the catch. A missing
        // account or an empty type returns -1 before any parsing.
        if (accountInformation == null || TextUtils.isEmpty(accountInformation.login_type)) {
            return -1;
        }
        try {
            return Integer.parseInt(accountInformation.login_type);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setType(int type) {
        // Creates an account record so the type can be stored even before setUserInfo has supplied
        // one.
        if (accountInformation == null) {
            accountInformation = new AccountInformation();
        }
        accountInformation.login_type = String.valueOf(type);
    }

    /**
     * 登录帐号名
     */
    public String getUserName() {
        // Can return null when the account exists but its login_name is null.
        return accountInformation == null ? "" : accountInformation.login_name;
    }

    public MyTask getMyTask() {
        // Creates and stores the task record on first access, so changes made to the returned
        // object stay in moreInfo.
        if (moreInfo.myTask == null) {
            moreInfo.myTask = new MyTask();
        }
        return moreInfo.myTask;
    }

    public boolean isFlush() {
        return isFlush;
    }

    public void setIsFlush(boolean isFlush) {
        this.isFlush = isFlush;
    }

    public boolean isChangeImg() {
        return changeImg;
    }

    public void setChangeImg(boolean changeImg) {
        this.changeImg = changeImg;
    }
}
