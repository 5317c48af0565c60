/*
 * Rebuilds the search results on each edit of the search field. Empty or null text clears the
 * searcher's cache and the result list. Otherwise every friend is copied into the list and
 * searched, and the list is then replaced by the matches. An entry for the typed text comes first
 * unless some match's user name equals it exactly.
 */
package me.alvovia.view;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;

import me.alvovia.lib.User;
import me.alvovia.modle.FriendModel;
import me.alvovia.search.ContactSearcher;

final class ContactSearchTextWatcher implements TextWatcher {
	final ContactSearchFragment fragment;

	ContactSearchTextWatcher(final ContactSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		if (s == null || s.length() == 0) {
			ContactSearcher.getInstance().clearCache();
			fragment.contactModel.getAddRequests().clear();
			fragment.resultAdapter.notifyDataSetChanged();
			return;
		}
		// The list is refilled from all friends on every change, so each search covers them all.
		fragment.contactModel.getAddRequests().clear();
		fragment.contactModel.getAddRequests().addAll(
				FriendModel.getInstance().getFriends());
		List<User> searchResults = ContactSearcher.getInstance().search(
				s,
				fragment.contactModel.getAddRequests(),
				null);

		// 当输入的文字与列表项完全相同 则不再显示白已输入项
		boolean same = false;
		// Example: if the matches for "Ann" are "Ann" and "Anna", same becomes true and only those
		// two are shown. If the only match were "Anna", a typed "Ann" entry would lead the list.
		for (User user : searchResults) {
			if (s.toString().equals(user.userName)) {
				same = true;
				break;
			}
		}

		// Clears the full friend copy that served as search input before the final results are
		// written.
		fragment.contactModel.getAddRequests().clear();
		if (!same) {
			User typedItem = new User();
			typedItem.source = "inkaka";
			typedItem.userName = s.toString();
			fragment.contactModel.getAddRequests().add(typedItem);
		}
		fragment.contactModel.getAddRequests().addAll(searchResults);
		fragment.resultAdapter.notifyDataSetChanged();
	}
}
