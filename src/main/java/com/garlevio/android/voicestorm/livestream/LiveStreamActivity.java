package com.garlevio.android.voicestorm.livestream;

import android.os.Bundle;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;
import com.veldano.streaming.R5BandwidthDetection;

import app.locale.ErrorMessages;
import util.ConnectionInfo;

/**
 * A post's live stream. The server starts the view (LiveStreamTaskFragment) and names the host
 * that streams it; the bandwidth to that host is then checked (R5BandwidthDetection). The
 * streaming SDK's player is not part of this build, so the screen shows the host and the measured
 * bandwidth where the video would play.
 */
public class LiveStreamActivity extends HelperActivity implements R5BandwidthDetection.CallbackListener {
	/** Seconds the download check runs. */
	private static final double BANDWIDTH_CHECK_SECONDS = 1.0;

	private TextView statusText;
	private String host;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivityDelegate().isRedirecting()) {
			return;
		}
		DataBindingUtil.setContentView(this, R.layout.activity_live_stream);
		statusText = findViewById(R.id.status_text);
		statusText.setText(R.string.live_stream_connecting);
		String postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
		LiveStreamTaskFragment.getOrAdd(getSupportFragmentManager())
				.startStreamWhenReady(postId, ConnectionInfo.getConnectionType(this), createActivityCallback("onStreamStarted"));
	}

	@CallbackKeep
	private void onStreamStarted(DsApiResponse response) {
		if (!DsApiUtilities.isSuccess(response) || response.result == null) {
			statusText.setText(ErrorMessages.getMessage(this, null, response.error));
			return;
		}
		host = ((DsApiStartLiveStream) response.result).host;
		try {
			new R5BandwidthDetection(this).checkDownloadSpeed(host, BANDWIDTH_CHECK_SECONDS);
		} catch (Exception e) {
			onFailure(new Error(e));
		}
	}

	/** The measured download speed in Kbps. */
	@Override
	public void onSuccess(int result) {
		runOnUiThread(() -> statusText.setText(getString(R.string.live_stream_watching, host, result)));
	}

	@Override
	public void onSuccess(int taskIdx, int result) {
	}

	@Override
	public void onFailure(Error error) {
		runOnUiThread(() -> statusText.setText(R.string.live_stream_unreachable));
	}
}
