/*
 * Background task that asks the API to start a live stream with the current session token, then
 * passes the response to a callback through the owning fragment. In the background step, a
 * successful result has its host name replaced by the resolved address. Back on the main thread,
 * delivery is skipped when there is no callback or the fragment has no activity. Otherwise it is
 * queued with the fragment's runOrQueue.
 */
package com.garlevio.android.voicestorm.livestream;

import config.SessionManager2;

import android.os.AsyncTask;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;

import support.ApiResponseChecks;
import api.CategoryApi;

class StartLiveStreamTask extends AsyncTask<Void, Void, DsApiResponse> {
	final LiveStreamTaskFragment fragment;
	/**
	 * Holds the post ID that LiveStreamTaskFragment.startStream passes in, and is sent as the
	 * first argument to startLiveStream.
	 */
	final String host;
	final DsApiEnums.LiveStreamConnectionType type;
	final Callback callback;

	StartLiveStreamTask(LiveStreamTaskFragment fragment, String host, DsApiEnums.LiveStreamConnectionType type, Callback callback) {
		this.fragment = fragment;
		this.host = host;
		this.type = type;
		this.callback = callback;
	}

	private void deliverResult(Callback callback, DsApiResponse response) {
		callback.execute(fragment.getActivity(), response);
	}

	@Override
	protected DsApiResponse doInBackground(Void... params) {
		return requestStream(params);
	}

	protected DsApiResponse requestStream(Void... params) {
		String token = SessionManager2.getInstance().session().token;
		DsApiResponse response = CategoryApi.startLiveStream(host, type, token);
		// The host is resolved here, on the worker thread, because resolveHost performs a blocking
		// network lookup. The result is cast to DsApiStartLiveStream, so a successful result must
		// have that type.
		if (ApiResponseChecks.isSuccess(response)) {
			if (response.result != null) {
				DsApiStartLiveStream stream = (DsApiStartLiveStream) response.result;
				// replace the host name with its resolved address
				stream.host = LiveStreamTaskFragment.resolveHost(stream.host);
			}
		}
		return response;
	}

	@Override
	protected void onPostExecute(DsApiResponse response) {
		publishResult(response);
	}

	protected void publishResult(DsApiResponse response) {
		// The activity is checked now, but deliverResult reads getActivity again when the queued
		// runnable finally runs.
		if (callback != null && fragment.getActivity() != null) {
			fragment.runOrQueue(() -> deliverResult(callback, response));
		}
	}

}
