/*
 * Holds a method name and an argument list, and calls that method by reflection on each object in
 * the app-wide target list, or in a list passed in. Targets join the app list through createFor.
 * Lookup matches by name on the target's own class. Each call is posted to the main thread, so
 * dispatch returns before any target runs. Arguments build up through withArgs, and the name plus
 * arguments can be written to a Parcel and rebuilt through CREATOR.
 */
package com.garlevio.android.voicestorm;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.api.UniqueList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

// a named method plus arguments, invoked by reflection on every registered target that declares it
public class TargetCallback implements Parcelable {
    /**
     * Static and bound to the main looper, so a post from any thread runs on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Creator<TargetCallback> CREATOR = new Creator<TargetCallback>() {
        public TargetCallback createFromParcel(Parcel in) {
            return new TargetCallback(in);
        }

        public TargetCallback[] newArray(int size) {
            return new TargetCallback[size];
        }
    };
    private String methodName;
    private Object[] args;

    public TargetCallback(String methodName) {
        this.methodName = methodName;
    }

    /**
     * The target is added only if absent, so repeated calls don't register it twice, and a later
     * dispatch by name can reach it. It stays in the list until something removes it.
     */
    public static TargetCallback createFor(Object target, String methodName) {
        UniqueList suds = VoiceStormApp.instance.getAppState();
        if (!suds.contains(target))
            suds.add(target);
        return create(methodName);
    }

    public static TargetCallback create(String methodName) {
        return new TargetCallback(methodName);
    }

    /**
     * Either array may be null. Example: a1 holding two values and a2 holding one gives a
     * three-slot array, with a2's value at index 2.
     */
    private static Object[] concatArgs(Object[] a1, Object[] a2) {
        int l1 = a1 != null ? a1.length : 0;
        int l2 = a2 != null ? a2.length : 0;

        Object[] newArgs = new Object[l1 + l2];
        if (l1 > 0)
            System.arraycopy(a1, 0, newArgs, 0, l1);
        if (l2 > 0)
            System.arraycopy(a2, 0, newArgs, l1, l2);
        return newArgs;
    }

    private static String formatInvocation(Method m, Object[] args, Object target) {
        // m.toString includes the full parameter list, so the log shows expected types next to the
        // actual arguments.
        return "invoking method " + m.toString() + " with actual args " + Arrays.toString(args) + " on target " + target;
    }

    /**
     * getDeclaredMethods covers only methods declared by this class, not inherited ones. The first
     * name match wins regardless of parameter types, so overloads sharing a name are not told
     * apart.
     */
    public static Method findMethod(Class cls, String methodName) {
        Method[] methods = cls.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            if (methodName.equals(method.getName()))
                return method;
        }
        return null;
    }

    public static boolean dispatch(String methodName, Object... args) {
        return new TargetCallback(methodName).dispatchTo(VoiceStormApp.instance.getAppState(), args);
    }

    /**
     * Reflection failures are logged, not rethrown, so a wrong argument list or a throwing target
     * leaves only a log entry.
     */
    private static void invokeLater(Object target, Method m, Object[] args) {
        mainHandler.post(new Runnable() { // callbacks always run on the main thread
            @Override
            public void run() {
                try {
                    m.invoke(target, args);
                }
                catch (IllegalAccessException e) {
                    Log.e("TargetCallback", "IllegalAccessException: " + formatInvocation(m, args, target), e);
                }
                catch (IllegalArgumentException e) {
                    Log.e("TargetCallback", "IllegalArgumentException: " + formatInvocation(m, args, target), e);
                }
                catch (InvocationTargetException e) {
                    Log.e("TargetCallback", "InvocationTargetException: " + formatInvocation(m, args, target), e);
                }
            }
        });
    }

    private boolean invokeOn(Object target) {
        Method m = findMethod(target.getClass(), methodName);
        boolean dispatched = m != null;
        if (m != null) {
            m.setAccessible(true);
            invokeLater(target, m, args);
        }
        return dispatched;
    }

    /**
     * The first call adopts the array as given, and later calls append to it. Example:
     * create("x").withArgs(a, b) followed by dispatchTo(list, c) calls x(a, b, c).
     */
    public TargetCallback withArgs(Object... args) {
        if (this.args == null)
            this.args = args;
        else
            this.args = concatArgs(this.args, args);
        return this;
    }

    public int describeContents() {
        return 0;
    }

    public Object[] getArgs() {
        return args;
    }

    public String getMethodName() {
        return methodName;
    }

    public boolean dispatchTo(UniqueList suds, Object... args) {
        withArgs(args);

        return invokeAll(suds);
    }

    // return true if at least one invocation succeeded
    public boolean invokeAll(UniqueList suds) {
        // Null entries are skipped. The result turns true as soon as any target declares the
        // method, whatever the later call does.
        boolean dispatched = false;

        for (Object suck : suds) {
            if (suck == null)
                continue;
            if (invokeOn(suck))
                dispatched = true;
        }

        return dispatched;
    }

    @Override
    public String toString() {
        return "TargetCallback: " + getMethodName() + ", " + Arrays.toString(getArgs());
    }

    /**
     * writeArray and readArray handle only values Parcel can write; reading uses this class's
     * loader to rebuild them.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(methodName);
        out.writeArray(args);
    }

    private TargetCallback(Parcel in) {
        methodName = in.readString();
        ClassLoader loader = TargetCallback.class.getClassLoader();
        args = in.readArray(loader);
    }
}
