package me.alvovia.view;

import java.util.TimerTask;

import me.alvovia.modle.LoginModel;

/**
 * Timer task that binds phoneNumber through friendModel each time the timer fires.
 */
final class DelayedSendTask extends TimerTask {
    private final String phoneNumber;
    final GuideAddFriendsActivity activity;

    DelayedSendTask(GuideAddFriendsActivity activity, String phoneNumber) {
        super();
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void run() {
        // The uid is read when the task runs, not when it is scheduled.
        String uid = LoginModel.getInstance().getUid();
        this.activity.friendModel.bindMobile(uid, this.phoneNumber);
    }
}
