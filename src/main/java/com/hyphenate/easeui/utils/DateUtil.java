/*
 * Formats a message timestamp as time only when it falls inside today's bounds from the DateUtils
 * base class, and otherwise as month-day plus time. The formatting locale follows the device
 * language.
 */
package com.hyphenate.easeui.utils;

import com.hyphenate.util.DateUtils;
import com.hyphenate.util.TimeInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil extends DateUtils {


  /**
   * Both bounds are exclusive, so a time exactly at today's start or end is not counted as today
   * and gets the date-prefixed pattern.
   */
  private static boolean isSameDay(long time) {
    TimeInfo timeInfo = getTodayStartAndEndTime();
    return time > timeInfo.getStartTime() && time < timeInfo.getEndTime();
  }

  private static boolean isYesterday(long time) {
    TimeInfo timeInfo = getYesterdayStartAndEndTime();
    return time > timeInfo.getStartTime() && time < timeInfo.getEndTime();
  }

  /**
   * Uses the 24-hour "HH" pattern, so 21:30 renders as "21:30" and 09:30 as "09:30".
   * Yesterday and older dates share the "M-d HH:mm" pattern.
   */
  public static String getTimestampString(Date date) {
    String standardTS = null;
    // Languages starting with "zh" format with Locale.CHINESE, and every other language formats
    // with Locale.ENGLISH.
    boolean isChineseLauguage = Locale.getDefault().getLanguage().startsWith("zh");
    long datetime = date.getTime();
    String format = "";

    if (isSameDay(datetime)) {
      // Only the non-Chinese today pattern ends in a space, so 21:30 renders as "21:30 " there.
      format = isChineseLauguage ? "HH:mm" : "HH:mm ";
    } else if (isYesterday(datetime)) {
      format = isChineseLauguage ? "M-d HH:mm" : "M-d HH:mm";
    } else {
      format = isChineseLauguage ? "M-d HH:mm" : "M-d HH:mm";
    }

    if (isChineseLauguage) {
      standardTS = new SimpleDateFormat(format, Locale.CHINESE).format(date);
    } else {
      standardTS = new SimpleDateFormat(format, Locale.ENGLISH).format(date);
    }

    return standardTS;
  }
}
