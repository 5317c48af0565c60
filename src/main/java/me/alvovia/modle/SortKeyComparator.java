package me.alvovia.modle;

import java.util.Comparator;

import me.alvovia.lib.User;

/**
 * Orders phone book users by sortKey with String.compareTo.
 */
final class SortKeyComparator implements Comparator {

    @Override
    public final int compare(Object obj1, Object obj2) {
        return ((User) obj1).sortKey.compareTo(((User) obj2).sortKey);
    }
}
