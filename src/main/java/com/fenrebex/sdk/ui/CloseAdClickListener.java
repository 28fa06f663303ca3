/*
 * On a click it reports event 4 and then closes the ad, so the report goes out before teardown
 * starts.
 */
package com.fenrebex.sdk.ui;

import android.view.View;

final class CloseAdClickListener implements View.OnClickListener {
	final FenreBexActivity activity;

	CloseAdClickListener(FenreBexActivity fenreBexActivity) {
		this.activity = fenreBexActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.reportEvent(4);
		activity.closeAd();
	}
}
