package me.alvovia.modle;

/**
 * Runs the database reload off the UI thread.
 */
final class ReloadRunnable implements Runnable {
    final HomeModel model;

    ReloadRunnable(HomeModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        HomeModel.reloadFromDatabase(model);
    }
}
