package com.syvazo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the app shows them. The hub's event times are in nanoseconds, as its gmtime.
 */
public class DateUtils {

    /**
     * An event's time (nanoseconds) as local date and time.
     */
    public static String getTimeText(long time) {
        return getLocalTimeText(time / 1000000);
    }

    /**
     * A time in milliseconds as local date and time.
     */
    public static String getLocalTimeText(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A local date text in the given format, in milliseconds.
     */
    public static long stringToLong(String text, String format) throws ParseException {
        return new SimpleDateFormat(format, Locale.getDefault()).parse(text).getTime();
    }
}
