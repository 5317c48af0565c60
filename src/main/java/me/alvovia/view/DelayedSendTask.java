package me.alvovia.view;

import java.util.TimerTask;

import me.alvovia.modle.LoginModel;

/**
 * Timer task that sends the stored message when the timer fires.
 */
final class DelayedSendTask extends TimerTask {
    private final String message;
    final GuideAddFriendsActivity activity;

    DelayedSendTask(GuideAddFriendsActivity activity, String message) {
        super();
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // The uid is read when the task runs, not when it is scheduled.
        String uid = LoginModel.getInstance().getUid();
        this.activity.friendModel.bindMobile(uid, this.message);
    }
}
