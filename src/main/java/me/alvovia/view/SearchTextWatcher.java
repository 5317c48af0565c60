/*
 * Filters friends as the search box changes. Empty text clears the searcher's cache and the
 * results, then restores friendsAdapter and the alphabet bar. Other text runs ContactSearcher over
 * a fresh copy of the friend list and shows the matches through searchAdapter, hiding the bar and
 * showing the clear button. Only onTextChanged acts.
 */
package me.alvovia.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.List;

import me.alvovia.search.ContactSearcher;

final class SearchTextWatcher implements TextWatcher {
    final FriendsFragment fragment;

    SearchTextWatcher(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || s.length() == 0) {
            ContactSearcher.getInstance().clearCache();
            this.fragment.searchResults.clear();
            this.fragment.clearButton.setVisibility(View.GONE);
            this.fragment.alphaBar.setVisibility(View.VISIBLE);
            this.fragment.listView.setAdapter(this.fragment.friendsAdapter);
            this.fragment.friendsAdapter.notifyDataSetChanged();
            return;
        }
        // Results are seeded from the full friend list on every change, so each search filters
        // all friends.
        this.fragment.searchResults.clear();
        this.fragment.searchResults.addAll(this.fragment.dataModel.getFriendsList());
        List users = ContactSearcher.getInstance().search(s, this.fragment.searchResults, null);
        // The matches replace the contents of searchResults rather than the field, because
        // searchAdapter was built over this same list object.
        this.fragment.searchResults.clear();
        this.fragment.searchResults.addAll(users);
        this.fragment.clearButton.setVisibility(View.VISIBLE);
        this.fragment.alphaBar.setVisibility(View.GONE);
        this.fragment.listView.setAdapter(this.fragment.searchAdapter);
        this.fragment.searchAdapter.notifyDataSetChanged();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
