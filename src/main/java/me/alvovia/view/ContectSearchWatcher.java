/*
 * Rewrites the picker's contacts list in place on each text change and then refreshes the adapter,
 * switching the clear button and alphabetic bar to match.
 */
package me.alvovia.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.alvovia.search.ContactSearcher;

/**
 * Filters the local contact picker: matches of the typed text replace the list, and empty text
 * brings back every contact read when the picker opened.
 */
final class ContectSearchWatcher implements TextWatcher {
	final ContectListActivity activity;
	/**
	 * Copy taken at construction, so the watcher must be built after the contacts are loaded;
	 * because it is a copy, clearing contacts below does not empty it.
	 */
	private final List allContacts;
	/**
	 * A private searcher, so its cache is separate from the one held by
	 * ContactSearcher.getInstance().
	 */
	private final ContactSearcher searcher = new ContactSearcher();

	ContectSearchWatcher(ContectListActivity activity) {
		this.activity = activity;
		this.allContacts = new ArrayList(activity.contacts);
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		List found;
		if (s == null || s.length() == 0) {
			searcher.clearCache();
			found = allContacts;
			this.activity.clearSearchButton.setVisibility(View.GONE);
			// The index bar appears only on the unfiltered list, and only when there is at least
			// one contact.
			this.activity.alphabeticBar.setVisibility(allContacts.size() > 0 ? View.VISIBLE : View.GONE);
		} else {
			found = searcher.search(s, allContacts, null);
			this.activity.clearSearchButton.setVisibility(View.VISIBLE);
			this.activity.alphabeticBar.setVisibility(View.GONE);
		}
		this.activity.contacts.clear();
		this.activity.contacts.addAll(found);
		this.activity.adapter.notifyDataSetChanged();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}
}
