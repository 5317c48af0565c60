/*
 * Hosts the contact picker inside the select-friends tab activity: the shared friend model's
 * display list with a checkable adapter, a search box with its own result adapter, and an
 * alphabetic index bar. The click, scroll, search and clear listeners it installs read and write
 * its package-private fields directly, so those fields are the picker's shared state. Loading
 * follows the model's data state: onCreate turns a finished state into a cached or network state,
 * onResume requests or loads data, and the observer callback reloads after a successful fetch.
 * Loaded data reaches the views through the posted LoadFriendsRunnable.
 */
package me.alvovia.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.alvovia.R;
import me.alvovia.activity.BaseFragment;
import me.alvovia.callback.ResultCallback;
import me.alvovia.datamanager.DataState;
import me.alvovia.modle.FindFriendModel;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.LoginModel;
import me.alvovia.view.util.TopSectionAlphabeticBar;

import org.json.JSONArray;

public class SelectedContactFriendFragment extends BaseFragment implements Observer, ResultCallback {
	private final String tag = "SelectedContectFriendFragment";
    private final String inkakaType = "inkaka";
    FindFriendModel friendModel;
    ContactFriendsAdapter friendAdapter;
    /**
     * One Boolean per display row, shared with the adapter and kept in step by the listeners; it
     * starts empty and grows when loaded data is bound.
     */
    List checkStates;
    /**
     * Backs the search adapter; the search watcher refills it in place, so it must stay the same
     * list object.
     */
    List searchResults;
    SelecteFriendsTabActivity selectActivity;
    SummaryUserAdapter searchAdapter;
    View loadingView;
    ListView listView;
    ImageView clearButton;
    EditText searchEdit;
    TextView searchHint;
    private Runnable loadRunnable;
    TopSectionAlphabeticBar alphabeticBar;

    public SelectedContactFriendFragment() {
        super();
        checkStates = new ArrayList();
        searchResults = new ArrayList();
        loadRunnable = new LoadFriendsRunnable(this);
    }

    // Lets the list listeners show the selection limit message.
    static void showSelectLimitToast(SelectedContactFriendFragment fragment) {
        fragment.showToast(0x7f090097);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	View rootView = inflater.inflate(R.layout.selected_friends_layout, container, false);
        loadingView = rootView.findViewById(R.id.loading_view);
        listView = (ListView)rootView.findViewById(R.id.list_view); 
        // friendModel is set in onCreate, which runs before onCreateView, so it is ready here; the
        // adapter shares the model's display list object.
        friendAdapter = new ContactFriendsAdapter(getActivity(), listView, friendModel.getDisplayList());
        searchAdapter = new SummaryUserAdapter(getActivity(), listView, searchResults);
        listView.setOnItemClickListener(new FriendItemClickListener(this));
        listView.setOnScrollListener(new FriendListScrollListener(this));
        searchHint = (TextView)rootView.findViewById(R.id.search_hint);
        searchEdit = (EditText)rootView.findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(new FriendSearchWatcher(this));
        clearButton = (ImageView)rootView.findViewById(R.id.search_clear_button);
        clearButton.setOnClickListener(new SearchClearClickListener(this));
        listView.setAdapter(friendAdapter);
        alphabeticBar = (TopSectionAlphabeticBar)rootView.findViewById(R.id.friends_alphabetic_bar);
        alphabeticBar.attachToView(rootView);
        alphabeticBar.setListView(listView);
        return rootView;
    }

    public final void hideKeyboard(){
		if(searchEdit != null){
			// Asks the input method service to hide the soft keyboard for the search box's window;
			// it does nothing before the view exists.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
	}

    private void loadFriends(){
    	// With cached data, the cache is loaded and bound at once and a server refresh is also
    	// requested; in any other state only the local data is loaded and bound.
    	if(friendModel.getDataManager().getState() == DataState.CACHEDATA_IN){
            friendModel.loadData();
            post(loadRunnable);
            requestFriends(false);
        } else {
            friendModel.loadData();
            post(loadRunnable);
        }
    }

    public final void onActivityCreated(Bundle bundle){
    	super.onActivityCreated(bundle);
        // The hosting activity must be a SelecteFriendsTabActivity; the listeners reach the
        // selection lists through this field.
        selectActivity = (SelecteFriendsTabActivity)getActivity();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        friendModel = FindFriendModel.getInstance();
        DataState state = friendModel.getDataManager().getState();
        // A FINISHED state from an earlier use becomes CACHEDATA_IN when data is present, else
        // NETWORKDATA_IN, so that onResume loads the data again instead of only rebinding.
        if(state.equals(DataState.FINISHED))
        {
            if(friendModel.getDisplayList().size() > 0)
                friendModel.getDataManager().setState(DataState.CACHEDATA_IN);
            else
                friendModel.getDataManager().setState(DataState.NETWORKDATA_IN);
        }
    }
    
    public final void onResult(JSONArray result, List overlayList, int selectPos, boolean save) {
    }

    public final void onResume() {
        super.onResume();
        // The model is observed only while the fragment is resumed; onPause removes the observer,
        // so results that arrive while paused bring no reload or toast.
        friendModel.addObserver(this);
        DataState state = friendModel.getDataManager().getState();
        // EMPTY means nothing is loaded yet, so the list stays hidden behind the loading view
        // until update() receives the answer; network or cached state loads and binds, and any
        // other state only rebinds.
        if(state == DataState.EMPTY)
        {
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            requestFriends(true);
        } else
        if(state == DataState.NETWORKDATA_IN) 
        loadFriends();
        else
        if(state == DataState.CACHEDATA_IN) 
        {
            loadFriends();
        } else
        {
            post(loadRunnable);
        }
    }

    private void requestFriends(boolean flag)
    {
        String uid = LoginModel.getInstance().getUid();
        friendModel.findFriends(uid, flag);
    }

    public final void onPause()
    {
        super.onPause();
        friendModel.deleteObserver(this);
    }

    public void update(Observable observable, Object data) {
        // A successful fetch reloads and rebinds; a failure shows the model's description or a
        // default message; an error shows a different fixed message.
        if(observable instanceof FindFriendModel)
        {
            if(data == JsonRpcState.FIND_FRIENDS_SUCCESS)
            {
                loadFriends();
            } else
            if(data == JsonRpcState.FAILED)
            {
                if(friendModel.description != null && friendModel.description.length() > 0)
                    showToast(friendModel.description);
                else
                    showToast(0x7f09002f);
            } else
            if(data == JsonRpcState.ERROR)
                showToast(0x7f09002e);
        }
    }
}
