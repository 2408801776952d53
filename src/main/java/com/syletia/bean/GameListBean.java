/*
 * One ranking page holding two lists of the same GameList type, so top images and ranked rows
 * share one model.
 */
package com.syletia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏排行的一页：items 为排行条目，picList 为顶部图片位的游戏
 */
public class GameListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<GameList> items;
    /**
     * May be null when the reply has no picList, independently of items.
     */
    private List<GameList> picList;

    public List<GameList> getItems() {
        return items;
    }

    public void setItems(List<GameList> items) {
        this.items = items;
    }

    public List<GameList> getPicList() {
        return picList;
    }

    public void setPicList(List<GameList> picList) {
        this.picList = picList;
    }
}
