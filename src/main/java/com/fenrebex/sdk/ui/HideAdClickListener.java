/*
 * On a click it hides the ad card and the close button with GONE, which also frees their layout
 * space. The ad icon is hidden as well, and it is the only one of the three that is null-checked.
 */
package com.fenrebex.sdk.ui;

import android.view.View;

final class HideAdClickListener implements View.OnClickListener {
	final FenreBexActivity activity;

	HideAdClickListener(FenreBexActivity fenreBexActivity) {
		this.activity = fenreBexActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.adCard.setVisibility(View.GONE);
		activity.closeButton.setVisibility(View.GONE);
		if (activity.adIcon != null) {
			activity.adIcon.setVisibility(View.GONE);
		}
	}
}
