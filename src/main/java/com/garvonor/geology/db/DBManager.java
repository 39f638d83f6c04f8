/*
 * Wraps one writable SQLite database holding the class_pserson table of chat contacts, and maps
 * its rows to and from HxEntity. getInstance builds the single shared instance on its first call
 * and opens the database right away. Writes are keyed by hx_id: add inserts only when query finds
 * no row with that id, and update writes the non-empty fields of the matching row. The delete
 * variants remove every row, the rows for one hx_id, or the rows for one userId. closeDB closes
 * the shared handle but the instance is kept, so call it only when no further access is needed.
 */
package com.garvonor.geology.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garvonor.geology.bean.HxEntity;

public class DBManager {
    /**
     * Opened once in the constructor and shared by every method.
     */
    private final SQLiteDatabase db;
    private static DBHelper dbHelper;
    private static DBManager dbManager = null;

    private DBManager(Context context) {
        dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public static DBManager getInstance(Context context) {
        if (dbManager == null) {
            // Only the first Context passed in builds the helper; contexts passed on later calls
            // are not used.
            dbManager = new DBManager(context);
        }
        return dbManager;
    }

    public void add(HxEntity hxEntity) {
        // Acts as a duplicate guard: a second add with an existing hx_id does nothing, even when
        // other fields differ. Use update to change a stored row.
        if (query(hxEntity.getHx_id()) == null) {
            try {
                // The insert runs in a transaction. If an SQLException is thrown, it is printed
                // and the transaction ends without being marked successful, so nothing is
                // committed.
                db.beginTransaction();
                // With no column list, the values bind in the table's column order: a null id,
                // then userId, name, hx_id, picture, remark, disturb and the top flag. The table
                // must keep that column order.
                db.execSQL("INSERT INTO class_pserson VALUES(null,?,?,?,?,?,?,?)", new Object[]{hxEntity.getUserId(), hxEntity.getHx_name(), hxEntity.getHx_id(),
                        hxEntity.getHx_picUrl(), hxEntity.getHx_remark(), hxEntity.getHx_disturb(), hxEntity.getTopMsg()});
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void delete() {
        // A null where clause removes every row.
        db.delete("class_pserson", null, null);
    }

    public void delete(String hx_id) {
        String where = "hx_id=?";
        String[] whereValue = {hx_id};
        db.delete("class_pserson", where, whereValue);
    }

    public void deleteById(String id) {
        String where = "userId=?";
        String[] whereValue = {id};
        // Rows are matched on the userId column. The logged count is the number of rows removed,
        // which is 0 when nothing matched.
        int result = db.delete("class_pserson", where, whereValue);
        Log.e("result", "del===" + result);
    }

    public void update(HxEntity hxEntity) {
        // Only columns put into values are written, so a field that is null or empty keeps its
        // stored value instead of being cleared.
        ContentValues values = new ContentValues();
        if (hxEntity.getHx_name() != null && hxEntity.getHx_name().length() > 0) {
            values.put("hx_name", hxEntity.getHx_name());
        }
        if (hxEntity.getHx_picUrl() != null && hxEntity.getHx_picUrl().length() > 0) {
            values.put("hx_picUrl", hxEntity.getHx_picUrl());
        }
        if (hxEntity.getHx_disturb() != null && hxEntity.getHx_disturb().length() > 0) {
            values.put("hx_disturb", hxEntity.getHx_disturb());
        }

        if (hxEntity.getTopMsg() != null && hxEntity.getTopMsg().length() > 0) {
            values.put("hx_topmsg", hxEntity.getTopMsg());
        }

        if (hxEntity.getUserId() != null && hxEntity.getUserId().length() > 0) {
            values.put("userId", hxEntity.getUserId());
        }

        // A null remark is skipped too; an empty one clears the stored remark.
        if (hxEntity.getHx_remark() != null) {
            values.put("hx_remark", hxEntity.getHx_remark());
        }
        // If no row has this hx_id, nothing changes and no row is created.
        db.update("class_pserson", values, "hx_id=?", new String[]{hxEntity.getHx_id()});
    }

    public HxEntity query(String hx_id) {
        HxEntity hxEntity = null;
        Cursor c = db.rawQuery("select * from class_pserson where hx_id = ? ", new String[]{hx_id});
        // When several rows match, each one overwrites hxEntity and the last is returned. With no
        // match the result stays null.
        while (c.moveToNext()) {
            hxEntity = new HxEntity();
            hxEntity.setId(c.getInt(c.getColumnIndex("id")));
            hxEntity.setUserId(c.getString(c.getColumnIndex("userId")));
            hxEntity.setHx_name(c.getString(c.getColumnIndex("hx_name")));
            hxEntity.setHx_id(c.getString(c.getColumnIndex("hx_id")));
            hxEntity.setHx_picUrl(c.getString(c.getColumnIndex("hx_picUrl")));
            hxEntity.setHx_remark(c.getString(c.getColumnIndex("hx_remark")));
            hxEntity.setHx_disturb(c.getString(c.getColumnIndex("hx_disturb")));
            hxEntity.setTopMsg(c.getString(c.getColumnIndex("hx_topmsg")));
        }
        c.close();
        return hxEntity;
    }

    /**
     * Same column mapping as query, but the lookup is by the userId column.
     */
    public HxEntity queryEntity(String userid) {
        HxEntity hxEntity = null;
        Cursor c = db.rawQuery("select * from class_pserson where userId = ? ", new String[]{userid});
        while (c.moveToNext()) {
            hxEntity = new HxEntity();
            hxEntity.setId(c.getInt(c.getColumnIndex("id")));
            hxEntity.setUserId(c.getString(c.getColumnIndex("userId")));
            hxEntity.setHx_name(c.getString(c.getColumnIndex("hx_name")));
            hxEntity.setHx_id(c.getString(c.getColumnIndex("hx_id")));
            hxEntity.setHx_picUrl(c.getString(c.getColumnIndex("hx_picUrl")));
            hxEntity.setHx_remark(c.getString(c.getColumnIndex("hx_remark")));
            hxEntity.setHx_disturb(c.getString(c.getColumnIndex("hx_disturb")));
            hxEntity.setTopMsg(c.getString(c.getColumnIndex("hx_topmsg")));
        }
        c.close();
        return hxEntity;
    }

    public void closeDB() {
        db.close();
    }
}
