package me.alvovia.activity;

import android.view.View;

final class FinishActivityListener implements View.OnClickListener {
    final KakaActivity activity;
    
    FinishActivityListener(KakaActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
