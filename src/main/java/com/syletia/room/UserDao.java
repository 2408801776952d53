/*
 * Reads, inserts and deletes rows of the read_history table through the database shared by
 * AppDatabase. Each row holds an auto-increment id and a history string and maps to a ReadHistory.
 */
package com.syletia.room;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syletia.room.bean.ReadHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * 浏览历史表 read_history
 */
public class UserDao {

    static final String TABLE = "read_history";

    private final SQLiteDatabase db;

    UserDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 全部浏览历史，新的在前；订阅时才查询
     */
    public Single<List<ReadHistory>> getReadList() {
        // fromCallable defers the query until subscription and runs it on whatever scheduler the
        // subscriber chooses; ordering by id DESC puts the newest inserts first.
        return Single.fromCallable(new Callable<List<ReadHistory>>() {
            @Override
            public List<ReadHistory> call() {
                List<ReadHistory> list = new ArrayList<ReadHistory>();
                Cursor cursor = db.query(TABLE, new String[]{"id", "history"}, null, null, null, null, "id DESC");
                try {
                    while (cursor.moveToNext()) {
                        ReadHistory item = new ReadHistory();
                        item.setId(cursor.getInt(0));
                        item.setHistory(cursor.getString(1));
                        list.add(item);
                    }
                } finally {
                    // finally closes the cursor even if mapping a row throws.
                    cursor.close();
                }
                return list;
            }
        });
    }

    public void insert(ReadHistory readHistory) {
        ContentValues values = new ContentValues();
        values.put("history", readHistory.getHistory());
        // db.insert returns the new row id, or -1 on failure, and that value is stored as the
        // entity's id.
        readHistory.setId((int) db.insert(TABLE, null, values));
    }

    public void delete(int id) {
        db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }
}
