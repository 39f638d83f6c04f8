/*
 * Opens the SQLite database file history_content and, the first time it is opened, creates its
 * content table with an autoincrement id and a name text column.
 */
package com.garvonor.geology.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 文章搜索历史，SeachImp读写content表
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private final static int version = 1;

    /**
     * Its own file, apart from DataBaseLibraryHelper's history_libray.
     */
    private final static String name = "history_content";
    //表名：内容
    public final static String historyContent = "content";

    public DataBaseHelper(Context context) {
        super(context, name, null, version);
    }

    /**
     * Runs only when the database file is new; IF NOT EXISTS also makes a repeated run harmless.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //历史内容
        db.execSQL("CREATE TABLE IF NOT EXISTS " + historyContent + " (id integer primary key autoincrement, name text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
