/*
 * An image view that draws an extra foreground drawable over its image, centred in the padded area
 * and shrunk to fit. It forwards drawable state, callbacks and jumps to that drawable. The
 * foreground comes from a styled attribute, from setForeground, or from a resource that can be
 * scaled to a given bitmap size. If the base draw throws, draw logs a description of the image's
 * bitmap and rethrows.
 */
package com.garlevio.android.voicestorm.customviews;

import app.locale.BitmapUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import app.api.ThemeAttrs;

public class ForegroundImageView extends AppCompatImageView {
    private Drawable foregroundDrawable;

    /**
     * Chains to the attribute constructor, so attribute reading also runs for views created in
     * code.
     */
    public ForegroundImageView(Context context) {
        this(context, null);
    }

    public void setForegroundResource(int resId) {
        setForeground(getContext().getResources().getDrawable(resId));
    }

    public ForegroundImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Index 0 of this styled array is the foreground. It is applied only when present.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ThemeAttrs.foregroundImageView);
        Drawable drawable = obtainStyledAttributes.getDrawable(0);
        if (drawable != null) {
            setForeground(drawable);
        }
        obtainStyledAttributes.recycle();
    }

    public void setForegroundResource(int resId, int width, int height) {
        // The bitmap is scaled with filtering to exactly width by height, ignoring its aspect
        // ratio.
        setForeground(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapUtils.loadBitmap(getContext(), resId), width, height, true)));
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (RuntimeException e) {
            // A bitmap is described only when the image is a BitmapDrawable. The exception is
            // rethrown either way.
            Drawable drawable = getDrawable();
            Bitmap bitmap = null;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("draw(Canvas)");
            sb.append(bitmap != null ? ": " + BitmapUtils.describe(bitmap) : "");
            Log.e("ForegroundImageView", sb.toString(), e);
            throw e;
        }
        // The foreground is centred and scaled down to fit inside the padding.
        if (this.foregroundDrawable != null) {
            // save and restoreToCount keep the translate and scale from affecting later drawing.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            int intrinsicWidth = this.foregroundDrawable.getIntrinsicWidth();
            int intrinsicHeight = this.foregroundDrawable.getIntrinsicHeight();
            this.foregroundDrawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
            int height = (getHeight() - getPaddingTop()) - getPaddingBottom();
            float min = 1.0f;
            // Only shrinks, never enlarges. For example, a 100x50 content area with a 200x200
            // drawable gives scale min(0.5, 0.25) = 0.25, a 50x50 result, and an offset of 25
            // across and 0 down.
            if (width <= intrinsicWidth || height <= intrinsicHeight) {
                min = Math.min(((float) width) / ((float) intrinsicWidth), ((float) height) / ((float) intrinsicHeight));
                intrinsicWidth = (int) (((float) intrinsicWidth) * min);
                intrinsicHeight = (int) (((float) intrinsicHeight) * min);
            }
            canvas.translate(getPaddingLeft() + ((float) (width - intrinsicWidth)) / 2.0f, getPaddingTop() + ((float) (height - intrinsicHeight)) / 2.0f);
            canvas.scale(min, min);
            this.foregroundDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = this.foregroundDrawable;
        // Keeps the foreground's pressed and focused appearance in step with the view.
        if (drawable != null && drawable.isStateful()) {
            this.foregroundDrawable.setState(getDrawableState());
        }
    }

    @Override
    public Drawable getForeground() {
        // Returns this class's own drawable, not the one kept by View.
        return this.foregroundDrawable;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.foregroundDrawable;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override
    public void setForeground(Drawable drawable) {
        Drawable drawable2 = this.foregroundDrawable;
        // Setting the same drawable again does nothing. A replaced drawable loses its callback and
        // any scheduled frames.
        if (drawable2 != drawable) {
            if (drawable2 != null) {
                drawable2.setCallback(null);
                unscheduleDrawable(this.foregroundDrawable);
            }
            this.foregroundDrawable = drawable;
            if (drawable != null) {
                // With the callback set, the drawable's invalidations reach this view, and
                // verifyDrawable below accepts them.
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
            }
            // Layout and redraw are both requested, since the foreground's size affects how it is
            // scaled and placed.
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Accepting the foreground lets its animations and invalidations redraw this view.
        return super.verifyDrawable(drawable) || drawable == this.foregroundDrawable;
    }
}
