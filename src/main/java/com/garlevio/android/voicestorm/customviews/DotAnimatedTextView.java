/*
 * Animates a run of dots, cycling the text through one, two, up to dotCount dots and then back to
 * empty, on a Runnable that reposts itself every animationDelay milliseconds. Each constructor
 * first fixes the width from the bounds of dotCount dots plus 100 pixels, so text changes do not
 * resize the view, and then starts the loop. Example with the defaults: "." appears 250 ms after
 * creation, then "..", "...", "" and "." again every 500 ms.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

public class DotAnimatedTextView extends AppCompatTextView {

    /**
     * Created once; the null check in startAnimation keeps a second loop from starting.
     */
    Runnable animator = null;
    int dotCount = 3;
    long animationDelay = 500L;
    int dotIndex = 0;
    StringBuilder dotBuilder = new StringBuilder();

    public DotAnimatedTextView(Context context) {
        super(context);
        this.startAnimation();
    }

    public DotAnimatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.startAnimation();
    }

    public DotAnimatedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.startAnimation();
    }

    private String buildDots(int noOfDots) {
        this.dotBuilder.setLength(0);

        for (int i = 0; i < noOfDots; ++i) {
            this.dotBuilder.append(".");
        }

        return this.dotBuilder.toString();
    }

    private void measureWidth() {
        this.setVisibility(INVISIBLE);
        this.setText(this.buildDots(this.dotCount));
        Rect bounds = new Rect();
        // Measures the same dots that were just set as text, so length() matches the measured
        // string.
        this.getPaint().getTextBounds(this.buildDots(this.dotCount), 0, this.length(), bounds);
        int width = bounds.width() + 100;
        this.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.setVisibility(VISIBLE);
    }

    private void startAnimation() {
        this.measureWidth();
        this.setText("");
        if (this.animator == null) {
            this.animator = new Runnable() {
                public void run() {
                    // Reposting first keeps the loop going. The delay is read on every tick, so
                    // setAnimationDelay takes effect from the next post.
                    DotAnimatedTextView.this.postDelayed(this, DotAnimatedTextView.this.animationDelay);
                    if (DotAnimatedTextView.this.dotIndex == DotAnimatedTextView.this.dotCount) {
                        DotAnimatedTextView.this.dotIndex = 0;
                        DotAnimatedTextView.this.setText("");
                    } else {
                        ++DotAnimatedTextView.this.dotIndex;
                        DotAnimatedTextView.this.setText(DotAnimatedTextView.this.buildDots(DotAnimatedTextView.this.dotIndex));
                    }

                    DotAnimatedTextView.this.invalidate();
                }
            };
            this.postDelayed(this.animator, this.animationDelay / 2L);
        }

    }

    /**
     * Read on each tick; the first post after construction already used the default.
     */
    public void setAnimationDelay(long delay) {
        this.animationDelay = delay;
    }

    /**
     * Changes the cycle length from the next tick, but not the width fixed in the constructor.
     */
    public void setNoOfDots(int count) {
        this.dotCount = count;
    }
}
