/*
 * A button that tints a copy of its background with the theme color, using a faded variant when
 * disabled. When its style gives it an icon, it paints the icon and label itself. init reads the
 * style. With an icon, setText stores the label in a field and hands the superclass null, so
 * onDraw can paint the icon and label centred side by side. onFinishInflate copies the background
 * and calls applyTint, which subclasses can override.
 */
package com.garlevio.android.voicestorm.customviews;

import app.locale.ViewUtils2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import app.api.ThemeAttrs;

public class DsButton extends AppCompatButton {
    private Drawable backgroundDrawable;
    private Drawable iconDrawable;
    CharSequence text;

    public DsButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet, defStyleAttr);
    }

    public DsButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet, 0);
    }

    public DsButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * Scales the color's alpha by the theme's disabledAlpha. For example, alpha 255 with
     * disabledAlpha 0.5 gives round(127.5) = 128.
     */
    private static int withDisabledAlpha(Context context, int color) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, typedValue, true);
        return ColorUtils.setAlphaComponent(color, Math.round(typedValue.getFloat() * Color.alpha(color)));
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // In this styled array, index 1 is a flag that switches the text to the theme color and
        // index 0 is the icon.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, ThemeAttrs.dsButton, defStyleAttr, 0);
        if (obtainStyledAttributes.getBoolean(1, false)) {
            setTextColor(ViewUtils2.getThemeColor(this).intValue());
        }
        this.iconDrawable = obtainStyledAttributes.getDrawable(0);
        obtainStyledAttributes.recycle();
        if (this.iconDrawable != null) {
            // The superclass constructor sets the text before iconDrawable exists, so that text
            // went to the view. Setting it again sends it through the override, which moves it
            // into the field and clears what the view shows.
            setText(getText());
        }
    }

    /**
     * The disabled entry (negative state_enabled) comes first because a ColorStateList returns the
     * first entry that matches.
     */
    public static ColorStateList createColorStateList(Context context, int color) {
        return ViewUtils2.ColorStateListBuilder.builder().add(-android.R.attr.state_enabled, withDisabledAlpha(context, color)).add(android.R.attr.state_enabled, color).build();
    }

    protected void applyTint() {
        if (this.backgroundDrawable != null) {
            DrawableCompat.setTintList(this.backgroundDrawable, createColorStateList(getContext(), ViewUtils2.getThemeColor(this).intValue()));
            setBackground(this.backgroundDrawable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With an icon, the icon and the stored text are drawn centred side by side.
        if (this.iconDrawable != null) {
            this.iconDrawable.setBounds(0, 0, this.iconDrawable.getIntrinsicWidth(), this.iconDrawable.getIntrinsicHeight());
            // Relies on text having been stored by setText, which init ensures once an icon is
            // present.
            int measureText = (int) getPaint().measureText(this.text.toString());
            Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.ascent;
            // Integer centring, for example: width 200, text 80, icon 24, padding 8 gives x = (200
            // - 80 - 24 - 8) / 2 = 44. Height 48 with icon 24 gives y = 12.
            canvas.translate((getWidth() - measureText - this.iconDrawable.getIntrinsicWidth() - getCompoundDrawablePadding()) / 2, (getHeight() - this.iconDrawable.getIntrinsicHeight()) / 2);
            this.iconDrawable.draw(canvas);
            // The label starts just past the icon's right edge plus the compound padding, in the
            // translated coordinates.
            canvas.drawText(this.text, 0, this.text.length(), this.iconDrawable.getBounds().right + getCompoundDrawablePadding(), (getHeight() - textHeight) / 2.0f, getPaint());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mutate followed by newDrawable gives a private copy, so the tint does not change
        // drawables shared through the same constant state. This step requires the button to have
        // a background.
        this.backgroundDrawable = getBackground().mutate().getConstantState().newDrawable();
        applyTint();
    }

    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        if (this.iconDrawable != null) {
            this.text = charSequence;
            // Passing null stops TextView from drawing the label a second time under the one
            // onDraw paints.
            super.setText(null, bufferType);
        } else {
            super.setText(charSequence, bufferType);
        }
    }
}
