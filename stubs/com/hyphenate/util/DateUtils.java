// Stands in for the Hyphenate IM SDK's DateUtils (the base of the kit's DateUtil); written from its callers.
package com.hyphenate.util;

import java.util.Calendar;

public class DateUtils {
    /**
     * From today's midnight to the last millisecond of today.
     */
    public static TimeInfo getTodayStartAndEndTime() {
        return dayStartAndEndTime(0);
    }

    public static TimeInfo getYesterdayStartAndEndTime() {
        return dayStartAndEndTime(-1);
    }

    private static TimeInfo dayStartAndEndTime(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, daysFromToday);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 1);
        return new TimeInfo(start, calendar.getTimeInMillis() - 1);
    }
}
