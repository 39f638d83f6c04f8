/*
 * Keeps search keywords in an SQLite table named content, and reports and clears cached data.
 * initHistory reads the ten newest rows by id. insterHitoryContent adds a keyword only when no row
 * has that name, and clearHistory deletes the rows. queryDataSize adds an estimate of the history
 * text to the byte sizes of six ACache entries and formats the total in megabytes. clearMemory
 * wipes that same ACache store.
 */
package com.garvonor.geology.imp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.db.DataBaseHelper;
import com.garvonor.geology.interf.SeachView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SeachImp implements SeachView {

    @Override
    public void initHistory(ArrayList<String> history, DataBaseHelper dbManager) {
        SQLiteDatabase db = dbManager.getReadableDatabase();
        // Returns rows newest first by id, capped at ten. Column 1 is read as the keyword, so the
        // table's second column must hold the name. Rows are appended to the caller's list without
        // clearing it first, so calling this twice on one list duplicates entries.
        Cursor cursor = db.rawQuery("select * from content order by id desc limit 0, 10", null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(1);//获取第二列的值
            history.add(name);
        }
        cursor.close();
        db.close();
    }

    @Override
    public void insterHitoryContent(String keyWord, DataBaseHelper dbManager) {
        SQLiteDatabase db = null;
        try {
            db = dbManager.getWritableDatabase();
            // Looks for an existing row with the same name; the keyword is passed as a bound
            // argument, so quotes in it need no escaping.
            Cursor cursor = db.query("content", null, "name=?", new String[]{keyWord}, null, null, null);
            boolean isExist = cursor.moveToNext();
            cursor.close();//一定要记得关闭游标
            //不存在匹配数据时才插入
            if (!isExist) {
                ContentValues values = new ContentValues();
                values.put("name", keyWord);
                // insert returns the new row id, or -1 on failure; the value is only logged.
                long status = db.insert("content", null, values);
                Log.d("db", "插入状态:" + status);
            }
        } catch (Exception e) {
            // Any failure in the check or the insert is logged and swallowed, so the caller gets
            // no sign that the keyword was not saved.
            Log.d("db", "==插入错误:" + e);
        } finally {
            db.close();
        }
    }

    @Override
    public void clearHistory(DataBaseHelper dbManager) {
        SQLiteDatabase db = null;
        try {
            db = dbManager.getWritableDatabase();
            //清空表
            int status = db.delete("content", "", null);
            Log.d("db", "==清空状态:" + status);
        } catch (Exception e) {
            Log.d("db", "==插入错误:" + e);
        } finally {
            db.close();//关闭Sqlite对象
        }
    }

    @Override
    public String queryDataSize(DataBaseHelper dbManager, Context mContext) {
        StringBuilder data = null;
        Integer dbSize = 0;
        SQLiteDatabase db = dbManager.getReadableDatabase();
        data = new StringBuilder();
        // Runs the same ten-row, newest-first query as initHistory, so the size covers only those
        // rows, not the whole table.
        Cursor cursor = db.rawQuery("select * from content order by id desc limit 0, 10", null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(1);//获取第二列的值
            data.append(name);
        }
        if (data != null && data.length() > 0) {
            // Estimates two bytes per character. For example, the names "rock" and "ore" give 7
            // characters and 14 bytes; with no rows, dbSize stays 0.
            dbSize = data.toString().length() * 2;

        }
        // Adds the cache byte total before formatting. For example, 14 + 1,048,562 = 1,048,576
        // bytes, which getFormatSize renders as "1.00MB".
        return getFormatSize(dbSize + getMemorySize(mContext));
    }

    @Override
    public void clearMemory(Context context) {
        // Clears the same named ACache store that getMemorySize measures.
        ACache aCache = ACache.get(context, "geology_cache_key");
        aCache.clear();
    }

    /**
     * Returns the total byte length of six fixed cache entries. An entry counts only when its
     * string form is present and non-empty; otherwise it adds 0.
     */
    private Integer getMemorySize(Context mContext) {
        Integer bannerSize = 0;
        Integer recomendSize = 0;
        Integer attentionSize = 0;
        Integer moreSize = 0;
        Integer atricleSize = 0;
        Integer commentsSize = 0;
        ACache aCache = ACache.get(mContext, "geology_cache_key");
        // The string read guards the binary read, so each key hits the cache up to three times:
        // two string reads and one binary read.
        if (aCache.getAsString("cache_banner") != null && aCache.getAsString("cache_banner").length() > 0) {
            bannerSize = aCache.getAsBinary("cache_banner").length;
        }
        if (aCache.getAsString("cache_recoment") != null && aCache.getAsString("cache_recoment").length() > 0) {
            recomendSize = aCache.getAsBinary("cache_recoment").length;
        }
        if (aCache.getAsString("cache_attention") != null && aCache.getAsString("cache_attention").length() > 0) {
            attentionSize = aCache.getAsBinary("cache_attention").length;
        }
        if (aCache.getAsString("cache_more") != null && aCache.getAsString("cache_more").length() > 0) {
            moreSize = aCache.getAsBinary("cache_more").length;
        }
        if (aCache.getAsString("cache_atricle") != null && aCache.getAsString("cache_atricle").length() > 0) {
            atricleSize = aCache.getAsBinary("cache_atricle").length;
        }
        if (aCache.getAsString("cache_comments") != null && aCache.getAsString("cache_comments").length() > 0) {
            commentsSize = aCache.getAsBinary("cache_comments").length;
        }
        return bannerSize + recomendSize + attentionSize + moreSize + atricleSize + commentsSize;
    }


    /**
     * 转换文件大小
     */
    private static String getFormatSize(double size) {
        // Treats size as bytes and divides by 1024 twice. For example, 1,572,864 bytes gives 1536
        // KB and then 1.5 MB.
        double kiloByte = size / 1024;
        double megaByte = kiloByte / 1024;
        // Built from Double.toString, so the BigDecimal holds the printed decimal rather than the
        // exact binary value of the double.
        BigDecimal result = new BigDecimal(Double.toString(megaByte));
        // Rounds half-up to two places and prints without an exponent. So 1.5 becomes "1.50MB",
        // and 5,000 bytes (about 0.0048) becomes "0.00MB".
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
    }

}
