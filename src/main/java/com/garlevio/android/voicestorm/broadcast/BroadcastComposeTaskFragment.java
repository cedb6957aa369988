/*
 * Headless, retained fragment that runs the broadcast compose screen's server work on the app's
 * background job manager and hands each result to a Callback. Most requests are anonymous
 * DsApiTask jobs: call() runs the API request, and onSuccess or onFailure routes delivery through
 * runOrQueue before the callback receives the fragment's current activity and the response.
 * Posting a broadcast goes to PostBroadcastTask instead, which reaches back into this fragment to
 * upload the attached image before the post is sent. Callers get the instance from findOrCreate,
 * so every request shares the one fragment kept across activity recreation.
 */
package com.garlevio.android.voicestorm.broadcast;

import search.SearchApi;

import app.locale.FileUtils;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;

import api.CategoryApi;
import config.SessionManager2;

import app.api.DsApiTask;

import java.util.List;

public class BroadcastComposeTaskFragment extends TaskFragment
{
	public final static String fragmentTag = BroadcastComposeTaskFragment.class.getName() + ".FRAGMENT_TAG";

	/**
	 * Returns the fragment already registered under fragmentTag, or adds a new one;
	 * setRetainInstance(true) keeps that instance, and the jobs holding it, alive when the
	 * activity is recreated.
	 */
	static public BroadcastComposeTaskFragment findOrCreate(FragmentManager fm) {
		BroadcastComposeTaskFragment taskFragment = (BroadcastComposeTaskFragment) fm.findFragmentByTag(fragmentTag);
		if (taskFragment == null) {
			taskFragment = new BroadcastComposeTaskFragment();
			taskFragment.setRetainInstance(true);
			fm.beginTransaction().add(taskFragment, fragmentTag).commit();
		}
		return taskFragment;
	}

	private void searchTagsAndGroups(String keyword, List tagIds, Callback callback)
	{
		// Asks for tag and group results only, as the two response types passed after the
		// callback.
		SearchApi.search(getActivity(), keyword, tagIds, callback, DsApiEnums.SearchRequestResponseType.Tag, DsApiEnums.SearchRequestResponseType.Group);
	}

	private void runPostBroadcast(BroadcastComposeHelper.PostBroadcastParams params, Callback callback)
	{
		// PostBroadcastTask does the upload-then-post sequence off the main thread and delivers a
		// PostState to the callback.
		VoiceStormApp.instance.getJobManager().addJobInBackground(new PostBroadcastTask(this, params, callback));
	}


	/**
	 * Reads the image bytes and uploads them; returns null without calling the server when the
	 * bytes can't be read.
	 */
	private DsApiResponse uploadPostImage(Uri imageUri)
	{
		DsApiResponse response = null;
		byte[] content = null;
		String scheme = imageUri.getScheme();
		if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
			content =  FileUtils.readUri(getContext(), imageUri);
		} else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
			content =  FileUtils.readFile(getContext(), imageUri.getPath());
		}

		if (content != null) {
			String contentType = getContext().getContentResolver().getType(imageUri);
			if (contentType == null) { contentType = "image/jpeg"; }
			response = CategoryApi.putPostImage(content, contentType);
			DsApiUtilities.logResponse(fragmentTag, "putPostImage", response);

		} else {
			Log.w(fragmentTag, "postPost: unable to process Uri scheme: " + scheme);
		}

		return response;
	}

	/**
	 * Holds the results of the 2-part process of posting a broadcast:
	 *    1. Upload the image. This returns an image id if image processing was successful. If there was no image, this step is skipped.
	 *    2. Post the broadcast. The image id returned from step 1 is included in the broadcast post.
 	 */
	public static class PostState
	{
		DsApiResponse imageResponse;
		DsApiResponse broadcastResponse;
		/**
		 * Set only once the broadcast request has been made; when the image upload fails the state
		 * holds just imageResponse, with this and broadcastResponse left null.
		 */
		BroadcastComposeHelper.PostBroadcastParams params;

		PostState(DsApiResponse imageResponse, DsApiResponse broadcastResponse) {
			this.imageResponse = imageResponse;
			this.broadcastResponse = broadcastResponse;
		}
	}

	public void postBroadcast(final BroadcastComposeHelper.PostBroadcastParams params, final Callback callback)
	{
		// The callback's result is the PostState built in PostBroadcastTask.call().
		runOrQueue(() -> runPostBroadcast(params, callback));
	}

	public void fetchManagerContext(Callback callback) {
		VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask(getActivity()) {
			DsApiResponse contextResponse;

			// Both requests run one after the other on the job's thread; the profile becomes the
			// task's own response, which decides success or failure, while the broadcast context
			// is kept in contextResponse.
			@Override
			public DsApiResponse call() {
				DsApiResponse response = CategoryApi.getManagerProfile(SessionManager2.getInstance().getUserId());
				contextResponse = CategoryApi.getManageBroadcastContext();
				return response;
			}

			@Override
			protected void onSuccess() {
				BroadcastComposeTaskFragment.this.runOrQueue(() -> deliverSuccess(callback));
			}

			@Override
			protected void onFailure() {
				BroadcastComposeTaskFragment.this.runOrQueue(() -> deliverFailure(callback));
			}

			private void deliverSuccess(Callback callback) {
				// Success and failure deliver the same three arguments, so the receiver has to
				// check both responses itself.
				callback.execute(BroadcastComposeTaskFragment.this.getActivity(), getResponse(), contextResponse);
			}

			private void deliverFailure(Callback callback) {
				callback.execute(BroadcastComposeTaskFragment.this.getActivity(), getResponse(), contextResponse);
			}
		});

	}

	public void searchTags(List tagIds, String keyword, Callback callback) {
		runOrQueue(() -> searchTagsAndGroups(keyword, tagIds, callback));
	}

	public void searchUsers(String keyword, Callback callback) {
		VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask(getContext()) {
			@Override
			public DsApiResponse call() {
				// Failures are never delivered: only a successful search reaches the callback.
				return CategoryApi.searchTypeAhead(null, keyword, DsApiEnums.SearchRequestType.User, 10, true, true, true, true, true, 33, true);
			}

			@Override
			protected void onSuccess() {
				BroadcastComposeTaskFragment.this.runOrQueue(() -> deliverUsers(callback, keyword));
			}

			@Override
			protected void onFailure() {
			}

			private void deliverUsers(Callback callback, String keyword) {
				// Passes the keyword back with the results so the receiver can tell which query
				// they answer; the result is cast to DsApiTypeAhead, so a successful response must
				// carry one.
				callback.execute(BroadcastComposeTaskFragment.this.getActivity(), keyword, ((DsApiTypeAhead) getResponse().result).results);
			}
		});
	}

	public void fetchManagerBroadcasts(Callback callback, Integer start, Integer count) {
		VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
			@Override
			public DsApiResponse call() {
				// start and count are Integer and go to the API unchanged, null included.
				DsApiResponse response = CategoryApi.getManagerBroadcasts(start, count);
				DsApiUtilities.logResponse("BroadcastComposeTaskFragment", "getManagerBroadcasts", response);
				return response;
			}

			@Override
			protected void onSuccess() {
				BroadcastComposeTaskFragment.this.runOrQueue(() -> deliverSuccess(callback));
			}

			@Override
			protected void onFailure() {
				BroadcastComposeTaskFragment.this.runOrQueue(() -> deliverFailure(callback));
			}

			private void deliverSuccess(Callback callback) {
				// Success and failure both hand over the raw response; the receiver decides what
				// it means.
				callback.execute(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
			}

			private void deliverFailure(Callback callback) {
				callback.execute(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
			}
		});
	}


	public void fetchManagerBroadcast(long broadcastId, Callback callback) {
		VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
			@Override
			public DsApiResponse call() {
				DsApiResponse response = CategoryApi.getManagerBroadcast(broadcastId);
				DsApiUtilities.logResponse("BroadcastComposeTaskFragment", "getManagerBroadcast", response);
				return response;
			}

			@Override
			protected void onSuccess() {
				BroadcastComposeTaskFragment.this.runOrQueue(() -> deliverSuccess(callback));
			}

			@Override
			protected void onFailure() {
				BroadcastComposeTaskFragment.this.runOrQueue(() -> deliverFailure(callback));
			}

			private void deliverSuccess(Callback callback) {
				callback.execute(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
			}

			private void deliverFailure(Callback callback) {
				callback.execute(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
			}
		});
	}

	public void fetchManagerBroadcastRecipients(long broadcastId, int start, int count, Boolean sent, Boolean received, Boolean read, Boolean unread, Callback callback) {
		VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
			@Override
			public DsApiResponse call() {
				// The four Boolean filters may be null and are passed through unchanged.
				DsApiResponse response = CategoryApi.getManagerBroadcastRecipients(broadcastId, start, count, sent, received, read, unread);
				DsApiUtilities.logResponse("BroadcastComposeTaskFragment", "getManagerBroadcastRecipients", response);
				return response;
			}

			@Override
			protected void onSuccess() {
				BroadcastComposeTaskFragment.this.runOrQueue(() -> deliverSuccess(callback));
			}

			@Override
			protected void onFailure() {
				BroadcastComposeTaskFragment.this.runOrQueue(() -> deliverFailure(callback));
			}

			private void deliverSuccess(Callback callback) {
				callback.execute(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
			}

			private void deliverFailure(Callback callback) {
				callback.execute(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
			}
		});
	}

	/**
	 * Package-level door to the private upload, used by PostBroadcastTask from its background
	 * thread.
	 */
	static DsApiResponse uploadPostImageFor(BroadcastComposeTaskFragment fragment, Uri imageUri) {
		return fragment.uploadPostImage(imageUri);
	}

	/**
	 * Members matching the query within the divisions; calls back with (query, response) whatever
	 * the outcome.
	 */
	public void searchRecipients(List<Long> divisionIds, String query, Callback callback) {
		VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask() {
			@Override
			public DsApiResponse call() {
				return CategoryApi.searchTypeAhead(divisionIds, query, DsApiEnums.SearchRequestType.User, 25, true, true, true, null, true, 0, null);
			}

			@Override
			protected void onSuccess() {
				BroadcastComposeTaskFragment.this.runOrQueue(() -> deliver(callback));
			}

			@Override
			protected void onFailure() {
				// A failed search is delivered the same way as a successful one, with the query
				// passed back alongside the response.
				BroadcastComposeTaskFragment.this.runOrQueue(() -> deliver(callback));
			}

			private void deliver(Callback callback) {
				callback.execute(BroadcastComposeTaskFragment.this.getActivity(), query, getResponse());
			}
		});
	}
}
