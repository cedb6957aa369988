/*
 * Background job that logs out. call() first tries an automatic login, and only when its status is
 * non-negative does it unregister the device and post a logout, logging both responses. The status
 * and both responses are wrapped in a LogoutResult inside the returned DsApiResponse. When the job
 * finishes, postFinished posts to the main handler, which passes the callback to the fragment's
 * runOrQueue. The callback receives the activity, status, unregister response and logout response,
 * in that order.
 */
package com.garlevio.android.voicestorm.accounts;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;

import app.api.DsApiTask;

import session.SessionManager;

import api.CategoryApi;

import sync.ConfigRefresher;

class LogoutTask extends DsApiTask {
	final AccountsTaskFragment fragment;
	final Context context;
	final Callback callback;

	LogoutTask(AccountsTaskFragment fragment, Context context, Callback callback) {
		this.fragment = fragment;
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onSuccess() {

	}

	@Override
	protected void onFailure() {

	}

	/**
	 * Reads the LogoutResult back out of the task's response. requireActivity throws
	 * IllegalStateException if the fragment has no activity at that moment.
	 */
	private void notifyCallbackWithResult(Callback callback) {
		FragmentActivity activity = fragment.requireActivity();
		callback.execute(activity,
				((AccountsTaskFragment.LogoutResult) getResponse().result).status,
				((AccountsTaskFragment.LogoutResult) response.result).unregisterResponse,
				((AccountsTaskFragment.LogoutResult) response.result).logoutResponse
		);
	}

	private void postCallbackOnUi(final Callback callback) {
		fragment.runOrQueue(() -> notifyCallbackWithResult(callback));
	}
	@Override
	protected void postFinished(boolean success /*ignored*/) {
		DsApiTask.MAIN_HANDLER.post(() -> postCallbackOnUi(callback));
	}

	@Override
	public DsApiResponse call() {
		DsApiResponse unregisterResponse = null;
		DsApiResponse logoutResponse = null;

		int status = SessionManager.attemptAutoLogin(context);
		// A negative status skips both server calls, so the callback receives null for both
		// responses.
		if (status >= 0) {
			unregisterResponse = ConfigRefresher.unregisterMobileDevice(context);
			DsApiUtilities.logResponse("AccountsTaskFragment", "unregisterMobileDeviceFromServer", unregisterResponse);

			logoutResponse = CategoryApi.postLogout();
			DsApiUtilities.logResponse("AccountsTaskFragment", "postLogout", logoutResponse);
		} else {
			Log.w("AccountsTaskFragment", "logout: DsApiHelper.attemptAutoLogin failed: " + status);
		}

		return new DsApiResponse<>(new AccountsTaskFragment.LogoutResult(status, unregisterResponse, logoutResponse));
	}
}
