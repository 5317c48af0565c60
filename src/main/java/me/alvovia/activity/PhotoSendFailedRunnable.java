/*
 * Marks the message model's send as failed and tells the home fragment the update failed.
 */
package me.alvovia.activity;

final class PhotoSendFailedRunnable implements Runnable {
	final MainActivity activity;
	
	PhotoSendFailedRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void run() {
    	this.activity.msgModel.markFailed();
    	this.activity.homeFragment.onUpdateFailed();
    }
}
