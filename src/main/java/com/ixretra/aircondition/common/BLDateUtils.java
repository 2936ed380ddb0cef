package com.ixretra.aircondition.common;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class BLDateUtils {

    /** Today at hour:minute:second in the default zone, in epoch milliseconds. */
    public static long dateToMillis(int hour, int minute, int second) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /** Shifts the instant so that its wall clock in from becomes its wall clock in to. */
    public static Date changeTimeZone(Date date, TimeZone from, TimeZone to) {
        long t = date.getTime();
        return new Date(t - from.getOffset(t) + to.getOffset(t));
    }

    /** Day of the week in the default zone, 0 (Sunday) to 6 (Saturday). */
    public static int getWeekDayByMill(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
