/*
 * Base for fragments that pull a title and a content TextView out of an inflated layout, show
 * short toasts against the host activity, and queue Runnables on a Handler owned by the fragment.
 * onDestroy drops that Handler, so post, postDelayed and removeCallback do nothing once the
 * fragment is destroyed.
 */
package me.alvovia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import me.alvovia.R;

public abstract class BaseFragment extends Fragment {
	protected TextView titleView;
	protected TextView contentView;
	/**
	 * Built with no Looper argument, so it binds to the looper of the thread that constructs the
	 * fragment, and posted actions run there.
	 */
	private Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public final void bindViews (View view) {
		titleView = (TextView) view.findViewById(R.id.title);
		contentView = (TextView) view.findViewById(R.id.content);
	}
	
	public final void showToast (int resId) {
		Toast.makeText(this.getActivity(), resId, Toast.LENGTH_SHORT).show();
	}
	
	protected final void showToast(String string) {
		Toast.makeText(this.getActivity(), string, Toast.LENGTH_SHORT).show();
	}
	
	public final void post(Runnable action) {
		if (handler != null)
			handler.post(action);
	}

	public final void postDelayed(Runnable action, long delayMillis) {
		if (handler != null)
			handler.postDelayed(action, delayMillis);
	}

	public final void removeCallback(Runnable action) {
		if (handler != null)
			handler.removeCallbacks(action);
	}
	
	@Override
	public void onDestroy() {
		handler = null;
		super.onDestroy();
	}
}
