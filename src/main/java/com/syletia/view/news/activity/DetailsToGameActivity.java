/*
 * Shows the game attached to a news item, and fills a missing game name and description from the
 * article's title and abstract.
 */
package com.syletia.view.news.activity;

import com.syletia.bean.GameList;
import com.syletia.bean.NewsEntity;
import com.syletia.view.game.GameDetailsActivity;

/**
 * 资讯列表里的应用（is_new_app，gotoType 0）：显示条目 "news" 所带游戏的详情
 */
public class DetailsToGameActivity extends GameDetailsActivity {

    @Override
    protected GameList readGame() {
        NewsEntity news = (NewsEntity) getIntent().getSerializableExtra("news");
        // Without such a game, the parent's own way of reading the game is used.
        if (news == null || news.getGameList() == null) {
            return super.readGame();
        }
        GameList game = news.getGameList();
        if (game.getName() == null) {
            game.setName(news.getTitle());
        }
        if (game.getMsg() == null) {
            game.setMsg(news.getNewsAbstract());
        }
        return game;
    }
}
