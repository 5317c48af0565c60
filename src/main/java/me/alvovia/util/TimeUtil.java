package me.alvovia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Message times are kept as text in the form "yyyy-MM-dd HH:mm:ss", local time, as the server
 * sends its createtime.
 */
public final class TimeUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtil() {
    }

    public static String now() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /**
     * Epoch milliseconds of a message time; 0 when the time is missing or not in the pattern.
     */
    public static long parseMillis(String time) {
        if (time == null || time.length() == 0) {
            return 0L;
        }
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
