/*
 * On click, sends the typed feedback, prefixed with the app's version name and under the logged-in
 * uid, through the activity's feedback model; empty input shows a toast instead.
 */
package me.alvovia.view;

import android.text.Editable;
import android.view.View;

import me.alvovia.modle.LoginModel;
import me.alvovia.util.Program;

final class FeedBackClickListener
	implements android.view.View.OnClickListener
{
	public void onClick(View v)
	{
		Editable editable = activity.contentEdit.getText();
		if (editable != null && editable.length() > 0)
		{
			String uid = LoginModel.getInstance().getUid();
			// The version name and the text are joined with no separator between them.
			StringBuffer stringbuffer = new StringBuffer(Program.getInstance().getVersionName());
			stringbuffer.append(editable);
			activity.feedbackModel.sendFeedback(uid, stringbuffer.toString());
		} else
		{
			activity.showToast(0x7f09004e);
		}
	}

	FeedBackClickListener(FeedBackActivity feedBackActivity)
	{
		activity = feedBackActivity;
	}

	final FeedBackActivity activity;
}
