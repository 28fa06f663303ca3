/*
 * When run, it sets the given TextView to GONE. View changes must run on the UI thread, so whoever
 * executes this must be on that thread.
 */
package com.fenrebex.sdk.ui;

import android.view.View;
import android.widget.TextView;

final class HideViewRunnable implements Runnable {
    final FenreBexActivity activity;
    final TextView view;

    HideViewRunnable(FenreBexActivity fenreBexActivity, TextView v) {
        this.activity = fenreBexActivity;
        this.view = v;
    }

    @Override
    public final void run() {
        this.view.setVisibility(View.GONE);
    }
}
