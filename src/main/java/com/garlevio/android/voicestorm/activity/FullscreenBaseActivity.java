/*
 * Activity base that switches between two system-UI states by setting deprecated visibility flags
 * on the decor view. hideSystemUiAfter marks the UI as hidden and lays content out behind the bars
 * in low profile. If its delay is positive, it also schedules onHideTimeout, which calls
 * showSystemUi. showSystemUi applies immersive flags that hide the status and navigation bars and
 * cancels any pending timeout. toggleSystemUi picks between the two based on the last state
 * recorded.
 */
package com.garlevio.android.voicestorm.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.Window;

@SuppressLint("Registered")
public abstract class FullscreenBaseActivity extends HelperActivity {
	private int hideDelayMillis = 10000;
	private Runnable hideRunnable = this::onHideTimeout;
	private boolean systemUiHidden;

	private View getDecorView() {
		Window window = getWindow();
		return (window != null) ? window.getDecorView() : null;
	}

	private void onHideTimeout() {
		showSystemUi();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Uses a fifth of the delay, so the default 10000 gives 2000 ms.
		hideSystemUiAfter(hideDelayMillis / 5);
	}

	@Override
	protected void onStop() {
		View view = getDecorView();
		if (view != null) {
			// Drops a pending timeout so it cannot fire after the activity has stopped.
			view.removeCallbacks(hideRunnable);
		}
		super.onStop();
	}

	@SuppressWarnings({ "unused" })
	public void setHideDelay(int hideDelayMillis) {
		this.hideDelayMillis = hideDelayMillis;
	}

	public void showSystemUi() {
		systemUiHidden = false;
		View view = getDecorView();
		if (view != null) {
            //noinspection deprecation
            view.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_IMMERSIVE |
							View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
							View.SYSTEM_UI_FLAG_FULLSCREEN |      // hide status bar
							View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
							View.SYSTEM_UI_FLAG_LOW_PROFILE);
			// Cancels any queued timeout, since these flags are already in place.
			view.removeCallbacks(hideRunnable);
        }
	}

	@SuppressWarnings({ "unused" })
	public void hideSystemUi() {
		hideSystemUiAfter(hideDelayMillis);
	}

	public void hideSystemUiAfter(int millis) {
		systemUiHidden = true;
		View view = getDecorView();
		if (view != null) {
            //noinspection deprecation
            view.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
							View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
							View.SYSTEM_UI_FLAG_LOW_PROFILE);

			// A zero or negative delay schedules no timeout.
			if (millis > 0) {
				view.postDelayed(hideRunnable, millis);
			}
		}
	}

	public void toggleSystemUi() {
		// Follows the last state these methods recorded, not the actual visibility of the bars.
		if (systemUiHidden) {
			showSystemUi();
		} else {
			hideSystemUi();
		}
	}
}
