/*
 * A frame layout that caps its own height. It measures its children normally, and when the result
 * reaches the cap it measures them again with the height limited to the cap. The cap is read from
 * the first entry of a styled attribute group, defaults to 400dp, and setMaxHeight triggers a new
 * layout when the value changes.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import app.api.ThemeAttrs;

public class MaxHeightFrameLayout extends FrameLayout {

    private int maxHeight;

    public MaxHeightFrameLayout(Context context) {
        this(context, null);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.attrGroupL);
        // Select the maxHeight attribute from our attribute group
        setMaxHeight(a.getDimensionPixelSize(0, dpToPx(400)));
        a.recycle();
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A cap of zero or less turns the limit off.
        if (maxHeight <= 0) {
            return;
        }
        if (getMeasuredHeight() < maxHeight) {
            return;
        }
        // This also runs when the measured height equals the cap. For example, content that wants
        // 1000px under an 800px cap is measured again with AT_MOST 800px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }

    public void setMaxHeight(int maxHeight) {
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight;
            requestLayout();
        }
    }
}
