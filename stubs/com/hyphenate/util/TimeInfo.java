// Stands in for the Hyphenate IM SDK's TimeInfo; written from its callers.
package com.hyphenate.util;

/**
 * The first and last millisecond (epoch) of a day.
 */
public class TimeInfo {
    private final long startTime;
    private final long endTime;

    TimeInfo(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
