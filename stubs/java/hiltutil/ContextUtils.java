// Stand-in for Hilt's FragmentGetContextFix under the name the settings fragment's base uses: hands on to the served one.
package hiltutil;

import android.content.Context;

import dagger.hilt.android.flags.FragmentGetContextFix;

public final class ContextUtils {
    private ContextUtils() {
    }

    public static boolean isGetContextFixDisabled(Context context) {
        return FragmentGetContextFix.isFragmentGetContextFixDisabled(context);
    }
}
