/*
 * Background job that walks a map from domain to director keys. For each key it points the global
 * API base URL at that domain's login endpoint, fetches the director by id and stores each
 * successful result in the content cache as a sphere. A failed response is only logged. After
 * every entry has been handled, the optional callback goes back through the fragment's runOrQueue
 * and runs with the fragment's activity and an empty list.
 */
package com.garlevio.android.voicestorm.accounts;

import android.text.TextUtils;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.submit.ErrorTolerantTask;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;

import app.api.ContentCache;

import config.EncryptedKeys;

import core.AppConfig;
import api.DirectorApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class DirectorRefreshTask extends ErrorTolerantTask {
	final AccountsTaskFragment fragment;
	final Map directorKeys;
	final Callback callback;

	DirectorRefreshTask(AccountsTaskFragment fragment, Map directorKeys, Callback callback) {
		this.fragment = fragment;
		this.directorKeys = directorKeys;
		this.callback = callback;
	}

	/**
	 * The callback always gets an empty list of strings as its only extra argument.
	 */
	private void invokeCallback(Callback callback) {
		callback.execute(fragment.getActivity(), new ArrayList<String>());
	}

	@Override
	public void onRun() {
		// Values in the raw map must be List<EncryptedKeys.DirectorKey>, otherwise the cast throws
		// ClassCastException. An empty map skips straight to the callback.
		for (Map.Entry entry : (Set<Map.Entry>) directorKeys.entrySet()) {
			final String domain = String.format(Locale.US, "https://login.%s/v1", (String) entry.getKey());
			List<EncryptedKeys.DirectorKey> directorKeys = (List<EncryptedKeys.DirectorKey>) entry.getValue();
			for (EncryptedKeys.DirectorKey directorKey : directorKeys) {
				// The base URL is shared config state, set again before every request rather than
				// once per domain.
				AppConfig.getInstance().setBaseUrl(domain);
				DsApiResponse response = DirectorApi.getDirectorGetById(directorKey.directorId);
				DsApiUtilities.logResponse("AccountsTaskFragment",
						"getDirectorGetById(" + (!TextUtils.isEmpty(domain) ? ("\"" + domain + "\"") : null) +
								", " +  directorKey.directorId + ")",
						response);
				if (DsApiUtilities.isSuccess(response)) {
					ContentCache.storeSphere((DsApiAuthGetSphere) response.result);
				}
			}
		}
		// A null callback means the refresh runs with no notification.
		if (callback != null) {
			fragment.runOrQueue(() -> invokeCallback(callback));
		}
	}
}
