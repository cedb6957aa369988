/*
 * Poll option button that switches among four drawable and text-colour states. The drawables and
 * colours are built on the first construction and kept in static fields, so every later instance
 * reuses the same objects and the accent colour read during that first init. Callers move it
 * between states with setActiveState, setInactiveState and toggle; toggle only swaps within the
 * inactive pair or the active pair.
 */
package com.garlevio.android.voicestorm.feed;

import app.api.ThemeAttrs;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.DsStateButton;

public class QuickPollButton extends DsStateButton {

    /**
     * Static, so shared by every instance in the process; null means the shared set has not been
     * built yet.
     */
    private static LayerDrawable inactiveDrawable;
    private static LayerDrawable inactiveSelectedDrawable;
    private static LayerDrawable activeDrawable;
    private static LayerDrawable activeAccentDrawable;
    private static LayerDrawable[] stateDrawables;
    private static Integer[] stateColors;

    public QuickPollButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public QuickPollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public QuickPollButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        // Rebuilt only while any of the four drawables is still null; stateDrawables and
        // stateColors are assigned in the same block, so once it has run, later instances go
        // straight to assigning states.
        if (inactiveSelectedDrawable == null || activeDrawable == null || activeAccentDrawable == null || inactiveDrawable == null) {
            // the border stroke is applied to the drawable's shared state before the state drawables are loaded
            LayerDrawable stateDrawable = (LayerDrawable) ViewUtils.getDrawable(getContext(), R.drawable.quick_poll_dsstatebuttondrawable);
            ((GradientDrawable) stateDrawable.findDrawableByLayerId(R.id.quick_poll_inactive_button_border)).setStroke(ViewUtils.dpToPx(getContext(), 1f), ViewUtils2.getAccentColor(this));
            inactiveSelectedDrawable = (LayerDrawable) ViewUtils.getDrawable(getContext(), R.drawable.quick_poll_inactive_button_background);
            activeDrawable = (LayerDrawable) ViewUtils.getDrawable(getContext(), R.drawable.quick_poll_active_button_background);
            activeAccentDrawable = (LayerDrawable) ViewUtils.getDrawable(getContext(), R.drawable.quick_poll_dsstatebuttondrawable);
            inactiveDrawable = (LayerDrawable) ViewUtils.getDrawable(getContext(), R.drawable.quick_poll_inactive_result_button);

            activeDrawable.setTint(ViewUtils2.getAccentColor(this));
            inactiveDrawable.setTint(getResources().getColor(R.color.colorwhite));
            // Array order matches the state ids set below, index 0 for state 0 through index 3 for
            // state 3, and stateColors follows the same order, so for example state 3 gets the
            // accent colour as its text colour.
            stateDrawables = new LayerDrawable[]{inactiveDrawable, inactiveSelectedDrawable, activeDrawable, activeAccentDrawable};
            stateColors = new Integer[]{ContextCompat.getColor(getContext(), R.color.colorsubtle_primary_text), ContextCompat.getColor(getContext(), R.color.colorInactiveText), ContextCompat.getColor(getContext(), R.color.colorsubtle_primary_text), ViewUtils2.getAccentColor(this)};
        }

        // states: 0 inactive, 1 inactive selected, 2 active, 3 active with accent
        this.setStates(new int[]{0, 1, 2, 3});
        this.setDrawableForStates(stateDrawables);
        this.setColorForStates(stateColors);

        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs, ThemeAttrs.quickPollButton, defStyle, 0);
        // Index 0 of the quickPollButton attribute array asks for the accented active state (3) at
        // creation.
        final boolean startActive = styledAttributes.getBoolean(0, false);
        if (startActive) {
            this.setActiveState(true);
        }

        // Index 1 asks for the selected inactive state; it is applied after index 0, so if both
        // are set the button ends in state 1.
        final boolean startInactive = styledAttributes.getBoolean(1, false);
        // Both values are read before recycling, since a recycled TypedArray must not be read
        // again.
        styledAttributes.recycle();
        if (startInactive) {
            this.setInactiveState(true);
        }
    }

    public void setActiveState(final boolean addAccentColor) {
        int state = addAccentColor ? 3 : 2;
        this.setCurrentState(state);
    }

    public void setInactiveState(final boolean isSelected) {
        int state = isSelected ? 1 : 0;
        this.setCurrentState(state);
    }

    /**
     * Flips within a pair, 0 with 1 and 2 with 3, so an accented active button becomes plain
     * active and back; any unrecognised state resets to 0. For example a votable option in
     * QuickPollView sits in state 3 and moves to 2 when clicked.
     */
    public void toggle() {
        int state;
        switch (getCurrentState()) {
            case 0:
                state = 1;
                break;
            case 1:
                state = 0;
                break;
            case 2:
                state = 3;
                break;
            case 3:
                state = 2;
                break;
            default:
                state = 0;
                break;
        }
        this.setCurrentState(state);
    }

}
