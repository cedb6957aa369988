/*
 * Runs category API requests in a retained, headless fragment so the work outlives the caller's
 * recreation. obtain returns the fragment found under FRAGMENT_TAG or adds a new one. Each load
 * method queues a DsApiTask on the app's job manager, and that task's call performs the request in
 * the background. On both success and failure the task passes its response and the fragment's
 * current activity to the given Callback through runOrQueue.
 */
package com.garlevio.android.voicestorm.subscriptions;

import androidx.fragment.app.FragmentManager;

import app.api.DsApiTask;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;

import api.CategoryApi;

public class SubscriptionsTaskFragment extends TaskFragment {
	public static final String FRAGMENT_TAG = SubscriptionsTaskFragment.class.getName() + ".FRAGMENT_TAG";

	/**
	 * @return An existing or new instance of the {@link SubscriptionsTaskFragment}.
	 */
	public static SubscriptionsTaskFragment obtain(FragmentManager fm) {
		String tag = FRAGMENT_TAG;
		SubscriptionsTaskFragment f = (SubscriptionsTaskFragment) fm.findFragmentByTag(tag);
		if (f == null) {
			f = new SubscriptionsTaskFragment();
			// Retained so the same instance, and the callbacks its jobs deliver through, survive
			// configuration changes.
			f.setRetainInstance(true);
			// The add is committed allowing state loss so obtain still works after state is saved.
			// The new instance is returned directly rather than looked up again.
			fm.beginTransaction().add(f, tag).commitAllowingStateLoss();
		}
		return f;
	}

	public void loadCategories(final Callback callback) {
		// The response is logged before being returned so that every result, success or not, is
		// recorded.
		VoiceStormApp.instance.getJobManager().addJobInBackground(
			new DsApiTask() {
				private void notifySuccess(Callback callback) {
					callback.execute(SubscriptionsTaskFragment.this.getActivity(), response);
				}

				private void notifyFailure(Callback callback) {
					callback.execute(SubscriptionsTaskFragment.this.getActivity(), response);
				}

				@Override
				public DsApiResponse call() {
					DsApiResponse response = CategoryApi.getCategories(Boolean.FALSE);
					DsApiUtilities.logResponse("ManageFeedSubscriptionFragment", "getCategories", response);
					return response;
				}

				@Override
				protected void onSuccess() {
					runOrQueue(() -> notifySuccess(callback));
				}

				@Override
				protected void onFailure() {
					runOrQueue(() -> notifyFailure(callback));
				}
			});
	}

	/**
	 * Follows the same flow as loadCategories, forwarding the paging arguments unchanged to
	 * getPostsCategories.
	 */
	public void loadPostsCategories(final Callback callback,
			final long communityId,
			final int recentN,
			final Boolean startEnd,
			final Integer startN,
			final Integer endN) {
		VoiceStormApp.instance.getJobManager().addJobInBackground(
				new DsApiTask() {
					private void notifySuccess(Callback callback) {
						callback.execute(SubscriptionsTaskFragment.this.getActivity(), response);
					}

					private void notifyFailure(Callback callback) {
						callback.execute(SubscriptionsTaskFragment.this.getActivity(), response);
					}

					@Override
					public DsApiResponse call() {
						DsApiResponse response = CategoryApi.getPostsCategories(
								communityId,
								recentN,
								startEnd,
								startN,
								endN,
								Boolean.FALSE);
						DsApiUtilities.logResponse("SubscriptionTaskFragment", "getPostsCategories", response);
						return response;
					}

					@Override
					protected void onSuccess() {
						runOrQueue(() -> notifySuccess(callback));
					}

					@Override
					protected void onFailure() {
						runOrQueue(() -> notifyFailure(callback));
					}
				});
	}
}
