package me.alvovia.view;

import android.view.View;

/**
 * Sends every click to CameraFragment.access$900 for the fragment it holds.
 */
final class FragmentClickListener implements View.OnClickListener
{
	final CameraFragment fragment;

	public void onClick(View view)
	{
		CameraFragment.access$900(fragment);
	}

	FragmentClickListener(CameraFragment cameraFragment)
	{
		fragment = cameraFragment;
	}
}
