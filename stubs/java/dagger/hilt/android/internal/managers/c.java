// Stand-in for Hilt's ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory (obfuscated name).
package dagger.hilt.android.internal.managers;

public final class c {
    private c() {
    }

    /** A new retained lifecycle, cleared by Hilt when the activity is finally destroyed. */
    public static v7.a_2 a() {
        return new v7.a_2(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle());
    }
}
