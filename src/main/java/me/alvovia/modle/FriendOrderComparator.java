package me.alvovia.modle;

import java.util.Comparator;

import me.alvovia.lib.User;

/**
 * Orders the contact list: users of the app (nameSpell starting with "咔") first, then everyone by
 * nameSpell with String.compareTo. A null nameSpell counts as "".
 */
final class FriendOrderComparator implements Comparator {

    @Override
    public final int compare(Object obj1, Object obj2) {
        String spell1 = ((User) obj1).nameSpell == null ? "" : ((User) obj1).nameSpell;
        String spell2 = ((User) obj2).nameSpell == null ? "" : ((User) obj2).nameSpell;
        boolean inApp1 = spell1.startsWith("\u5494");
        boolean inApp2 = spell2.startsWith("\u5494");
        if (inApp1 != inApp2) {
            return inApp1 ? -1 : 1;
        }
        return spell1.compareTo(spell2);
    }
}
