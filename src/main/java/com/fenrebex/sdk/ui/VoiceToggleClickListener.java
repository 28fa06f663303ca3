/*
 * Toggles the music stream between zero and a saved volume, and swaps the voice button's drawable
 * by resource name.
 */
package com.fenrebex.sdk.ui;

import android.media.AudioManager;
import android.view.View;

import com.fenrebex.sdk.utils.ResourceUtils;

final class VoiceToggleClickListener implements View.OnClickListener {
	final FenreBexActivity activity;

	VoiceToggleClickListener(FenreBexActivity fenreBexActivity) {
		this.activity = fenreBexActivity;
	}

	@Override
	public final void onClick(View view) {
		// When muted is true, the click clears it, saves the current music volume, sets the stream
		// to 0 and shows kd_icon_voice_off.
		if (activity.muted) {
			activity.muted = false;
			activity.savedVolume = activity.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
					0);
			activity.voiceButton.setImageResource(ResourceUtils
					.getResourceId(activity.getApplicationContext(),
							"drawable", "kd_icon_voice_off"));
		} else {
			// Otherwise muted becomes true, savedVolume is written back to the stream and
			// kd_icon_voice_on is shown. savedVolume is only assigned in the other branch.
			activity.muted = true;
			activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					activity.savedVolume, 0);
			activity.voiceButton.setImageResource(ResourceUtils
					.getResourceId(activity.getApplicationContext(),
							"drawable", "kd_icon_voice_on"));
		}
	}
}
