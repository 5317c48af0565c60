package me.alvovia.activity;

final class UpdateListRunnable implements Runnable {
    final MainActivity activity;
    
    UpdateListRunnable(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // Same model update as UpdateRunnable, but the fragment only refreshes its list.
        this.activity.msgModel.markFailed();
        activity.homeFragment.onUpdateError();
    }
}
