/*
 * A button that switches its text color, label, background and icon among a fixed number of
 * states. setStates must come first, because each per-state setter checks that its array has
 * exactly as many items as the states array. setCurrentState stores the index and applies every
 * array that has been set. applyTint is emptied so DsButton's theme tint does not cover the
 * per-state backgrounds.
 */
package com.garlevio.android.voicestorm.customviews;

import app.locale.ViewUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.core.graphics.drawable.DrawableCompat;

public class DsStateButton extends DsButton {
    private Integer[] colorsForStates;
    /**
     * Starts at 0. setCurrentState(0) then changes nothing, so nothing is applied until the state
     * actually changes.
     */
    private int currentState;
    private LayerDrawable[] drawablesForStates;
    private Drawable[] iconsForStates;
    private int[] states;
    private String[] textsForStates;

    public DsStateButton(Context context) {
        super(context);
    }

    public DsStateButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DsStateButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void applyTint() {
    }

    /**
     * Only the length of states is read. Its values are never used, and the current state is used
     * directly as the array index.
     */
    public void validateArrayLength(Object[] items) {
        int[] states = this.states;
        if (states == null) {
            throw new RuntimeException("There are no states yet. Make sure you have called setStates(int[] states) first.");
        } else if (items.length != states.length) {
            throw new RuntimeException(items.getClass().getSimpleName() + " needs to have " + this.states.length + " items");
        }
    }

    protected void applyCurrentState() {
        if (this.colorsForStates != null) {
            // currentState must be between 0 and length - 1 for every array that has been set.
            setTextColor(this.colorsForStates[getCurrentState()].intValue());
        }
        if (this.textsForStates != null) {
            setText(this.textsForStates[getCurrentState()]);
        }
        if (this.drawablesForStates != null) {
            setBackground(this.drawablesForStates[getCurrentState()]);
        }
        if (this.iconsForStates != null) {
            Drawable drawable = this.iconsForStates[getCurrentState()];
            // The icon is drawn at 62% of its intrinsic size; for example, 48x48 becomes (int)
            // 29.76 = 29 on each side.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.62), (int) (drawable.getIntrinsicHeight() * 0.62));
            // The icon is tinted with the state's text color, so colors must be set whenever icons
            // are.
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), this.colorsForStates[getCurrentState()].intValue());
            setCompoundDrawables(drawable, null, null, null);
            // 4 dp gap between the icon and the label.
            setCompoundDrawablePadding(ViewUtils.dpToPx(getContext(), 4.0f));
        }
    }

    public int getCurrentState() {
        return this.currentState;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation so these values override whatever the style set.
        setMinHeight(0);
        setMinimumHeight(0);
        setAllCaps(false);
    }

    public void setColorForStates(Integer[] colors) {
        validateArrayLength(colors);
        this.colorsForStates = colors;
    }

    public void setCurrentState(int state) {
        // Re-applying happens only on a change, so setting the same state again does not refresh
        // arrays that were replaced since.
        if (this.currentState != state) {
            this.currentState = state;
            applyCurrentState();
        }
    }

    public void setDrawableForStates(LayerDrawable[] drawables) {
        validateArrayLength(drawables);
        this.drawablesForStates = drawables;
    }

    public void setIconForStates(Drawable[] icons) {
        validateArrayLength(icons);
        this.iconsForStates = icons;
    }

    public void setStates(int[] states) {
        this.states = states;
    }

    public void setTextForStates(String[] texts) {
        validateArrayLength(texts);
        this.textsForStates = texts;
    }
}
