/*
 * Shows the user's friends in a pull-to-refresh list with an alphabet fast scroller and a search
 * box, all driven by the shared FindFriendModel. The fragment observes the model only between
 * onResume and onPause, and update turns each notification into reprocessing the data, posting a
 * redraw-and-toast runnable, or showing failure text. Search swaps the list between friendsAdapter
 * over the model's friend list and searchAdapter over searchResults, and the click listeners read
 * from whichever list matches the search box. The helper listeners and runnables use the
 * package-private fields directly, so onCreateView must have set them before any of those run.
 */
package me.alvovia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import me.alvovia.datamanager.DataState;
import me.alvovia.modle.FindFriendModel;
import me.alvovia.modle.JsonRpcModel;
import me.alvovia.modle.LoginModel;
import me.alvovia.modle.ServiceModel;
import me.alvovia.util.Logger;
import me.alvovia.view.util.QuickAlphabeticBar;
import me.alvovia.view.util.SimplePullDownView;

public class FriendsFragment extends BaseFragment implements Observer {
    private final String tag = "FriendsFragment";

    /**
     * friendsAdapter shows the model's friend list and searchAdapter shows searchResults; the list
     * view holds whichever SearchTextWatcher last set.
     */
    FindFriendsAdapter friendsAdapter;
    ImageView clearButton;
    QuickAlphabeticBar alphaBar;
    SummaryUserAdapter searchAdapter;
    EditText searchEdit;
    FindFriendModel dataModel;
    TextView hintView;
    SimplePullDownView pullDownView;
    ListView listView;
    /**
     * Working list for search; it is seeded from the friend list on each keystroke and narrowed in
     * place by that search.
     */
    List searchResults = new ArrayList();

    /**
     * With cached data in, the cache is drawn first and a non-forced find follows; in any other
     * state the model's loadData runs before the redraw.
     */
    private void dealData() {
        Logger.info("FriendsFragment", "~~~~~~~~~~ dealData() ~~~");
        if (this.dataModel.getDataManager().getState() == DataState.CACHEDATA_IN) {
            refreshView();
            loadData(false);
        } else {
            this.dataModel.loadData();
            refreshView();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("FriendsFragment", "~~~~~~~~ onCreateView() ~~~~~~~~~~~");
        View view = inflater.inflate(R.layout.friends_fragment, container, false);
        Logger.info("FriendsFragment", "~~~~~~~~ initView() ~~~~~~~~~~~");
		super.bindViews(view);
		View v=view.findViewById(R.id.header_layout);
		if(v!=null)
		{
			v.setBackgroundResource(R.drawable.common_header_bg);
		}
        // contentView may be null here, so the header text and the new-friend marker are set only
        // when it exists.
        if (this.contentView != null) {
            this.contentView.setText(R.string.friend_addfriends_title);
            this.contentView.setBackgroundResource(R.drawable.headright_bg);
            updateHeaderIcon(ServiceModel.getInstance().getNewFriends());
        }
        this.pullDownView = (SimplePullDownView) view.findViewById(R.id.pull_refresh_list);
        // Pull-down refresh calls loadData(false) through RefreshListener.
        this.pullDownView.setRefreshListioner(new RefreshListener(this));
        this.listView = (ListView) view.findViewById(R.id.list);
        this.friendsAdapter = new FindFriendsAdapter(getActivity(), this.listView,
                this.dataModel.getFriendsList());
        this.searchAdapter = new SummaryUserAdapter(getActivity(), this.listView,
                this.searchResults);
        this.listView.setOnItemClickListener(new ItemClickListener(this));
        this.listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        this.listView.setOnScrollListener(new ScrollListener(this));
        this.hintView = (TextView) view.findViewById(R.id.search_hint);
        this.searchEdit = (EditText) view.findViewById(R.id.search_edit);
        this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        this.clearButton = (ImageView) view.findViewById(R.id.clear_search);
        this.clearButton.setOnClickListener(new ClearSearchClickListener(this));
        // The full friend list is shown first; SearchTextWatcher swaps adapters as the query
        // changes.
        this.listView.setAdapter(this.friendsAdapter);
        this.alphaBar = (QuickAlphabeticBar) view.findViewById(R.id.fast_scroller);
        // The alphabet bar attaches to the root view and scrolls this list.
        this.alphaBar.attachToView(view);
        this.alphaBar.setListView(this.listView);
        return view;
    }

    /**
     * The redraw is posted as FriendsRefreshRunnable rather than run here, so model callbacks can
     * call refreshView without touching views inline.
     */
    public final void refreshView() {
        Logger.info("FriendsFragment", "~~~ refreshView() ~~~");
        post(new FriendsRefreshRunnable(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 212 always refreshes the new-friend marker; only result 213 also reloads
        // friends, without forcing.
        if (requestCode == 212) {
            if (resultCode == 213) {
                loadData(false);
            }
            updateHeaderIcon(ServiceModel.getInstance().getNewFriends());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dataModel = FindFriendModel.getInstance();
    }

    /**
     * Null or empty newFriends shows only the left icon; any entries add common_nf as the right
     * drawable.
     */
    public final void updateHeaderIcon(List newFriends) {
        if (newFriends == null || newFriends.size() <= 0) {
            this.contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.headright_icon, 0,
                    0, 0);
            return;
        }
        this.contentView
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.headright_icon, 0,
                        R.drawable.common_nf, 0);
    }

    public final void loadData(boolean force) {
        String uid = LoginModel.getInstance().getUid();
        this.dataModel.findFriends(uid, force);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Observing from onResume until onPause keeps model notifications away while the fragment
        // is paused.
        this.dataModel.addObserver(this);
        DataState state = this.dataModel.getDataManager().getState();
        Logger.info("FriendsFragment", "~~~~~~~~ onResume() ~~~~~~~~" + state);
        // EMPTY forces a load; cached or network data goes through dealData; any other state only
        // redraws.
        if (state == DataState.EMPTY) {
            loadData(true);
        } else if (state == DataState.CACHEDATA_IN || state == DataState.NETWORKDATA_IN) {
            dealData();
        } else {
            refreshView();
        }
    }

    @Override
    public final void onPause() {
        Logger.info("FriendsFragment", "~~~~~~~~ onPause() ~~~~~~~~~~~");
        super.onPause();
        this.dataModel.deleteObserver(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // dataModel is assigned in onCreate, so the null check covers destruction before onCreate
        // ran.
        if (this.dataModel != null) {
            this.dataModel.reloadCache();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Notifications match JsonRpcState constants by identity; other values and other
        // observables are ignored.
        if (observable instanceof FindFriendModel) {
            if (data == JsonRpcModel.JsonRpcState.FIND_FRIENDS_SUCCESS) {
                dealData();
            } else if (data == JsonRpcModel.JsonRpcState.DELFRINDS_SUCCESS) {
                post(new DeleteFriendsRunnable(this));
            } else if (data == JsonRpcModel.JsonRpcState.REMARKFRIENDS_SUCCESS) {
                post(new RemarkFriendsRunnable(this));
            } else if (data == JsonRpcModel.JsonRpcState.FIND_FRIENDS_FAILED) {
                // A failed find goes through dealData like a success, and dealData then acts on
                // the data manager state.
                dealData();
            } else if (data == JsonRpcModel.JsonRpcState.FAILED) {
                refreshView();
                // The model's description is shown when present; null or empty falls back to the
                // generic network-error text.
                if (this.dataModel.description == null
                        || this.dataModel.description.length() <= 0) {
                    showToast(R.string.net_exception);
                } else {
                    showToast(this.dataModel.description);
                }
            } else if (data == JsonRpcModel.JsonRpcState.ERROR) {
                Logger.info("FriendsFragment", "ERROR");
                post(new ErrorRefreshRunnable(this));
            }
        }
    }
}
