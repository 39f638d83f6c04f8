/*
 * Turns a timestamp string into a relative Chinese label by parsing it, counting the whole minutes
 * since then, and picking the band the count falls into.
 */
package com.garvonor.geology.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class DateUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss"转成"刚刚"、"N分钟前"、"N小时前"、"N天前"，30天以上显示日期；解析不了原样返回
     */
    public static String transformMintue(String created) {
        if (created == null) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(created);
        } catch (ParseException e) {
            return created;
        }
        // Integer division drops partial units. For example, 150 minutes ago gives 150 / 60 = 2
        // hours. A time in the future gives a negative count, so it takes the first branch.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            return minutes / 60 + "小时前";
        } else if (minutes < 60 * 24 * 30) {
            return minutes / (60 * 24) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
