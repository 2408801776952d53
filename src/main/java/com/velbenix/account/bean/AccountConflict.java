/*
 * Carries both sides of a binding conflict as two display records that have the same shape.
 * Callers read each account's text through the same getters. Every value is a String, including
 * numeric-looking ones such as score and gold.
 */
package com.velbenix.account.bean;

/**
 * 绑定时的帐号冲突：当前帐号（nowUserInfo）与已占用该手机号或第三方帐号的帐号（conUserInfo）
 */
public class AccountConflict {

    /**
     * These have no setters, so they stay null unless assigned reflectively, for example by a JSON
     * mapper.
     */
    private NowUserInfoDTO nowUserInfo;
    private ConUserInfoDTO conUserInfo;

    public NowUserInfoDTO getNowUserInfo() {
        return nowUserInfo;
    }

    public ConUserInfoDTO getConUserInfo() {
        return conUserInfo;
    }

    /**
     * Holds one account's display strings. ConUserInfoDTO adds nothing to it, so code written
     * against this type handles either side of the conflict.
     */
    public static class NowUserInfoDTO {

        private String avatar;
        private String nickname;
        private String militaryTime;
        private String score;
        private String gold;
        private String level_name;
        private String regdate;
        private String clashDesc;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMilitaryTime() {
            return militaryTime;
        }

        public String getScore() {
            return score;
        }

        public String getGold() {
            return gold;
        }

        public String getLevel_name() {
            return level_name;
        }

        public String getRegdate() {
            return regdate;
        }

        public String getClashDesc() {
            return clashDesc;
        }
    }

    /** The same fields as the current account's. */
    public static class ConUserInfoDTO extends NowUserInfoDTO {
    }
}
