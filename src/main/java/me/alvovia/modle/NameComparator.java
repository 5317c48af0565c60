/*
 * Orders users by nameSpell using String.compareTo, by UTF-16 code unit, so case matters. A null
 * spell is set to "" on the user itself, which sorts it first.
 */
package me.alvovia.modle;

import java.util.Comparator;

import me.alvovia.lib.User;

final class NameComparator implements Comparator {
	final FindFriendModel model;

    NameComparator(FindFriendModel model) {
        this.model = model;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        User user1 = (User) obj1;
        User user2 = (User) obj2;
        if (user1.nameSpell == null) {
            user1.nameSpell = "";
        }
        if (user2.nameSpell == null) {
            user2.nameSpell = "";
        }
        return user1.nameSpell.compareTo(user2.nameSpell);
    }
}
