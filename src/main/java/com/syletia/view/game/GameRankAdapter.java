/*
 * Fills game rows and maps download state to button text, for its own rank list and, through the
 * static methods, for other screens. bindRow passes a one-based rank when showRank is set;
 * bindGame tags each row with the game's download address, copies the manager's live state onto
 * the game and wires a button that cancels or starts a download. updateRow later uses that tag to
 * find a visible row and relabel its button from a download event.
 */
package com.syletia.view.game;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syletia.app.R;
import com.syletia.bean.AppDownloadInfo;
import com.syletia.bean.GameList;
import com.syletia.utils.download.GameDialogManager;
import com.syletia.utils.okhttplib.util.AppFileUtils2;

/**
 * 游戏排行列表：名次（showRank 时）、图标、名称、大小和简介、下载按钮；
 * 下载进度按行的 tag（下载地址）更新到对应的行
 */
public class GameRankAdapter extends GameRowAdapter<GameList> {

    private final boolean showRank;

    public GameRankAdapter(Context context, boolean showRank) {
        super(context);
        this.showRank = showRank;
    }

    @Override
    protected void bindRow(View row, int position) {
        // Positions are zero-based, so position 0 is shown as rank "1"; without showRank a null
        // rank hides the rank view.
        bindGame(row, list.get(position), showRank ? String.valueOf(position + 1) : null);
    }

    /**
     * 把一个游戏填进 item_game_rank 的行，行的 tag 设为下载地址
     */
    public static void bindGame(View row, final GameList game, String rank) {
        TextView rankView = (TextView) row.findViewById(R.id.game_item_rank);
        ImageView iconView = (ImageView) row.findViewById(R.id.game_item_icon);
        TextView nameView = (TextView) row.findViewById(R.id.game_item_name);
        TextView infoView = (TextView) row.findViewById(R.id.game_item_info);
        TextView downloadView = (TextView) row.findViewById(R.id.game_item_download);
        if (rank == null) {
            rankView.setVisibility(View.GONE);
        } else {
            rankView.setVisibility(View.VISIBLE);
            rankView.setText(rank);
        }
        nameView.setText(game.getName());
        // Size and message are joined by two spaces only when both exist, e.g. "25M" and "Fun"
        // give "25M  Fun", while a lone message gives just "Fun".
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(game.getApkSize())) {
            info.append(game.getApkSize());
        }
        if (!TextUtils.isEmpty(game.getMsg())) {
            if (info.length() > 0) {
                info.append("  ");
            }
            info.append(game.getMsg());
        }
        infoView.setText(info);
        // Small icon first, then the large image, then a bundled default, so a recycled row does
        // not keep another game's icon when neither URL exists.
        String icon = TextUtils.isEmpty(game.getIconUrl()) ? game.getLargeIcon() : game.getIconUrl();
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.getInstance().displayImage(icon, iconView);
        } else {
            iconView.setImageResource(R.drawable.game_icon_default);
        }
        // This tag is what updateRow searches for; rows of games sharing one address share a tag.
        row.setTag(game.getDownloadUrl());
        AppDownloadInfo info1 = GameDialogManager.getManager().getDownLoadInfo(game.getDownloadUrl());
        // Copying the manager's state onto the game keeps it on the object for later binds and for
        // the label below.
        if (info1 != null) {
            game.setState(info1.getState());
            game.setLoadProgress(info1.getLoadProgress());
        }
        showState(downloadView, game.getState(), game.getLoadProgress(),
                AppFileUtils2.isinstall(row.getContext(), game.getPackageName()));
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up again on each click rather than captured at bind time, so the action
                // matches the current download state.
                AppDownloadInfo loading = GameDialogManager.getManager().getDownLoadInfo(game.getDownloadUrl());
                if (loading != null && loading.getState() == GameDialogManager.STATE_LOADING) {
                    GameDialogManager.getManager().cancelLoading(loading);
                } else if (v.getContext() instanceof Activity) {
                    GameDialogManager.getManager().showDialog((Activity) v.getContext(), game);
                }
            }
        });
    }

    /**
     * 下载按钮的文字：打开 / 安装 / 百分比 / 继续 / 重试 / 下载
     */
    public static void showState(TextView downloadView, int state, double progress, boolean installed) {
        // Branch order sets priority: installed beats every download state, and STATE_SUCCESS and
        // STATE_INSTALLED both offer installing.
        if (installed) {
            downloadView.setText("打开");
        } else if (state == GameDialogManager.STATE_SUCCESS || state == GameDialogManager.STATE_INSTALLED) {
            downloadView.setText("安装");
        } else if (state == GameDialogManager.STATE_LOADING) {
            // Progress is truncated, not rounded: 57.9 shows as "57%".
            downloadView.setText((int) progress + "%");
        } else if (state == GameDialogManager.STATE_PAUSE) {
            downloadView.setText("继续");
        } else if (state == GameDialogManager.STATE_ERROR) {
            downloadView.setText("重试");
        } else {
            downloadView.setText("下载");
        }
    }

    /**
     * 按下载地址找到正在显示的行并刷新它的下载按钮
     */
    public static void updateRow(PullToRefreshListView listView, AppDownloadInfo info) {
        // Events without a list or an address cannot be matched to a row.
        if (listView == null || info == null || TextUtils.isEmpty(info.getDownloadUrl())) {
            return;
        }
        ListView list = listView.getRefreshableView();
        // Searches the list's current child views; games not on screen pick up their state when
        // bindGame next binds them.
        View row = list.findViewWithTag(info.getDownloadUrl());
        if (row != null) {
            TextView downloadView = (TextView) row.findViewById(R.id.game_item_download);
            if (downloadView != null) {
                // Installation is not checked here; the label comes from the event's state and
                // progress alone.
                showState(downloadView, info.getState(), info.getLoadProgress(), false);
            }
        }
    }
}
