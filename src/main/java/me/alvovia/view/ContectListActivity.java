/*
 * Lists the contacts held by ContactManager so one can be picked, with a search box, a clear
 * button and an alphabetic fast-scroll bar. onCreate restores msg and fills the contacts list. It
 * then hands this activity to the click, search, clear and scroll listeners, and builds the letter
 * index the bar jumps with. Only msg is kept across recreation.
 */
package me.alvovia.view;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.alvovia.R;
import me.alvovia.activity.KakaActivity;
import me.alvovia.lib.Msg;
import me.alvovia.lib.User;
import me.alvovia.modle.ContactManager;
import me.alvovia.util.CommonUtil;
import me.alvovia.view.util.QuickAlphabeticBar;

/**
 * <p/>
 * 直接通过通讯录选择的联系人
 */

public class ContectListActivity extends KakaActivity {

    private ListView listView;
    TextView hintText;
    ImageView clearSearchButton;
    EditText searchEditText;
    QuickAlphabeticBar alphabeticBar;

    ContactAdapter adapter;
    Msg msg;
    /**
     * 点击字母索引 <字母,开始位置>
     */
    private HashMap alphaIndexer = new HashMap();

    /**
     * Filled once in onCreate. The adapter rows and the alphaIndexer positions both refer to
     * indexes in this list.
     */
    List<User> contacts = new ArrayList<User>();

    // 隐藏搜索框的软键盘
    void hideSoftInput() {
        // Does nothing if the search box has not been bound yet.
        if (searchEditText != null) {
            ((InputMethodManager) getSystemService("input_method"))
                    .hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contect_list);
        if (null == savedInstanceState) {
            msg = getIntent().getParcelableExtra("MSG");
        } else {
            msg = savedInstanceState.getParcelable("MSG");
        }
        super.initViews();
        titleView.setText(R.string.select_local_contact);
        titleView.setVisibility(View.VISIBLE);
        // Takes the manager's contacts as they are now into this activity's own list.
        contacts.addAll(ContactManager.getInstance().getContacts());
        hintText = (TextView) findViewById(R.id.hint);
        clearSearchButton = (ImageView) findViewById(R.id.clearSearchButton);
        clearSearchButton.setOnClickListener(new ClearClickListener(this));
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        searchEditText.addTextChangedListener(new ContectSearchWatcher(this));
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new ContactItemClickListener(this));
        listView.setOnScrollListener(new ContectScrollListener(this));
        adapter = new ContactAdapter(this, listView, contacts);
        listView.setAdapter(adapter);
        alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
        alphabeticBar.attachToView(getWindow().getDecorView());
        alphabeticBar.setListView(listView);
        // Only the first position per sort letter is stored. For keys A, A, B at positions 0, 1, 2
        // the map holds A→0 and B→2. The bar is shown only when there is at least one contact.
        if (null != contacts && contacts.size() > 0) {
            int size = contacts.size();
            for (int index = 0; index < size; index++) {
                String c = CommonUtil.getSortKey(contacts.get(index).sortKey);
                if (!alphaIndexer.containsKey(c)) {
                    alphaIndexer.put(c, index);
                }
            }
            alphabeticBar.setVisibility(View.VISIBLE);
            alphabeticBar.setAlphaIndexer(alphaIndexer);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The contact list is not saved; onCreate fills it again from ContactManager.
        outState.putParcelable("MSG", msg);
        super.onSaveInstanceState(outState);
    }

}
