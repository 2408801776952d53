/*
 * Holds the data section of a share score result as six strings, each null until set, so counts
 * and flags are text that callers parse or compare as strings.
 */
package com.syletia.bean;

/**
 * 分享加分接口（score/share_*）返回的data：本次金币、金币与积分总数、等级、军衔、是否升级
 */
public class ShareResult {

    private String gold;
    private String gold_count;
    private String score_count;
    private String level;
    private String militaryRank;
    /**
     * A string, not a boolean: testing it means comparing text with equals, which also tolerates a
     * null value when the constant is on the left.
     */
    private String is_upgrade;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getGold_count() {
        return gold_count;
    }

    public void setGold_count(String gold_count) {
        this.gold_count = gold_count;
    }

    public String getScore_count() {
        return score_count;
    }

    public void setScore_count(String score_count) {
        this.score_count = score_count;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMilitaryRank() {
        return militaryRank;
    }

    public void setMilitaryRank(String militaryRank) {
        this.militaryRank = militaryRank;
    }

    public String getIs_upgrade() {
        return is_upgrade;
    }

    public void setIs_upgrade(String is_upgrade) {
        this.is_upgrade = is_upgrade;
    }
}
