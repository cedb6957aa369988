/*
 * Stores one value with its creation time and a maximum age, and notifies lifecycle-aware
 * observers of it. setValue replaces the entry and posts a notification to the main-thread
 * handler, which reads the value current at delivery time. Each BaseObserver passes results on
 * only while its lifecycle is at least STARTED, receives the value again on each ON_START if it is
 * not stale, and unregisters itself on ON_DESTROY. clearValue empties the entry without notifying
 * anyone. isStale is true when there is no entry or when the entry is older than maxAge.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.database.Observable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Date;

// Cached value whose observers are notified on the main thread
//NOTE: Non-static cache entry for each cache instance

public class ObservableCache
		extends Observable<ObservableCache.BaseObserver> {
	/**
	 * Shared by every cache, so all notifications run on the main looper.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Age limit in milliseconds. Long.MAX_VALUE means an entry never expires, because no age can
	 * be greater than it.
	 */
	private final        long    maxAge;
	private final        String  name;
	private              CacheEntry entry;

	public ObservableCache(String name) {
		this(name, Long.MAX_VALUE, null);
	}

	public ObservableCache(
			String name,
			Object initialValue) {
		this(name, Long.MAX_VALUE, initialValue);
	}

	public ObservableCache(
			String name,
			long maxAge) {
		this(name, maxAge, null);
	}

	public ObservableCache(
			String name,
			long maxAge,
			Object initialValue) {
		super();
		this.name = name;
		this.maxAge = maxAge;
		if (initialValue == null) {
			entry = null;
		} else {
			entry = new CacheEntry(initialValue);
		}
	}

	/**
	 * Builds a log prefix that skips empty parts. ("Categories", "reset") gives "Categories:
	 * reset: ", and two empty names give "".
	 */
	public static String describe(
			String cacheName,
			String itemName) {
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(cacheName)) {
			builder.append(cacheName).append(": ");
		}
		if (!TextUtils.isEmpty(itemName)) {
			builder.append(itemName).append(": ");
		}
		return builder.toString();
	}

	public static boolean isExpired(
			Date created,
			long maxAge) {
		// A missing creation time counts as expired.
		if (created == null) {
			return true;
		} else {
			Date now = new Date();
			long age = now.getTime() - created.getTime();
			return age > maxAge;
		}
	}

	private void notifyObservers() {
		synchronized (mObservers) {
			// Iterating from the end means an observer that unregisters itself during onResult
			// does not cause the others to be skipped.
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				// Reads the value at delivery time, so a clear or a later set made before this
				// posted run decides what observers receive.
				mObservers.get(i).onResult(getValue());
			}
		}
	}

	private void scheduleNotify() {
		// Posted rather than run directly, so setValue returns before observers run, even when it
		// is called off the main thread.
		mainHandler.post(this::notifyObservers);
	}

	public void observe(
			Lifecycle lifecycle,
			ResultCallback resultCallback) {
		BaseObserver observer = new BaseObserver(lifecycle, resultCallback);
		// A started owner already got the fresh value through onStart when the observer was added.
		if (!isStale() && !lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
			observer.onResult(getValue());
		}
		registerObserver(observer);
	}

	public Object getValue() {
		// Locks on this, the same monitor as the synchronized setValue, clearValue and isStale.
		synchronized (this) {
			if (entry != null) {
				return entry.getValue();
			}
		}
		return null;
	}

	/**
	 * Compares by identity. onDestroy uses this check because Observable.unregisterObserver throws
	 * for an observer that is not registered.
	 */
	public boolean hasObserver(BaseObserver observer) {
		synchronized (mObservers) {
			for (int i = 0; i < mObservers.size(); i++) {
				if (observer == mObservers.get(i)) {
					return true;
				}
			}
		}
		return false;
	}

	public synchronized boolean isStale() {
		return entry == null || isExpired(entry.getCreatedAt(), maxAge);
	}

	public void logObservers(String from) {
		synchronized (mObservers) {
			String tag = describe(name, from);
			if (mObservers.isEmpty()) {
				Log.d("ObservableCache", tag + "no observers");
			}
			for (int i = 0; i < mObservers.size(); i++) {
				Log.d("ObservableCache", tag + "[" + String.valueOf(i) + "] " + mObservers.get(i));
			}
		}
	}

	public synchronized void setValue(Object value) {
		// A null value clears the entry and still notifies observers with null, unlike clearValue.
		if (value == null) {
			entry = null;
		} else {
			entry = new CacheEntry(value);
		}
		scheduleNotify();
	}

	public synchronized void clearValue() {
		// No notification is sent; observers keep the last value they received until the next
		// setValue.
		entry = null;
	}

	public interface ResultCallback {
		void onResult(Object result);
	}

	/**
	 * An inner class so it can call the outer cache's isStale, getValue, hasObserver and
	 * unregisterObserver.
	 */
	class BaseObserver
			implements ResultCallback, LifecycleObserver {
		private ResultCallback callback;
		private Lifecycle lifecycle;

		public BaseObserver(
				Lifecycle lifecycle,
				ResultCallback callback) {
			this.lifecycle = lifecycle;
			this.callback = callback;
			// Registering with the lifecycle is what delivers the ON_START and ON_DESTROY
			// callbacks below.
			this.lifecycle.addObserver(this);
		}

		@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
		public void onDestroy() {
			if (hasObserver(this)) {
				unregisterObserver(this);
			}
			// Clearing the callback makes any notification still queued on the handler do nothing.
			callback = null;
			lifecycle = null;
		}

		@Override
		public void onResult(Object result) {
			// .unregisterObserver(this) called in onDestroy, this.lifecycle set null
			if (callback != null) {
				if (lifecycle != null) {
					// check our lifecycle is in "receive events" state
					if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
						callback.onResult(result);
					}
				} else {
					callback.onResult(result);
				}
			}
		}

		@OnLifecycleEvent(Lifecycle.Event.ON_START)
		public void onStart() {
			// Each return to STARTED replays the current value, unless it is missing or expired.
			if (!isStale()) {
				callback.onResult(getValue());
			}
		}
	}

	private static class CacheEntry {
		private Date   createdAt;
		private Date   lastAccess;
		private Object value;

		public CacheEntry(Object value) {
			this.value = value;
			// The creation time is set when the entry is built, so each setValue restarts the
			// max-age window.
			this.createdAt = new Date();
			this.lastAccess = new Date();
		}

		public Date getCreatedAt() {
			return createdAt;
		}

		public Object getValue() {
			touch();
			return value;
		}

		public void touch() {
			this.lastAccess = new Date();
		}
	}
}
