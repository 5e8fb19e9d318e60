/*
 * Toggles the shared voice player from one play/pause button, sets the button image to match the
 * action taken, and releases the player on stop.
 */
package com.ixrelor.moneytree.act.utils.mp3;

import android.widget.ImageView;

import com.ixrelor.moneytree.util.ToastUtil;

public class PlayerUtil {
	private static long lastClickTime;

	public static void changePlayStatus(int playDrawable, int pauseDrawable,
			ImageView imageView) {
		long now = System.currentTimeMillis();
		// Taps within 400 ms of the last accepted tap show a wait toast and are ignored; only
		// accepted taps update lastClickTime.
		if (now - lastClickTime < 400) {
			ToastUtil.showToast("请您稍等下...");
			return;
		}
		lastClickTime = now;
		switch (PlayVoiceUtil.getStatus()) {
		case STOPPED:
		case COMPLETED:
		case IDLE:
			// Replays the last path from the start, or from the offset saved by stopVoice.
			PlayVoiceUtil.playVoice(PlayVoiceUtil.voicePath);
			imageView.setImageResource(pauseDrawable);
			break;
		case PAUSED:
			PlayVoiceUtil.resume();
			imageView.setImageResource(pauseDrawable);
			break;
		case STARTED:
			PlayVoiceUtil.pause();
			imageView.setImageResource(playDrawable);
			break;
		}
	}

	public static void stopService() {
		PlayVoiceUtil.releaseVoice();
	}
}
