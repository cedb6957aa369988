// Stand-in for Firebase Crashlytics' CommonUtils: the root check only.
package com.google.firebase.crashlytics.internal.common;

import java.io.File;

public final class CommonUtils {
    private CommonUtils() {
    }

    /** True when an su binary is on the device. */
    public static boolean isRooted() {
        for (String dir : new String[] {"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
