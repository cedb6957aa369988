/*
 * Provides one retained, view-less fragment, found by a fixed tag, from which account work starts.
 * refreshDirectors and logout each hand a lambda to the inherited runOrQueue, and that lambda adds
 * a DirectorRefreshTask or LogoutTask to the app's job manager as a background job. Each job keeps
 * this fragment and later sends its callback back through the same runOrQueue.
 */
package com.garlevio.android.voicestorm.accounts;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import app.analytics.Logout;
import com.garlevio.dsapi.v1.DsApiResponse;

import app.analytics.AnalyticsDispatcher;

import java.util.Map;

public class AccountsTaskFragment extends TaskFragment {
	public static final String FRAGMENT_TAG = AccountsTaskFragment.class.getName() + ".FRAGMENT_TAG";

	/**
	 * Searches for an existing instance by FRAGMENT_TAG first, so calls on the same
	 * FragmentManager reuse it. Only when none is found does it create one, mark it retained
	 * across configuration changes and add it with no container.
	 */
	public static AccountsTaskFragment obtain(FragmentManager fm) {
		AccountsTaskFragment taskFragment = (AccountsTaskFragment) fm.findFragmentByTag(FRAGMENT_TAG);
		if (taskFragment == null) {
			taskFragment = new AccountsTaskFragment();
			taskFragment.setRetainInstance(true);
			fm.beginTransaction().add(taskFragment, FRAGMENT_TAG).commit();
		}

		return taskFragment;
	}

	/**
	 * Result wrapped by LogoutTask. Both responses stay null when status is negative.
	 */
	static class LogoutResult {
		int status;
		DsApiResponse unregisterResponse;
		DsApiResponse logoutResponse;

		LogoutResult(int status,
				     DsApiResponse unregisterResponse,
				     DsApiResponse logoutResponse) {
			this.status = status;
			this.unregisterResponse = unregisterResponse;
			this.logoutResponse = logoutResponse;
		}
	}

	public void refreshDirectors(final Map directorKeys, final Callback callback) {
		runOrQueue(() -> runRefreshTask(directorKeys, callback));
	}
	public void logout(final Callback callback) {
		// The analytics event is sent on the calling thread before the task is queued, whatever
		// the task's outcome.
		AnalyticsDispatcher.INSTANCE.dispatchEvent(new Logout());
		// The context is the application instance, not this fragment's activity.
		final Context context = VoiceStormApp.instance;
		runOrQueue(() -> runLogoutTask(context, callback));
	}

	private void runRefreshTask(Map directorKeys, Callback callback) {
		AccountsTaskFragment fragment = AccountsTaskFragment.this;
		VoiceStormApp.instance.getJobManager().addJobInBackground(new DirectorRefreshTask(fragment, directorKeys, callback));
	}
	private void runLogoutTask(Context context, Callback callback) {
		VoiceStormApp.instance.getJobManager().addJobInBackground(new LogoutTask(AccountsTaskFragment.this, context, callback));
	}
}
