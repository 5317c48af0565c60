package me.alvovia.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Short display form of a message time for the home list: "HH:mm" for today, "MM-dd HH:mm"
 * within the year, "yyyy-MM-dd" before that. Text that is not a message time is shown as it is.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    public static String format(String time) {
        long millis = TimeUtil.parseMillis(time);
        if (millis == 0L) {
            return time == null ? "" : time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.US).format(then.getTime());
    }
}
