/*
 * Callback whose target is a fragment. ofFragment saves a reference to the fragment in a Bundle
 * with FragmentManager.putFragment. execute later resolves that reference through the activity's
 * support FragmentManager and reflectively calls the named method on the fragment. The Bundle is
 * parceled after the base fields, so the target reference travels with the callback.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentCallback extends Callback {
	private static final String LOG_TAG = "FragmentCallback";

	private Bundle fragmentState;

	public static final Parcelable.Creator<FragmentCallback> CREATOR = new Parcelable.Creator<FragmentCallback>() {
		@Override
		public FragmentCallback createFromParcel(Parcel source) {
			return new FragmentCallback(source);
		}

		@Override
		public FragmentCallback[] newArray(int size) {
			return new FragmentCallback[size];
		}
	};

	/**
	 * The read order must match writeToParcel: base fields first, then the Bundle.
	 */
	private FragmentCallback(Parcel source) {
		super(source);
		fragmentState = source.readBundle();
	}

	public FragmentCallback(String methodName) {
		super(methodName);
	}
	public FragmentCallback(String methodName, Fragment fragment) {
		super(methodName);
		ofFragment(fragment);
	}

	public static FragmentCallback create(String methodName) {
		return new FragmentCallback(methodName);
	}

	@Override
	public boolean execute(Activity activity, Object... rest) {
		// The activity must be an AppCompatActivity, otherwise this throws ClassCastException.
		return invokeOnFragment(((AppCompatActivity) activity).getSupportFragmentManager(), rest);
	}

	@Override
	public FragmentCallback withArgs(Object... args) {
		return (FragmentCallback) super.withArgs(args);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each call replaces any earlier reference. If the fragment has no FragmentManager, the Bundle
	 * stays empty and invokeOnFragment later finds no fragment and returns false.
	 */
	public FragmentCallback ofFragment(Fragment fragment) {
		fragmentState = new Bundle();
		FragmentManager fm = fragment.getFragmentManager();
		if (fm == null) {
		    Log.d("FragmentCallback", "ofFragment: got null FragmentManager" + fm);
        } else {
            fm.putFragment(fragmentState, "FRAGMENT", fragment);
        }
		return this;
	}

	/**
	 * Returns false without throwing when the manager is null, when no fragment was set, when the
	 * fragment cannot be found, or when getFragment throws IllegalStateException because the
	 * stored fragment is not in this manager.
	 */
	public boolean invokeOnFragment(FragmentManager fm, Object... rest) {
		if (fm == null) {
			Log.w(LOG_TAG, "invoke: no FragmentManager: " + toString());
			return false;
		}
		if (fragmentState == null) {
			Log.w(LOG_TAG, "invoke: no fragment: " + toString());
			return false;
		}
		Fragment fragment;
		try {
			fragment = fm.getFragment(fragmentState, "FRAGMENT");
		} catch (IllegalStateException ie){
			Log.e(LOG_TAG, "IllegalStateException: "+ toString(), ie);
			return false;
		}

		if (fragment == null) {
			Log.w(LOG_TAG, "invoke: no fragment: " + toString());
			return false;
		}

		return invokeMethod(fragment, rest);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeBundle(fragmentState);
	}

	@Override
	public String toString() {
		return "FragmentCallback{" + this.getMethodName() + "}";
	}
}
