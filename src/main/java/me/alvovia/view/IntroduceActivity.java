/*
 * Shows the new-features page and stores the running app's version name as the last version whose
 * introduction was shown.
 */
package me.alvovia.view;

import android.os.Bundle;
import android.view.View;

import me.alvovia.R;
import me.alvovia.activity.KakaActivity;
import me.alvovia.config.AppPreferences;
import me.alvovia.util.Program;

/**
 * 新特性介绍页
 */
public class IntroduceActivity extends KakaActivity {

	@Override
	public final void initViews() {
		super.initViews();
		subTitleView.setText(R.string.introduce_title);
		subTitleView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_introduce);

		initViews();
		
		// Recorded on every creation, including recreations, once the page has been shown.
		AppPreferences.getInstance().setShowIntroduceVersion(
				Program.getInstance().getVersionName());
	}
	
}
