/*
 * Lets a Callback be parcelled and later run against an activity: CREATOR rebuilds it through the
 * base class's parcel constructor, and execute hands the activity to invokeMethod as the object
 * the method runs on, with any further arguments.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

/** A Callback that invokes its method on the activity it is executed with. */
public class ActivityCallback extends Callback {
	public static final Parcelable.Creator<ActivityCallback> CREATOR = new Parcelable.Creator<ActivityCallback>() {
		@Override
		public ActivityCallback createFromParcel(Parcel source) {
			return new ActivityCallback(source);
		}

		@Override
		public ActivityCallback[] newArray(int size) {
			return new ActivityCallback[size];
		}
	};

	private ActivityCallback(Parcel source) {
		super(source);
	}

	public ActivityCallback(String methodName) {
		super(methodName);
	}

	@Override
	public boolean execute(Activity activity, Object... rest) {
		return invokeMethod(activity, rest);
	}

	@Override
	public ActivityCallback withArgs(Object... args) {
		return (ActivityCallback) super.withArgs(args);
	}
}
