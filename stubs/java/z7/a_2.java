// Stand-in for Hilt's ActivityComponentBuilder (obfuscated name): a(activity) is activity(activity).
package z7;

import android.app.Activity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

public interface a_2 extends ActivityComponentBuilder {
    a_2 a(Activity activity);

    @Override
    default ActivityComponentBuilder activity(Activity activity) {
        return a(activity);
    }
}
