/*
 * A state button that switches between four looks: default, subscribed, not subscribed and
 * assigned. Each state is given a drawable, a text color, a text and an optional icon through the
 * DsStateButton setters. The drawables and arrays are static: the first instance to run init
 * builds them, and every later instance shares them. XML attributes choose the starting state and
 * whether icons are shown. The assigned state disables the button, and toggle leaves it unchanged.
 */
package com.garlevio.android.voicestorm.customviews;

import com.garlevio.android.voicestorm.R;
import locale.ThemeUtils;
import app.locale.ViewUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import app.api.ThemeAttrs;

public class SubscriptionButton extends DsStateButton {

    /**
     * Shared by all instances; built only while one of the three is still null.
     */
    private static LayerDrawable layerBackground;
    private static LayerDrawable layerOutline;
    private static LayerDrawable layerTinted;

    /**
     * These arrays line up with stateIds, so index 0 is default, 1 subscribed, 2 not subscribed
     * and 3 assigned.
     */
    private static Drawable[] stateIcons;
    private static Integer[] stateColors;
    /**
     * Every init rewrites this value, but only the value seen by the first build is baked into the
     * stroke, tint and subscribed text color.
     */
    private static Integer strokeColor;
    private static LayerDrawable[] stateDrawables;
    private static String[] stateTexts;

    private static int defaultState = 0;
    private static int STATE_SUBSCRIBED = 1;
    private static int STATE_NOT_SUBSCRIBED = 2;
    private static int STATE_ASSIGNED = 3;
    /**
     * State ids equal the array indexes. So default and not subscribed use the tinted drawable and
     * subscribe icon, subscribed uses the outline and stroke-colored text, and assigned uses the
     * plain background with no icon.
     */
    private static final int[] stateIds = {0, STATE_SUBSCRIBED, STATE_NOT_SUBSCRIBED, STATE_ASSIGNED};


    public SubscriptionButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SubscriptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SubscriptionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Attribute index 0 is the stroke color, 1 assigned, 2 subscribed and 3 show icons.
     */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ThemeAttrs.subscriptionButton,
                defStyleAttr, 0);
        // Falls back to the theme color when the attribute is absent.
        strokeColor = a.getInt(0, ThemeUtils.getThemeColor(this));
        if (layerBackground == null || layerTinted == null || layerOutline == null) {
            final LayerDrawable tempLd = (LayerDrawable) ViewUtils.getDrawable(getContext(), R.drawable.subscription_button_outline);
            GradientDrawable tempGd = (GradientDrawable) tempLd.findDrawableByLayerId(R.id.subscription_button_stroke);
            // The stroke is 1dp converted to pixels, in the stroke color.
            tempGd.setStroke(ViewUtils.dpToPx(getContext(), 1f), strokeColor);
            layerBackground = (LayerDrawable) ViewUtils.getDrawable(getContext(), R.drawable.subscription_button_background);
            layerTinted = (LayerDrawable)ViewUtils.getDrawable(getContext(), R.drawable.subscription_button_tinted);
            layerOutline = (LayerDrawable)ViewUtils.getDrawable(getContext(), R.drawable.subscription_button_outline);
            layerTinted.setTint(strokeColor);
            stateDrawables = new LayerDrawable[]{layerTinted, layerOutline, layerTinted, layerBackground};
            stateColors = new Integer[]{ContextCompat.getColor(getContext(), R.color.subscription_button_text), strokeColor, ContextCompat.getColor(getContext(), R.color.subscription_button_text), ContextCompat.getColor(getContext(), R.color.subscription_button_assigned_text)};
            stateTexts = getResources().getStringArray(R.array.subscription_button_states);
            stateIcons = new Drawable[]{ContextCompat.getDrawable(getContext(), R.drawable.ic_subscribe), ContextCompat.getDrawable(getContext(), R.drawable.ic_subscribed), ContextCompat.getDrawable(getContext(), R.drawable.ic_subscribe), null};
        }
        // The arrays must be registered before any setCurrentState call, so the first applied
        // state already has its look.
        setStates(stateIds);
        setDrawableForStates(stateDrawables);
        setColorForStates(stateColors);
        setTextForStates(stateTexts);

        // The button starts at the default state before any XML flag is applied.
        setCurrentState(defaultState);
        if (a.getBoolean(2, false)) {
            setIsSubscribed(true);
        }
        // The assigned flag is applied after the subscribed flag, so when both are set the button
        // ends up assigned.
        if (a.getBoolean(1, false)) {
            setIsAssigned(true);
        }
        if (a.getBoolean(3, false)) {
            setStateIcon(true);
        }
        // The TypedArray is returned to the pool only after every attribute has been read.
        a.recycle();
    }

    @Override
    protected void applyCurrentState() {
        // The base class applies the state's visuals first; then only the assigned state disables
        // the button, and every other state re-enables it.
        super.applyCurrentState();
        if (getCurrentState() == STATE_ASSIGNED) {
            // Set the "disabled" look and feel
            setEnabled(false);
        } else {
            // Set the "enabled" look and feel
            setEnabled(true);
        }
    }

    /**
     * Only the subscribed state counts; default and assigned both return false.
     */
    public boolean isSubscribed() {
        return getCurrentState() == STATE_SUBSCRIBED;
    }

    public void setIsAssigned(boolean isAssigned) {
        // Passing false does not leave the assigned state; it just re-applies whatever state is
        // current.
        setCurrentState(isAssigned ? STATE_ASSIGNED : getCurrentState());
    }

    public void setIsSubscribed(boolean isSubscribed) {
        // Passing false moves to not subscribed, not to default. Either value also clears the
        // assigned state.
        setCurrentState(isSubscribed ? STATE_SUBSCRIBED : STATE_NOT_SUBSCRIBED);
    }

    public void setStateIcon(boolean useIcon) {
        // With false the icons are removed from every state.
        setIconForStates(useIcon ? stateIcons : null);
    }

    public void toggle() {
        // Assigned stays assigned, subscribed becomes not subscribed, and both default and not
        // subscribed become subscribed.
        int toState = getCurrentState() == STATE_ASSIGNED ? STATE_ASSIGNED :
                getCurrentState() == STATE_SUBSCRIBED ? STATE_NOT_SUBSCRIBED : STATE_SUBSCRIBED;
        setCurrentState(toState);
    }

}
