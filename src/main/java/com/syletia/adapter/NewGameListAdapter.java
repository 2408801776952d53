/*
 * Binds game center rows through GameRankAdapter.bindGame with no rank. An entry with a GameList
 * shows that game and the download button. An entry without one gets a GameList built from its
 * title, abstract and first picture, so the same layout shows it, with the download button hidden.
 */
package com.syletia.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.bean.GameList;
import com.syletia.bean.NewsEntity;
import com.syletia.view.game.GameRankAdapter;
import com.syletia.view.game.GameRowAdapter;

/**
 * 游戏中心列表（Game/index）：每条资讯带一个游戏，行同游戏排行的行（不显示名次）；
 * 没有游戏的条目只显示标题和摘要
 */
public class NewGameListAdapter extends GameRowAdapter<NewsEntity> {

    public NewGameListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected void bindRow(View convertView, int position) {
        NewsEntity entity = list.get(position);
        GameList game = entity.getGameList();
        View download = convertView.findViewById(R.id.game_item_download);
        if (game != null) {
            download.setVisibility(View.VISIBLE);
            GameRankAdapter.bindGame(convertView, game, null);
            // Runs after bindGame, so an unnamed game shows the news title instead.
            if (TextUtils.isEmpty(game.getName()) && !TextUtils.isEmpty(entity.getTitle())) {
                ((TextView) convertView.findViewById(R.id.game_item_name)).setText(entity.getTitle());
            }
        } else {
            // Built fresh on each bind and not stored on the entity.
            GameList plain = new GameList();
            plain.setName(entity.getTitle());
            plain.setMsg(entity.getNewsAbstract());
            if (entity.getPicList() != null && !entity.getPicList().isEmpty()) {
                plain.setIconUrl(entity.getPicList().get(0));
            }
            GameRankAdapter.bindGame(convertView, plain, null);
            convertView.setTag(null);
            download.setVisibility(View.GONE);
        }
    }
}
