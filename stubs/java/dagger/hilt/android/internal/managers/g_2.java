// Stand-in for Hilt's SavedStateHandleHolder (obfuscated name): carries the real holder to the retained component's builder.
package dagger.hilt.android.internal.managers;

public final class g_2 {
    public final SavedStateHandleHolder holder;

    public g_2(SavedStateHandleHolder holder) {
        this.holder = holder;
    }
}
