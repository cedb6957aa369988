package com.garlevio.android.voicestorm.submit;

import config.SessionManager2;

/** What the signed-in member may do in the submit flow. */
public final class SubmitFlags {
    private SubmitFlags() {
    }

    /** Builds a value on demand, e.g. a fragment that is only made when first shown. */
    public interface ValueSupplier<T> {
        T get();
    }

    public static boolean isSubmitEnabled() {
        return SessionManager2.getInstance().isLoggedIn();
    }

    public static boolean isAnonymousAllowed() {
        return false;
    }

    public static boolean isFeatureEnabled() {
        return SessionManager2.getInstance().isModerator();
    }

    public static boolean isEditAllowed() {
        return PostSubmitHelper.isShareableSettingAllowed();
    }
}
