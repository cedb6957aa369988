/*
 * Creates the spinner on the first setLoading call and adds it as the last child, centred. Every
 * later call toggles the other children's enabled state and the spinner's visibility together.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Wraps a control; while loading, the control is disabled and a spinner shows over it. */
public class ProgressView extends FrameLayout {
    private ProgressBar spinner;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        if (spinner == null) {
            spinner = new ProgressBar(getContext());
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Only direct children are toggled; the spinner is skipped so it is never disabled.
            if (getChildAt(i) != spinner) {
                getChildAt(i).setEnabled(!loading);
            }
        }
        spinner.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
