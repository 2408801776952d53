/*
 * A channel with a numeric id, a name and an optional web address. It implements Serializable.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 一个新闻频道：id 是 News/newslist 的 channel 参数。id 7 为图集，9 为游戏中心，
 * 10 为网页频道（extend_url），其它为新闻列表。
 */
public class ChannelItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ChannelManage matches channels by this id alone, so two items with the same id count as the
     * same channel.
     */
    private int id;
    private String name;
    private String extend_url;

    /**
     * Gson uses this no-argument constructor when ChannelManage reads the stored channels.
     */
    public ChannelItem() {
    }

    public ChannelItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtend_url() {
        return extend_url;
    }

    public void setExtend_url(String extend_url) {
        this.extend_url = extend_url;
    }
}
