/*
 * Search tab fragment with three parts: a text field whose watcher fills the model's result list,
 * a list view bound to that list, and a scroll listener that hides the keyboard. contactModel
 * comes from the FriendModel singleton in onCreate, which must run before onCreateView builds the
 * adapter.
 */
package me.alvovia.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import me.alvovia.R;
import me.alvovia.activity.BaseFragment;
import me.alvovia.modle.FriendModel;

/**
 * Searches friends. Results live in the model's addRequests list, which the adapter shows and
 * ContactSearchTextWatcher rewrites on each edit.
 */
public class ContactSearchFragment extends BaseFragment {

	FriendModel contactModel;
	private ListView resultList;
	private EditText searchInput;
	ContactAdapter resultAdapter;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View contactListView = inflater.inflate(
				R.layout.fragment_search_contect, container, false);
		this.searchInput = (EditText) contactListView
				.findViewById(R.id.search_edittext);
		this.searchInput.addTextChangedListener(new ContactSearchTextWatcher(this));

		this.resultList = (ListView) contactListView
				.findViewById(R.id.search_listview);

		this.resultAdapter = new ContactAdapter(this.getActivity(), this.resultList,
				this.contactModel.getAddRequests());
		this.resultList.setAdapter(this.resultAdapter);
		this.resultList.setOnScrollListener(new SearchScrollListener(this));

		return contactListView;
	}

	/**
	 * Does nothing until onCreateView has created the adapter.
	 */
	public final void refreshAdapter() {
		if (this.resultAdapter != null) {
			this.resultAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.contactModel = FriendModel.getInstance();
	}

	/**
	 * Focuses the search field, then hides the soft keyboard using that field's window token. It
	 * does nothing before the view is built.
	 */
	public final void hideKeyboard() {
		if (this.searchInput != null) {
			this.searchInput.requestFocus();
			Context context = this.searchInput.getContext();
			InputMethodManager inputManager = (InputMethodManager) context
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(
					this.searchInput.getWindowToken(), 0);
		}
	}
}
