/*
 * Singleton holding the response of the last link-import request in one ObservableCache.
 * startImport clears the old response and queues a background RunnableTask. That task posts the
 * URL and stores the response, which notifies observers on the main thread. release unregisters
 * observers and drops the instance.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.Lifecycle;

import app.locale.ErrorMessages;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.RunnableTask;
import com.garlevio.dsapi.v1.DsApiResponse;

import api.CategoryApi;

public class ImportLinkCache {
	private static ImportLinkCache instance;

	private ObservableCache importLinkCache = new ObservableCache("ImportLink");

	public static ImportLinkCache getInstance() {
		if (instance == null) {
			instance = new ImportLinkCache();
		}
		return instance;
	}

	private static DsApiResponse importLink(String url) {
		DsApiResponse response = CategoryApi.importPost(
				url,
				null,
				null,
				null,
				null,
				null,
				null);
		// Calls ErrorMessages.replaceErrorCode on the response error with rate_limited and
		// rate_limited_post_import before the response is stored.
		ErrorMessages.replaceErrorCode(
				response.error,
				"rate_limited",
				"rate_limited_post_import");
		return response;
	}

	private static void runImport(String url) {
		getInstance().storeResponse(importLink(url));
	}

	private void storeResponse(DsApiResponse response) {
		importLinkCache.setValue(response);
	}

	public static void release() {
		if (instance != null) {
			if (instance.importLinkCache != null) {
				instance.importLinkCache.unregisterAll();
				instance.importLinkCache.clearValue();
				instance.importLinkCache = null;
			}
			instance = null;
		}
	}

	public void observe(
			Lifecycle lifecycle,
			ObservableCache.ResultCallback resultCallback) {
		importLinkCache.observe(lifecycle, resultCallback);
	}

	public void startImport(String url) {
		// Clearing first makes the cache stale, so observers that start before the new response
		// arrives are not handed the previous one.
		importLinkCache.clearValue();
		VoiceStormApp.instance.getJobManager().addJobInBackground(
				new RunnableTask(() -> {
					runImport(url);
				}));
	}

	public void clearImport() {
		importLinkCache.clearValue();
	}
}
