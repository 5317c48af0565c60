/*
 * Feedback screen: it sets up a title and an action button whose click listener handles
 * submission, and it listens to its own SettingModel for the request result. The observer is
 * registered only between onResume and onPause, so results that arrive while paused show no toast.
 * Success shows a toast and closes the screen; failure and error only show a toast.
 */
package me.alvovia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Observable;
import java.util.Observer;

import me.alvovia.activity.KakaActivity;
import me.alvovia.modle.JsonRpcModel;
import me.alvovia.modle.SettingModel;

public class FeedBackActivity extends KakaActivity
	implements Observer
{

	public FeedBackActivity()
	{
	}

	@Override
	public final void initViews()
	{
		super.initViews();
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(2131296363);
		actionView.setVisibility(View.VISIBLE);
		actionView.setCompoundDrawablesWithIntrinsicBounds(2130837662, 0, 0, 0);
		actionView.setText(2131296446);
		actionView.setBackgroundResource(2130837661);
		actionView.setOnClickListener(new FeedBackClickListener(this));
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(2130903065);
		feedbackModel = new SettingModel();
		initViews();
		ImageView imageview = (ImageView)findViewById(2131361889);
		contentEdit = (EditText)findViewById(2131361890);
		// Places the cursor after any text the layout starts with.
		contentEdit.setSelection(contentEdit.getText().length());
		imageview.setVisibility(View.GONE);
	}

	protected void onPause()
	{
		super.onPause();
		feedbackModel.deleteObserver(this);
	}

	protected void onResume()
	{
		super.onResume();
		feedbackModel.addObserver(this);
	}

	public void update(Observable observable, Object obj)
	{
		if (observable instanceof SettingModel)
		{
			if (obj == JsonRpcModel.JsonRpcState.FEEDBACK_SUCCESS)
			{
				showToast(2131296369);
				finish();
			} else
			if (obj == JsonRpcModel.JsonRpcState.FAILED)
			{
				showToast(2131296303);
			} else
			if (obj == JsonRpcModel.JsonRpcState.ERROR)
			{
				showToast(2131296302);
			}
		}
	}

	EditText contentEdit;
	/**
	 * Created per screen in onCreate, before onResume registers this activity as its observer.
	 */
	SettingModel feedbackModel;
}
