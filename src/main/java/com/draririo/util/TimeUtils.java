package com.draririo.util;

import java.util.Calendar;

public class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }

    /** Whether two times fall on the same calendar day here. */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whether now lies in a range "HH:mm-HH:mm", both ends included; a range whose end comes
     * before its start runs over midnight. No range or an unreadable one sets no limit.
     */
    public static boolean isInTimeRange(String range) {
        return isInTimeRange(range, now());
    }

    static boolean isInTimeRange(String range, long time) {
        try {
            String[] ends = range.split("-");
            int start = minutes(ends[0]);
            int end = minutes(ends[1]);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            int m = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            return start <= end ? m >= start && m <= end : m >= start || m <= end;
        } catch (RuntimeException e) {
            return true;
        }
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
