package me.alvovia.activity;

final class PhotoSendErrorRunnable implements Runnable {
    final MainActivity activity;
    
    PhotoSendErrorRunnable(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // Same model update as PhotoSendFailedRunnable; the fragment is told of the error instead.
        this.activity.msgModel.markFailed();
        activity.homeFragment.onUpdateError();
    }
}
