/*
 * Opens the SQLite database named by ConstantValue.HX_DB and, on first open, creates the
 * class_pserson table with an autoincrement id followed by seven text columns.
 */
package com.garvonor.geology.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvonor.geology.utils.ConstantValue;

/**
 * 环信联系人缓存数据库，DBManager读写class_pserson表
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Schema version passed to SQLiteOpenHelper; raising it calls onUpgrade, which is empty here,
     * so existing tables stay as they are.
     */
    private final static int version = 1;

    public DBHelper(Context context) {
        super(context, ConstantValue.HX_DB, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matches DBManager.add: INSERT INTO class_pserson VALUES(null,?,?,?,?,?,?,?)
        db.execSQL("CREATE TABLE IF NOT EXISTS class_pserson (id integer primary key autoincrement, userId text, "
                + "hx_name text, hx_id text, hx_picUrl text, hx_remark text, hx_disturb text, hx_topmsg text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
