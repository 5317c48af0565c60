/*
 * Shows the activity's managed dialog with id 10006 when run.
 */
package me.alvovia.activity;

final class ShowDialogRunnable implements Runnable {
	final MainActivity activity;
	
	ShowDialogRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.showDialog(10006);
	}
}
