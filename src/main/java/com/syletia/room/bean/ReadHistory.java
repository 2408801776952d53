/*
 * Plain holder for one read_history row: the row id assigned on insert and the stored history
 * text.
 */
package com.syletia.room.bean;

/**
 * 浏览历史的一行：id 自增，history 为新闻的 JSON
 */
public class ReadHistory {

    private int id;
    private String history;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
