package theme;

import android.content.res.ColorStateList;

/** Colours that the data-bound layouts apply. */
public final class ThemeColors {
    private static final ColorStateList BUTTON_TINT = new ColorStateList(
            new int[][]{{-android.R.attr.state_enabled}, {}}, new int[]{0x61000000, 0xDE000000});

    private ThemeColors() {
    }

    /** Icon-button tint: dark grey, lighter while disabled. */
    public static ColorStateList getButtonTint() {
        return BUTTON_TINT;
    }
}
