/*
 * Shows a dialog with an optional title and body given as string resource ids. newInstance stores
 * the ids in the argument bundle, onCreate reads them into fields and removes the dialog title
 * bar, and onCreateView fills the two TextViews. Keeping the ids in the arguments lets them
 * survive fragment recreation.
 */
package me.alvovia.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.alvovia.R;

public final class TitleContentFragment extends DialogFragment {
	private int contentRes;
	private int titleRes;

	public static TitleContentFragment newInstance(int titleRes,
                                                   int contentRes) {
		TitleContentFragment titleFragment = new TitleContentFragment();
		Bundle arguments = new Bundle();
		// The keys "title" and "content" must match the ones read back in onCreate(Bundle).
		arguments.putInt("title", titleRes);
		arguments.putInt("content", contentRes);
		titleFragment.setArguments(arguments);
		return titleFragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_guide_title_content, container, false);
		TextView titleView = (TextView) view
				.findViewById(R.id.guide_title);
		// An id of 0, which getInt also returns for a missing key, hides the view with GONE
		// instead of setting text.
		if (this.titleRes != 0) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(this.titleRes);
		} else {
			titleView.setVisibility(View.GONE);
		}
		TextView contentView = (TextView) view
				.findViewById(R.id.guide_content);
		if (this.contentRes != 0) {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(this.contentRes);
		} else {
			contentView.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public final void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// setStyle must run here, before the dialog is created, for STYLE_NO_TITLE to take effect.
		setStyle(STYLE_NO_TITLE, 0);
		Bundle arguments = getArguments();
		this.titleRes = arguments.getInt("title");
		this.contentRes = arguments.getInt("content");
	}
}
