/*
 * Shows the common-program settings page: onCreate sets the layout, then initViews sets the title
 * and makes it visible.
 */
package me.alvovia.view;

import android.os.Bundle;
import android.view.View;

import me.alvovia.R;
import me.alvovia.activity.KakaActivity;

public class CommonProbramActivity extends KakaActivity {

	@Override
	public final void initViews() {
		super.initViews();
		titleView.setText(R.string.title_setting_commonprogram);
		titleView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_program);
		// Runs after setContentView, so the title is set within the inflated layout.
		initViews();
	}

}
