/*
 * Adds the ranking page as data to the inherited error and msg; data is null if the reply omits
 * it.
 */
package com.syletia.bean;

/**
 * 游戏排行接口（Game/rankingList）返回的最外层对象
 */
public class GameListBase extends HttpBaseResponseData {

    private GameListBean data;

    public GameListBean getData() {
        return data;
    }

    public void setData(GameListBean data) {
        this.data = data;
    }
}
