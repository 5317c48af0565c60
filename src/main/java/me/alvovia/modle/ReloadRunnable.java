package me.alvovia.modle;

import android.os.Looper;

/**
 * Runs the database reload for queryMsgsFromDb's thread. The reload refills the list that the
 * home list's adapter shows, so it is handed to the main thread, and the state it reports has the
 * list redrawn.
 */
final class ReloadRunnable implements Runnable {
    final HomeModel model;

    ReloadRunnable(HomeModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        if (Looper.myLooper() != model.handler.getLooper()) {
            model.handler.post(this);
        } else {
            HomeModel.reloadFromDatabase(model);
        }
    }
}
