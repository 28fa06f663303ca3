/*
 * On a click it reports event 3, notifies 802 and opens the ad landing page, in that order.
 */
package com.fenrebex.sdk.ui;

import android.view.View;

final class SkipAdClickListener implements View.OnClickListener {
	final FenreBexActivity activity;

	SkipAdClickListener(FenreBexActivity fenreBexActivity) {
		this.activity = fenreBexActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.reportEvent(3);
		activity.notifyListener(802, 0, null);
		activity.openAdLanding();
	}
}
