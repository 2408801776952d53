/*
 * Reads, inserts and deletes rows of the video_ad table through the database shared by
 * AppDatabase, mapping each row to a VideoAd.
 */
package com.syletia.room;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syletia.room.bean.VideoAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * 已解锁视频表 video_ad
 */
public class VideoAdDao {

    static final String TABLE = "video_ad";

    private final SQLiteDatabase db;

    VideoAdDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 全部记录，新的在前；订阅时才查询
     */
    public Single<List<VideoAd>> getList() {
        return Single.fromCallable(new Callable<List<VideoAd>>() {
            @Override
            public List<VideoAd> call() {
                List<VideoAd> list = new ArrayList<VideoAd>();
                // The query runs only when the Single is subscribed; id DESC lists the newest rows
                // first, and the cursor is closed in finally.
                Cursor cursor = db.query(TABLE, new String[]{"id", "newsId"}, null, null, null, null, "id DESC");
                try {
                    while (cursor.moveToNext()) {
                        VideoAd item = new VideoAd();
                        item.setId(cursor.getInt(0));
                        item.setNewsId(cursor.getInt(1));
                        list.add(item);
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }
        });
    }

    public void insert(VideoAd videoAd) {
        ContentValues values = new ContentValues();
        // newsId has no unique constraint, so inserting the same news twice adds two rows.
        values.put("newsId", videoAd.getNewsId());
        // The returned row id, or -1 on failure, becomes the entity's id.
        videoAd.setId((int) db.insert(TABLE, null, values));
    }

    public void delete(int id) {
        // Deleting an id that has no row changes nothing.
        db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }
}
