/*
 * Plain holder for one video_ad row: the row id assigned on insert and the news id.
 */
package com.syletia.room.bean;

/**
 * 看过激励视频、已解锁的视频新闻：id 自增，newsId 为新闻 id
 */
public class VideoAd {

    private int id;
    private int newsId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }
}
