/*
 * Sorts messages newest first by the millis that TimeUtil.parseMillis gives for each time.
 */
package me.alvovia.modle;

import java.util.Comparator;

import me.alvovia.lib.Msg;
import me.alvovia.util.TimeUtil;

/**
 * Home list order: newest time first.
 */
final class MessageOrderComparator implements Comparator {
    final HomeModel model;

    MessageOrderComparator(HomeModel model) {
        this.model = model;
    }

    @Override
    public final int compare(Object first, Object second) {
        long firstTime = TimeUtil.parseMillis(((Msg) first).time);
        long secondTime = TimeUtil.parseMillis(((Msg) second).time);
        if (firstTime == secondTime) {
            return 0;
        }
        // A later time returns -1 and sorts ahead: 2000 against 1000 gives -1.
        return firstTime > secondTime ? -1 : 1;
    }
}
