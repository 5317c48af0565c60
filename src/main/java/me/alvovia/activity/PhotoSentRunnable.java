/*
 * Reloads the message model from the database, then tells the home fragment the update succeeded.
 */
package me.alvovia.activity;

final class PhotoSentRunnable implements Runnable {
	final MainActivity activity;
	
	PhotoSentRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void run() {
    	activity.msgModel.queryMsgsFromDb();
    	this.activity.homeFragment.onUpdateSuccess();
    }
}
