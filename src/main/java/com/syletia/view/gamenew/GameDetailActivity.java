/*
 * Variant of the game details page that starts from an article id and fills the page from a server
 * request. readGame builds a placeholder game holding only that id, so the parent first shows a
 * bare page; requestDetail then posts the id and passes the parsed game to showGame, which
 * replaces the placeholder and refreshes the download button. Parse failures and network errors
 * end in a toast and leave the placeholder.
 */
package com.syletia.view.gamenew;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.syletia.bean.GameList;
import com.syletia.callback.HttpCallback;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.game.GameDetailsActivity;

import org.json.JSONObject;

/**
 * 资讯里的游戏（is_game_detail）：按 extra "parameter1"（游戏文章 id）从 news/gameDetail
 * 取游戏资料后显示，下载、安装同游戏详情页
 */
public class GameDetailActivity extends GameDetailsActivity {

    private static final String GAME_DETAIL_URL = "http://news.example/news/gameDetail";

    private String articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent closes the page when readGame returns null, and then no request is made.
        if (!isFinishing()) {
            requestDetail();
        }
    }

    @Override
    protected GameList readGame() {
        articleId = getIntent().getStringExtra("parameter1");
        // An empty id returns null, which makes the parent finish.
        if (TextUtils.isEmpty(articleId)) {
            return null;
        }
        GameList game = new GameList();
        game.setId(articleId);
        return game;
    }

    private void requestDetail() {
        ApiParams params = new ApiParams();
        params.addBodyParameter("articleId", articleId);
        String sourceType = getIntent().getStringExtra("parameter2");
        // A missing source type is sent as an empty value rather than left out.
        params.addBodyParameter("sourceType", sourceType == null ? "" : sourceType);
        new HttpManager().post(params, GAME_DETAIL_URL, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                GameList game = parseGame(result);
                if (game == null) {
                    ToastUtils.makeText("游戏信息获取失败");
                } else {
                    showGame(game);
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                ToastUtils.makeText("没有可用网络");
            }
        });
    }

    /**
     * {"error":0,"msg":"","data":{appIcon,appName,articleId,articleTitle,downloadNum,downloadUrl,
     * packageName,plotImg,videoContent,...}}
     */
    private GameList parseGame(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // A missing error field defaults to 1, so only an explicit 0 counts as success.
            if (object.optInt("error", 1) != 0) {
                return null;
            }
            JSONObject data = object.optJSONObject("data");
            if (data == null) {
                return null;
            }
            GameList game = new GameList();
            // The response's article id is preferred, falling back to the requested one.
            game.setId(data.optString("articleId", articleId));
            String name = data.optString("appName", "");
            // An empty app name falls back to the article title.
            game.setName(TextUtils.isEmpty(name) ? data.optString("articleTitle", "") : name);
            game.setIconUrl(data.optString("appIcon", null));
            game.setLargeIcon(data.optString("plotImg", null));
            game.setDownloadUrl(data.optString("downloadUrl", null));
            game.setPackageName(data.optString("packageName", null));
            game.setDownloadNum(data.optString("downloadNum", null));
            String content = data.optString("videoContent", "");
            // HTML in the content is reduced to plain text and trimmed; without content the
            // article title serves as the description.
            game.setMsg(TextUtils.isEmpty(content) ? data.optString("articleTitle", "") : Html.fromHtml(content).toString().trim());
            return game;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
