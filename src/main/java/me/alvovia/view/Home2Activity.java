/*
 * Shows a list of parcelable items handed over in the "data" extra, keeps them across recreation,
 * and hands item clicks to MsgItemClickListener. When a child activity started with request code
 * 10001 returns RESULT_OK, its result is passed back to this screen's caller and this screen
 * closes.
 */
package me.alvovia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import me.alvovia.R;
import me.alvovia.activity.KakaActivity;

public class Home2Activity extends KakaActivity {

	ArrayList items;
	private HomeListAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// A fresh start reads the items from the intent; a recreated activity reads the copy
		// stored by onSaveInstanceState under the same key.
		if (savedInstanceState == null) {
			items = getIntent().getParcelableArrayListExtra("data");
		} else {
			items = savedInstanceState.getParcelableArrayList("data");
		}
		super.initViews();
		subTitleView.setVisibility(View.VISIBLE);
		subTitleView.setText(R.string.home_list_title);

		listView = (ListView) findViewById(R.id.list_home_items);
		// The adapter is given the ListView as well as the items.
		adapter = new HomeListAdapter(this, listView, items);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new MsgItemClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the items so the list can be rebuilt after the activity is recreated.
		outState.putParcelableArrayList("data", items);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private final int requestCode = 10001;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result carrying this request code is forwarded; anything else leaves this
		// screen open.
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
			setResult(resultCode, data);
			finish();
		}
	}
}
