/*
 * Draws one circle per page of the attached ViewPager's adapter, with the current item darker.
 * attachToPager stores the pager and redraws on each page selection, and onDraw reads the count
 * and current item from the pager at draw time.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page, with the current page's dot filled.
 */
public class ScrollingPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no pager or no adapter the count is 0 and the loop draws nothing, so the pager is
        // never dereferenced inside it.
        int count = pager != null && pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
        // The radius is a quarter of the height and the row is centred: height 40, width 200 and 3
        // pages give r 10, step 40 and dots at 60, 100 and 140.
        float r = getHeight() / 4f, step = r * 4, x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++, x += step) {
            paint.setColor(i == pager.getCurrentItem() ? 0xff333333 : 0xffbbbbbb);
            canvas.drawCircle(x, getHeight() / 2f, r, paint);
        }
    }
}
