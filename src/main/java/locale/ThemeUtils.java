package locale;

import android.view.View;

import app.locale.ViewUtils2;

/** Theme colour lookups for views. */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** The theme's colorPrimary for the view's context. */
    public static int getThemeColor(View view) {
        return ViewUtils2.getThemeColor(view);
    }
}
