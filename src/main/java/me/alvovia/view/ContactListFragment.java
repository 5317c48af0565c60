/*
 * Fragment that lists the user's friends from the shared FriendModel singleton, with
 * pull-to-refresh and an alphabet index bar. It observes the model from onCreate until onDestroy.
 * A contact-success notification reloads the list, and failure or error notifications show a
 * toast. onResume chooses a step from the data manager's state, and every reload ends by posting a
 * ContactListUpdater that refreshes the adapter, the index bar and the pull-down view.
 */
package me.alvovia.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.alvovia.R;
import me.alvovia.activity.BaseFragment;
import me.alvovia.datamanager.DataState;
import me.alvovia.modle.FriendModel;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.ServiceModel;
import me.alvovia.view.util.QuickAlphabeticBar;
import me.alvovia.view.util.SimplePullDownView;

public class ContactListFragment extends BaseFragment implements Observer {
	FriendModel contactModel;
	SimplePullDownView pullDownView;
	private ListView contactList;
	FriendListAdapter contactAdapter;
	QuickAlphabeticBar alphaBar;

	/**
	 * When the data manager holds cached data, the model is asked to refresh with false. Otherwise
	 * any pending new-friend requests in the service model are cleared and the friend list is
	 * rebuilt. Both paths then post a list update.
	 */
	private void loadContacts() {
		if (this.contactModel.getDataManager().getState() == DataState.CACHEDATA_IN) {
			this.contactModel.refreshFriends(false);
		} else {
			// 新朋需要的数据 如果里面有 就清除
			List requests = ServiceModel.getInstance()
					.getNewFriends();
			if (requests != null && requests.size() > 0) {
				requests.clear();
			}
			this.contactModel.rebuildFriends();
		}
		postListUpdate();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View contactView = inflater.inflate(R.layout.fragment_add_contact,
				container, false);
		this.pullDownView = (SimplePullDownView) contactView
				.findViewById(R.id.contact_list_root);
		this.pullDownView.setRefreshListioner(new ContactPullRefreshListener(this));

		this.contactList = (ListView) contactView
				.findViewById(R.id.contact_listview);
		this.contactList.setOnScrollListener(new ContactScrollListener(this));
		this.alphaBar = (QuickAlphabeticBar) contactView
				.findViewById(R.id.alphabar);
		this.alphaBar.attachToView(contactView);
		this.alphaBar.setListView(this.contactList);

		// Uses contactModel from onCreate, which runs before onCreateView.
		this.contactAdapter = new FriendListAdapter(this.getActivity(),
				this.contactList, this.contactModel.getFriends());
		this.contactList.setAdapter(this.contactAdapter);
		return contactView;
	}

	public final void postListUpdate() {
		post(new ContactListUpdater(this));
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		this.contactModel = FriendModel.getInstance();
		this.contactModel.addObserver(this);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// EMPTY triggers refreshFriends(true); cached or network data is loaded into the list;
		// FINISHED only posts the update again. Any other state does nothing here.
		if (this.contactModel.getDataManager().getState() == DataState.EMPTY) {
			this.contactModel.refreshFriends(true);
		} else if (this.contactModel.getDataManager().getState() == DataState.CACHEDATA_IN
				|| this.contactModel.getDataManager().getState() == DataState.NETWORKDATA_IN) {
			loadContacts();
		} else if (this.contactModel.getDataManager().getState() == DataState.FINISHED) {
			postListUpdate();
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		this.contactModel.deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// The model notifies with a JsonRpcState. Only the success, FAILED and ERROR values are
		// acted on, and other data is ignored.
		if (observable instanceof FriendModel) {
			if (data == JsonRpcState.GETFRIEND_CONTECT_SUCCESS) {
				loadContacts();
			} else if (data == JsonRpcState.FAILED) {

				// A non-empty description from the model is shown in place of the generic failure
				// message.
				if (this.contactModel.description != null
						&& this.contactModel.description.length() > 0) {
					showToast(this.contactModel.description);
				} else {
					showToast(R.string.get_contects_failed);
				}
			} else if (data == JsonRpcState.ERROR) {
				showToast(R.string.network_is_not_conntected);
			}
		}
	}
}
