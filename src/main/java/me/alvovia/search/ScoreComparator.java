/*
 * Orders User objects by their rank field, highest first, for ContactSearcher's sort.
 */
package me.alvovia.search;

import java.util.Comparator;

import me.alvovia.lib.User;

final class ScoreComparator implements Comparator {
    final ContactSearcher searcher;

    ScoreComparator(ContactSearcher searcher) {
        this.searcher = searcher;
    }

    // higher rank first
    @Override
    public final int compare(Object o, Object o1) {
        // ContactSearcher sets ranks of 0, 10000 or 100000, so the difference cannot overflow.
        // With o at rank 10000 and o1 at 100000, the result is 90000, which places o1 first.
        return ((User)o1).rank - ((User)o).rank;
    }
}
