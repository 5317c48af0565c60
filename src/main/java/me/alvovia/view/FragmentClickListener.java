package me.alvovia.view;

import android.view.View;

/**
 * Sends every click to CameraFragment.switchCamera for the fragment it holds.
 */
final class FragmentClickListener implements View.OnClickListener
{
	final CameraFragment fragment;

	public void onClick(View view)
	{
		CameraFragment.switchCamera(fragment);
	}

	FragmentClickListener(CameraFragment cameraFragment)
	{
		fragment = cameraFragment;
	}
}
