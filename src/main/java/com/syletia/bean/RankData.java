/*
 * Two public string fields, set directly or through the two-argument constructor; the no-argument
 * constructor leaves both null.
 */
package com.syletia.bean;

/**
 * 一个等级：升到该等级所需的积分 rank_score 和等级名 rank_name
 */
public class RankData {

    public String rank_score;
    public String rank_name;

    public RankData() {
    }

    public RankData(String rank_score, String rank_name) {
        this.rank_score = rank_score;
        this.rank_name = rank_name;
    }
}
