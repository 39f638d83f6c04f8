/*
 * Opens a separate SQLite database with a single table of history entries, each row holding an
 * autoincrement id and a name text.
 */
package com.garvonor.geology.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseLibraryHelper extends SQLiteOpenHelper {
    private final static int version = 1;

    private final static String name = "history_libray";
    //表名：内容
   public final static String historyContent = "content";

    public DataBaseLibraryHelper(Context context) {
        super(context, name, null, version);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file is first created. IF NOT EXISTS
     * keeps the statement harmless if the table already exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //历史内容
        db.execSQL("CREATE TABLE IF NOT EXISTS " + historyContent + " (id integer primary key autoincrement, name text)");

    }

    /**
     * Empty, so raising version leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
