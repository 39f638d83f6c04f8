/*
 * Stores search history in the content table of the database opened by DataBaseLibraryHelper. It
 * reads the ten newest entries, inserts a name only if it is not already stored, and deletes every
 * row. Each method opens and closes its own database handle.
 */
package com.garvonor.geology.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garvonor.geology.db.DataBaseLibraryHelper;

import java.util.ArrayList;

/**
 * 书库工具类
 */

public class SeachLibraryUtils {
    private DataBaseLibraryHelper helper;

    public SeachLibraryUtils(Context context) {
        helper = new DataBaseLibraryHelper(context);
    }

    /**
     * 查找十个头部历史数据
     */
    public void initHistory(ArrayList<String> history) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Sorted newest first by id. Column index 1 is read as the text, so the name must be the
        // table's second column.
        Cursor cursor = db.rawQuery("select * from content order by id desc limit 0, 10", null);
        // Appends to the caller's list without clearing it first, so calling this twice on one
        // list repeats the entries.
        while (cursor.moveToNext()) {
            history.add(cursor.getString(1));
        }
        cursor.close();
        db.close();
    }

    /**
     * 插入数据
     */
    public void insterHitoryContent(String name) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // Looks for an existing row with the same name and skips the insert if found. A
            // repeated search keeps its old id, so it does not move to the top of the history.
            Cursor cursor = db.query("content", null, "name=?", new String[]{name}, null, null, null);
            boolean have = cursor.moveToNext();
            cursor.close();
            if (!have) {
                ContentValues values = new ContentValues();
                values.put("name", name);
                db.insert("content", null, values);
            }
        } catch (Exception e) {

        } finally {
            db.close();
        }

    }

    /**
     * 清除所有历史搜索数据
     */
    public void clearHistory() {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // An empty where clause deletes every row, and status is the number of rows removed.
            int status = db.delete("content", "", null);
            Log.d("db", "==清空状态:" + status);
        } catch (Exception e) {
            Log.d("db", "==插入错误:" + e);
        } finally {
            db.close();
        }
    }

}
