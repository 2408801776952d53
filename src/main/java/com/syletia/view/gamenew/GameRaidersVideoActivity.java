/*
 * Opens a video game guide in the video article details page by translating its extras.
 */
package com.syletia.view.gamenew;

import android.os.Bundle;
import android.text.TextUtils;

import com.syletia.view.news.activity.DetailsVideoActivity;

/**
 * 游戏攻略（视频）：extra "parameter1" 为攻略文章 id，按文章详情显示
 */
public class GameRaidersVideoActivity extends DetailsVideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String articleId = getIntent().getStringExtra("parameter1");
        // Rewrites the extras ahead of super.onCreate, moving the guide id into newsid and putting
        // the "gameRaiders" marker into parameter1; skipped when newsid is already set.
        if (!TextUtils.isEmpty(articleId) && TextUtils.isEmpty(getIntent().getStringExtra("newsid"))) {
            getIntent().putExtra("newsid", articleId);
            getIntent().putExtra("parameter1", "gameRaiders");
        }
        super.onCreate(savedInstanceState);
    }
}
