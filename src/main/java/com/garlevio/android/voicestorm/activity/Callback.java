/*
 * Parcelable holder for a method name that is called later by reflection, plus arguments fixed at
 * build time. Subclasses choose the target object in execute and then call invokeMethod.
 * invokeMethod searches the target's class and each superclass for a declared method of that name,
 * appends the call-site arguments to the stored ones and invokes it. The method name and stored
 * arguments are read from the Parcel in the same order they are written, and subclasses append
 * their own fields after them.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public abstract class Callback implements Parcelable {
	private String methodName;
	private Object[] args;

	public Callback(String methodName) {
		this.methodName = methodName;
	}

	protected Callback(Parcel source) {
		methodName = source.readString();
		args = source.readArray(Callback.class.getClassLoader());
	}

	public abstract boolean execute(Activity activity, Object... rest);

	/**
	 * Replaces any earlier stored arguments instead of adding to them, and returns this for
	 * chaining.
	 */
	public Callback withArgs(Object... args) {
		this.args = args;
		return this;
	}

	/**
	 * A null array counts as empty. Example: {a,b} and {c} give {a,b,c}, and two nulls give an
	 * empty array.
	 */
	private static Object[] concatArgs(Object[] args1, Object[] args2) {
		int len1 = args1 != null ? args1.length : 0;
		int len2 = args2 != null ? args2.length : 0;

		Object[] combined = new Object[len1 + len2];
		if (len1 > 0) {
			System.arraycopy(args1, 0, combined, 0, len1);
		}
		if (len2 > 0) {
			System.arraycopy(args2, 0, combined, len1, len2);
		}

		return combined;
	}

	public Method findMethodOn(Class klass) {
		return findMethod(klass, getMethodName());
	}
	/**
	 * Matches by name only and sees only methods declared on klass itself. With overloads,
	 * whichever one getDeclaredMethods lists first wins, and that order is unspecified.
	 */
	public static Method findMethod(Class klass, String methodName) {
		for (Method method : klass.getDeclaredMethods()) {
			if (methodName.equals(method.getName())) {
				return method;
			}
		}
		return null;
	}

	public boolean invokeMethod(Object object, Object... rest) {
		Method method = null;

		if (object == null) {
			throw new RuntimeException(new NullPointerException("Null target: Callback.invokeMethod(\"" + getMethodName() + "\")"));
		}

		// look for method on full class hierarchy starting with defined class
		Class klass = object.getClass();
		while (klass != null) {
			method = findMethodOn(klass);
			if (method != null) {
				break;
			}
			klass = klass.getSuperclass();
		}

		if (method == null) {
			String message = "invoke: didn't find method: " + methodName +
					" on class: " + object.getClass().getSimpleName() +
					", " + toString();

			Log.w("Callback", message);

			throw new RuntimeException(new NoSuchMethodException(message));
		}

		// Allows private target methods to be called.
		method.setAccessible(true);

		// combine call-site args with args from build time of the callback
		Object[] combinedArgs = concatArgs(args, rest);

		// fit args to the number of expected parameters
		if (combinedArgs.length != method.getParameterTypes().length) {
			combinedArgs = Arrays.copyOf(combinedArgs, method.getParameterTypes().length);
		}

		// Returns true only when invoke completes. The three caught exceptions are logged and give
		// false.
		try {
			method.invoke(object, combinedArgs);
			return true;
		} catch (IllegalArgumentException iae) {
			Log.e("Callback", "java.lang.IllegalArgumentException: " + toString(), iae);
		} catch (IllegalAccessException iae) {
			Log.e("Callback", "java.lang.IllegalAccessException: " + toString(), iae);
		} catch (InvocationTargetException ite) {
			Log.e("Callback", "java.lang.reflect.InvocationTargetException: " + toString(), ite);
		}

		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// accessors
	public String getMethodName() {
		return methodName;
	}

	// Parcel support
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(methodName);
		dest.writeArray(args);
	}
}
