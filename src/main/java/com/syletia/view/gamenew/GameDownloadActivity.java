/*
 * Keeps a locally stored list of games the user started downloading and shows them newest first,
 * each row with a LoadingView. insertGame, callable without an instance, rewrites the whole JSON
 * array in SharedPreferences; onResume rereads it into games, the list the adapter shares, so
 * records added while the page was away appear on return. Each record also serves as the IDownload
 * handed to its row's LoadingView.
 */
package com.syletia.view.gamenew;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.base.BaseListAdapter;
import com.syletia.bean.game.IDownload;
import com.syletia.customcomponents.downandupload.LoadingView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏下载管理：在游戏中心点过下载的游戏，每行一个 LoadingView 控制下载、安装和打开。
 * 记录由 insertGame 保存在本地，新的在前。
 */
public class GameDownloadActivity extends BaseActivity {

    /**
     * Preferences file and key that hold the JSON array of records.
     */
    private static final String PREFS_NAME = "game_center_download";
    private static final String KEY_GAMES = "games";

    /**
     * Shared with GameAdapter by reference, so it must be refilled in place rather than replaced.
     */
    private final List<GameRecord> games = new ArrayList<GameRecord>();
    private GameAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_download);
        setTitleText("下载管理");
        ListView listView = (ListView) findViewById(R.id.game_download_listview);
        emptyView = findViewById(R.id.game_download_empty);
        adapter = new GameAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared and refilled on each resume so the list matches storage.
        games.clear();
        games.addAll(readGames());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(games.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 记下一个点过下载的游戏（同一地址只保留一条，移到最前）
     */
    public static void insertGame(String gameId, String title, String url, String appIcon, String summary,
                                  String packageName, String path, String size) {
        // The address identifies a record, so calls without one are dropped.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GameRecord record = new GameRecord();
        record.gameId = gameId;
        record.title = title;
        record.url = url;
        record.appIcon = appIcon;
        record.summary = summary;
        record.packageName = packageName;
        record.path = path;
        record.size = size;
        List<GameRecord> list = readGames();
        // Walks backwards so removals do not shift indexes still to be checked; every earlier
        // record with this address is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (url.equals(list.get(i).url)) {
                list.remove(i);
            }
        }
        // Example: stored [A at u1, B at u2], inserting C at u2 gives [C, A].
        list.add(0, record);
        JSONArray array = new JSONArray();
        for (GameRecord game : list) {
            array.put(game.toJson());
        }
        // The whole list is rewritten on each insert; apply commits to memory at once and writes
        // to disk in the background.
        prefs().edit().putString(KEY_GAMES, array.toString()).apply();
    }

    private static SharedPreferences prefs() {
        return AppApplication.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static List<GameRecord> readGames() {
        List<GameRecord> list = new ArrayList<GameRecord>();
        try {
            // Nothing stored yet reads as an empty array.
            JSONArray array = new JSONArray(prefs().getString(KEY_GAMES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(GameRecord.fromJson(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            // On a bad entry the records parsed before it are kept; unreadable text gives an empty
            // list.
            e.printStackTrace();
        }
        return list;
    }

    private class GameAdapter extends BaseListAdapter<GameRecord> {

        GameAdapter() {
            super(GameDownloadActivity.this, games);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their inflated layout; every field below is reset on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(GameDownloadActivity.this).inflate(R.layout.item_game_download, parent, false);
            }
            // A size goes before the summary with two spaces, e.g. "12M" and no summary give "12M
            // "; without a size the summary alone is shown.
            GameRecord game = games.get(position);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.game_download_icon);
            if (!TextUtils.isEmpty(game.appIcon)) {
                ImageLoader.getInstance().displayImage(game.appIcon, iconView);
            } else {
                iconView.setImageResource(R.drawable.game_icon_default);
            }
            ((TextView) convertView.findViewById(R.id.game_download_title)).setText(game.title);
            ((TextView) convertView.findViewById(R.id.game_download_summary)).setText(
                    TextUtils.isEmpty(game.size) ? game.summary : game.size + "  " + (game.summary == null ? "" : game.summary));
            LoadingView loadingView = (LoadingView) convertView.findViewById(R.id.game_download_loading);
            // A keyed tag carries this page's name and the plain tag carries the record, both for
            // the LoadingView to read.
            loadingView.setTag(R.id.tag_four, "下载管理");
            loadingView.setTag(game);
            return convertView;
        }
    }

    /**
     * 一条下载记录，交给 LoadingView 下载
     */
    public static class GameRecord implements IDownload {
        /**
         * Fields are package-private so the enclosing activity and fromJson can fill them
         * directly.
         */
        String gameId;
        String title;
        String url;
        String appIcon;
        String summary;
        String packageName;
        String path;
        String size;

        /**
         * org.json drops a key whose value is null, so fields that are null are simply absent from
         * the stored object.
         */
        JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("gameId", gameId);
                object.put("title", title);
                object.put("url", url);
                object.put("appIcon", appIcon);
                object.put("summary", summary);
                object.put("packageName", packageName);
                object.put("path", path);
                object.put("size", size);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return object;
        }

        /**
         * Missing keys come back as null through the fallback, matching fields that were null when
         * saved.
         */
        static GameRecord fromJson(JSONObject object) {
            GameRecord record = new GameRecord();
            record.gameId = object.optString("gameId", null);
            record.title = object.optString("title", null);
            record.url = object.optString("url", null);
            record.appIcon = object.optString("appIcon", null);
            record.summary = object.optString("summary", null);
            record.packageName = object.optString("packageName", null);
            record.path = object.optString("path", null);
            record.size = object.optString("size", null);
            return record;
        }

        @Override
        public String getITag() {
            return url;
        }

        @Override
        public String getIUrl() {
            return url;
        }

        @Override
        public String getIPath() {
            return path;
        }

        @Override
        public String getIPackageName() {
            return packageName;
        }

        @Override
        public String getIGameId() {
            return gameId;
        }

        @Override
        public String getITitle() {
            return title;
        }

        @Override
        public String getIAppIcon() {
            return appIcon;
        }

        @Override
        public String getIGameSummary() {
            return summary;
        }

        @Override
        public String getISize() {
            return size;
        }
    }
}
