/*
 * Runs live stream start requests for the screen that owns it, and turns a host name into an
 * address when a request succeeds. getOrAdd returns the one fragment stored under fragmentTag, and
 * is retained across configuration changes. startStreamWhenReady sends the start through
 * runOrQueue, inherited from TaskFragment. When it runs, a StartLiveStreamTask goes to the shared
 * AsyncTask thread pool.
 */
package com.garlevio.android.voicestorm.livestream;

import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class LiveStreamTaskFragment extends TaskFragment {
	public static final String fragmentTag = LiveStreamTaskFragment.class.getName() + ".FRAGMENT_TAG";

	static String resolveHost(String host) {
		return resolveHostAddress(host);
	}

	/**
	 * getByName does a blocking DNS lookup, so this must run off the main thread.
	 * StartLiveStreamTask calls it from its background step. If the name can't be resolved, the
	 * error is logged and the input is returned unchanged, so the caller always gets a string it
	 * can use.
	 */
	private static String resolveHostAddress(String host) {
		try {
			return InetAddress.getByName(host).getHostAddress();
		} catch (UnknownHostException e) {
			Log.e("LiveStreamTaskFragment", "UnknownHostException", e);
		}
		return host;
	}

	/**
	 * A new instance is created and added only when none is found by the tag. Otherwise the
	 * existing, retained one is returned, with any queued work it holds.
	 */
	public static LiveStreamTaskFragment getOrAdd(FragmentManager fm) {
		LiveStreamTaskFragment liveStreamTaskFragment = (LiveStreamTaskFragment) fm.findFragmentByTag(fragmentTag);
		if (liveStreamTaskFragment == null) {
			liveStreamTaskFragment = new LiveStreamTaskFragment();
			liveStreamTaskFragment.setRetainInstance(true);
			fm.beginTransaction().add(liveStreamTaskFragment, fragmentTag).commit();
		}
		return liveStreamTaskFragment;
	}

	public void startStreamWhenReady(String postId, DsApiEnums.LiveStreamConnectionType connectionType, Callback callback) {
		runOrQueue(() -> startStream(postId, connectionType, callback));
	}

	/**
	 * postId goes into the task's host field, which is sent as the first argument to
	 * CategoryApi.startLiveStream.
	 */
	private void startStream(String postId, DsApiEnums.LiveStreamConnectionType connectionType, Callback callback) {
		StartLiveStreamTask task = new StartLiveStreamTask(this, postId, connectionType, callback);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
