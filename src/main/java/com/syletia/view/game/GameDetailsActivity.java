/*
 * Shows one game's details and keeps its download button in step with the shared
 * GameDialogManager. onCreate reads the game through readGame, which subclasses can override,
 * fills the views in showGame, and registers as a download listener that onDestroy removes. Each
 * download callback reaches showState only when its address matches the shown game, and showState
 * prefers the manager's live record over the fields stored on the game. Clicking the button
 * cancels a running download or opens the manager's dialog.
 */
package com.syletia.view.game;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.AppDownloadInfo;
import com.syletia.bean.GameList;
import com.syletia.utils.download.AppDownloadListener;
import com.syletia.utils.download.GameDialogManager;
import com.syletia.utils.okhttplib.util.AppFileUtils2;
import com.syletia.view.gamenew.GameCommentActivity;

/**
 * 游戏详情：大图、图标、名称、大小、简介，下载（安装、打开）按钮随下载进度更新；
 * 可写游戏点评。游戏来自 extra "game"（GameList）。
 */
public class GameDetailsActivity extends BaseActivity implements View.OnClickListener, AppDownloadListener {

    /**
     * Current game; it is replaced whenever showGame runs, so later state lookups and clicks use
     * the newest data.
     */
    private GameList game;
    private TextView downloadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_details);
        game = readGame();
        // Without a game nothing can be shown, so the activity closes before any view is bound or
        // the listener is registered.
        if (game == null) {
            finish();
            return;
        }
        downloadView = (TextView) findViewById(R.id.game_detail_download);
        downloadView.setOnClickListener(this);
        findViewById(R.id.game_detail_comment).setOnClickListener(this);
        showGame(game);
        GameDialogManager.getManager().addListener(this);
    }

    /**
     * 显示游戏资料和下载状态
     */
    protected void showGame(GameList game) {
        this.game = game;
        // A null or empty name falls back to the generic title.
        setTitleText(TextUtils.isEmpty(game.getName()) ? "游戏详情" : game.getName());

        ImageView bannerView = (ImageView) findViewById(R.id.game_detail_banner);
        ImageView iconView = (ImageView) findViewById(R.id.game_detail_icon);
        // The banner is hidden rather than left blank when there is no large image.
        if (!TextUtils.isEmpty(game.getLargeIcon())) {
            bannerView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(game.getLargeIcon(), bannerView);
        } else {
            bannerView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(game.getIconUrl())) {
            ImageLoader.getInstance().displayImage(game.getIconUrl(), iconView);
        }
        ((TextView) findViewById(R.id.game_detail_name)).setText(game.getName());
        ((TextView) findViewById(R.id.game_detail_size)).setText(TextUtils.isEmpty(game.getApkSize()) ? "" : "大小：" + game.getApkSize());
        ((TextView) findViewById(R.id.game_detail_msg)).setText(game.getMsg());
        // Commenting needs a game id, because the id is what GameCommentActivity receives; without
        // one the entry is hidden.
        findViewById(R.id.game_detail_comment).setVisibility(TextUtils.isEmpty(game.getId()) ? View.GONE : View.VISIBLE);

        showState();
    }

    /**
     * 要显示的游戏
     */
    protected GameList readGame() {
        return (GameList) getIntent().getSerializableExtra("game");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards the case where onCreate closed the page for lack of a game; otherwise the label
        // is refreshed, since installation is checked only when showState runs.
        if (game != null) {
            showState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameDialogManager.getManager().removeListener(this);
    }

    private void showState() {
        AppDownloadInfo info = GameDialogManager.getManager().getDownLoadInfo(game.getDownloadUrl());
        // The manager's record wins; the game's own state and progress are used only when the
        // manager has nothing for this address.
        int state = info == null ? game.getState() : info.getState();
        double progress = info == null ? game.getLoadProgress() : info.getLoadProgress();
        // Installation is checked on the device by package name and, when true, overrides any
        // download state in the label.
        GameRankAdapter.showState(downloadView, state, progress, AppFileUtils2.isinstall(this, game.getPackageName()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.game_detail_download) {
            AppDownloadInfo info = GameDialogManager.getManager().getDownLoadInfo(game.getDownloadUrl());
            // State is read live at click time: a running download is cancelled, and any other
            // state, including no record at all, opens the manager's dialog.
            if (info != null && info.getState() == GameDialogManager.STATE_LOADING) {
                GameDialogManager.getManager().cancelLoading(info);
            } else {
                GameDialogManager.getManager().showDialog(this, game);
            }
        } else if (id == R.id.game_detail_comment) {
            Intent intent = new Intent(this, GameCommentActivity.class);
            intent.putExtra("parameter1", game.getId());
            startActivity(intent);
        }
    }

    private void onDownloadChanged(AppDownloadInfo info) {
        // Listeners hear about every download, so events for other addresses, and null events, are
        // ignored.
        if (info != null && TextUtils.equals(info.getDownloadUrl(), game.getDownloadUrl())) {
            showState();
        }
    }

    @Override
    public void onStart(AppDownloadInfo info) {
        onDownloadChanged(info);
    }

    @Override
    public void onLoading(double progress, AppDownloadInfo info) {
        onDownloadChanged(info);
    }

    @Override
    public void onSuccess(AppDownloadInfo info) {
        onDownloadChanged(info);
    }

    @Override
    public void onError(AppDownloadInfo info) {
        onDownloadChanged(info);
    }

    @Override
    public void onCancle(AppDownloadInfo info) {
        onDownloadChanged(info);
    }
}
