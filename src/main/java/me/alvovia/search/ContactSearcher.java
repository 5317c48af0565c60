/*
 * Finds users in a given list whose name fields contain a search key, ranks them, and caches each
 * result under its key. search checks each user's fields in a fixed order, takes the first one
 * that matches, drops users found in an exclusion list, then sorts the hits with ScoreComparator,
 * which reads the rank that search writes onto each User. A result stays cached until clearCache,
 * so a repeated key is answered from the cache even after the source list changes. getInstance
 * returns one shared instance, but the constructor is public too.
 */
package me.alvovia.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import me.alvovia.lib.User;

public final class ContactSearcher {
    private final String tag;
    /**
     * Maps searchKey.toString() to the exact list returned for it, empty lists included; entries
     * leave only through clearCache.
     */
    private LinkedHashMap cache;
    /**
     * Sorts results by User.rank, highest first.
     */
    private Comparator comparator;

    private static ContactSearcher instance;

    public ContactSearcher() {
        tag = "FriendSearchHelper";
        cache = new LinkedHashMap();
        comparator = new ScoreComparator(this);
    }
    
    /**
     * Creates the shared instance on the first call and returns that same instance afterwards;
     * instances made with new keep their own separate caches.
     */
    public static ContactSearcher getInstance() {
        if (instance == null) {
            instance = new ContactSearcher();
        }
        return instance;
    }

    /**
     * A repeated key returns the cached list as it is, whatever lists are passed now; clearCache
     * drops it. Users in excludedUsers are left out, matched by non-empty userId or equal first
     * alias. Both lists must hold User objects.
     */
    public final List search(CharSequence searchKey, List list, List excludedUsers) {
        List content = null;
        // A null searchKey throws NullPointerException here. On a hit, the cached list object
        // itself is returned, so a caller's changes to it appear on later hits for the same key.
        if (cache.containsKey(searchKey.toString())) {
            content = (List)cache.get(searchKey.toString());
            return content;
        }
        
        int j;
        content = new ArrayList();
        // Only a one-character key builds a spelling from the nameSpell parts and earns ranks.
        // Longer keys and the empty key take the else branch, which matches against the whole
        // nameSpell and leaves every rank at 0.
        if (searchKey.length() == 1) {
            for (int i = 0; i < list.size(); i++) {
                User user = (User)list.get(i);
                String nicknameEn = null;
                if (user.aliasList != null && user.aliasList.size() > 0) {
                    nicknameEn = (String)user.aliasList.get(0);
                }
                // For source "inkaka", four or more parts give parts[1] and parts[3] joined by a
                // space ("p0 p1 p2 p3" gives "p1 p3"), exactly two parts give parts[1], and three
                // give nothing. For other sources, two or more parts give parts[1].
                StringBuffer stringbuffer = new StringBuffer();
                int firstCode = 0;
                if (user.nameSpell != null) {
                   String parts[] = user.nameSpell.split(" ");
                   if ("inkaka".equals(user.source)) {
                       if (parts.length >= 4) {
                           stringbuffer.append(parts[1]).append(" ").append(parts[3]);
                       } else if (parts.length == 2) {
                           stringbuffer.append(parts[1]);
                       }
                   } else if (parts.length > 1) {
                       stringbuffer.append(parts[1]);
                   }
                }
                // The rank is stored on the shared User object, so each search overwrites the
                // value the previous search left.
                user.rank = 0;
                // Only the first field in this chain that contains the key counts. A hit at index
                // 0 sets the rank: 10000 for the spelling, 100000 for snsUserName, remark or
                // userName. A hit later in the string keeps rank 0.
                if (stringbuffer.length() > 0 
                        && (j = stringbuffer.indexOf(searchKey.toString())) != -1) {
                    if (j == 0) {
                        user.rank = 10000;
                    }
                    firstCode = 1;
                }
                else if (user.snsUserName != null 
                        && (j = user.snsUserName.indexOf(searchKey.toString())) != -1) {
                    if (j == 0) {
                        user.rank = 100000;
                    }
                    firstCode = 2;
                }
                else if (user.remark != null 
                            && (j = user.remark.indexOf(searchKey.toString())) != -1) {
                    if (j == 0) {
                        user.rank = 100000;
                    }
                    firstCode = 2;
                }
                else if (user.userName != null 
                            && (j = user.userName.indexOf(searchKey.toString())) != -1) {
                    if (j == 0) {
                        user.rank = 100000;
                    }
                    firstCode = 2;
                }
                else if (nicknameEn != null && nicknameEn.indexOf(searchKey.toString()) != -1) {
                    firstCode = 1;
                }

                // users that also appear in excludedUsers are left out of the result
                if (excludedUsers != null) {
                    // Exclusion only resets the match code after matching, so an excluded user is
                    // not added but keeps the rank just computed.
                    for (int k = 0; k < excludedUsers.size(); k++) {
                        User excludedUser = (User)excludedUsers.get(k);
                        if (excludedUser.userId != null 
                                && excludedUser.userId.length() > 0 
                                    && excludedUser.userId.equals(user.userId)) {
                            firstCode = 0;
                        }
                        if (excludedUser.aliasList != null && excludedUser.aliasList.size() > 0) {
                            String s = (String)excludedUser.aliasList.get(0);
                            if (s != null 
                                    && s.length() > 0
                                        && s.equals(nicknameEn)) {
                                firstCode = 0;
                            }
                        }
                    }
                }
                // name matches go to the front, spelling and alias matches to the back
                if (firstCode == 1) {
                    // Code-1 users are appended in list order, and code-2 users are inserted at
                    // index 0, so they end up ahead in reverse list order. With all ranks at 0,
                    // the list [A alias hit, B userName hit, C remark hit] gives [C, B, A].
                    content.add(user);
                } else if (firstCode == 2) {
                    content.add(0, user);
                }
            }
        } else {
            // Here the key may occur anywhere in nameSpell. An empty key occurs in every string,
            // so every user with a non-null field in the chain matches.
            for (int i = 0; i < list.size(); i++) {
                User user = (User)list.get(i);
                String nicknameEn = null;
                if (user.aliasList != null && user.aliasList.size() > 0) {
                    nicknameEn = (String)user.aliasList.get(0);
                }
                int flag = 0;
                user.rank = 0;
                if (user.nameSpell != null 
                        && user.nameSpell
                                .indexOf(searchKey.toString()) != -1) {
                    flag = 1;
                }
                else if (user.snsUserName != null 
                            && user.snsUserName
                                .indexOf(searchKey.toString()) != -1) {
                    flag = 2;
                }
                else if (user.remark != null 
                            && user.remark
                                .indexOf(searchKey.toString()) != -1) {
                    flag = 2;
                }
                else if (user.userName != null 
                            && user.userName
                                .indexOf(searchKey.toString()) != -1) {
                    flag = 2;
                }
                else if (nicknameEn != null 
                        && nicknameEn.indexOf(searchKey.toString()) != -1) {
                    flag = 1;
                }

                if (excludedUsers != null) {
                    for (int k = 0; k < excludedUsers.size(); k++) {
                        User excludedUser = (User)excludedUsers.get(k);
                        if (excludedUser.userId != null 
                                && excludedUser.userId.length() > 0 
                                && excludedUser.userId.equals(user.userId)) {
                            flag = 0;
                        }
                        if (excludedUser.aliasList != null && excludedUser.aliasList.size() > 0) {
                            String s = (String)excludedUser.aliasList.get(0);
                            if (s != null 
                                    && s.length() > 0 && s.equals(nicknameEn)) {
                                flag = 0;
                            }
                        }
                    }

                }
                // Every rank in this branch is 0, so the final sort leaves this insertion order
                // unchanged.
                if (flag == 1) {
                    content.add(user);
                } else if (flag == 2) {
                    content.add(0, user);
                }
            }

        }
        // Sorts in place the list that is then cached. Collections.sort is stable, so ties keep
        // insertion order, while a code-1 user with rank 10000 moves ahead of code-2 users with
        // rank 0.
        if (content.size() > 0) {
            Collections.sort(content, comparator);
        }
        // An empty result is cached too, so the key keeps returning it until clearCache.
        cache.put(searchKey.toString(), content);
        return content;
    }

    /**
     * Drops every cached result. search never compares the passed lists against the cache on a
     * hit, so this is the only way to see a changed user list or exclusion list.
     */
    public final void clearCache() {
        cache.clear();
    }
}
