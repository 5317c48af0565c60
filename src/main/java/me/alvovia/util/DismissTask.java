/*
 * Unregisters the owning ProgressTask from its activity and dismisses the dialog only while it
 * still has a window.
 */
package me.alvovia.util;

final class DismissTask implements
		Runnable 
{
	final ProgressTask owner;

	DismissTask(ProgressTask owner) 
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void run() 
	{
		owner.activity.removeLifecycleListener(owner);
		if (owner.dialog.getWindow() != null) 
		{
			owner.dialog.dismiss();
		}
	}
}
