/*
 * Extends the AndroidX linear layout manager so a RecyclerView can size itself to its items when a
 * measure spec is not EXACTLY. onMeasure walks the adapter positions and, through measureChild,
 * builds each item view, measures it, and writes its decorated size into the shared cachedSize
 * buffer. It sums that size along the scrolling axis and takes the cross-axis size from the first
 * item. Reflection marks each item's decoration insets dirty around measuring, and a static flag
 * turns this off for every instance after the first failure. After setDefaultSize, items are no
 * longer measured and every item counts as cachedSize.
 */
package com.garlevio.android.voicestorm;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    /**
     * Holds {width, height} of the last measured or seeded item; measureChild writes into it and
     * onMeasure reads it, and it survives between passes.
     */
    private final int[] cachedSize = new int[2];
    private int defaultSize = 100;
    private final RecyclerView recyclerView = null;
    private int overScrollFlag = 0;
    private boolean hasCustomSize;
    private final Rect decorRect = new Rect();

    @SuppressWarnings("FieldCanBeLocal")
    private static Field insetsDirtyField;

    private static boolean reflectionEnabled = true;

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Writes the buffer only when both entries are 0, that is before the first measure or after an
     * orientation change; the cross axis takes the available size and the scrolling axis takes
     * defaultSize.
     */
    private void seedCachedSize(int width, int height, boolean isVertical) {
        if (cachedSize[0] == 0 && cachedSize[1] == 0) {
            if (isVertical) {
                cachedSize[0] = width;
                cachedSize[1] = defaultSize;
            } else {
                cachedSize[0] = defaultSize;
                cachedSize[1] = height;
            }
        }
    }

    private void onMissingPosition(int position) {
        // Intentionally empty.
    }

    /**
     * The field is looked up once and kept in a static; any exception sets reflectionEnabled to
     * false, so later calls in every instance return at once.
     */
    private static void forceInsetsDirty(RecyclerView.LayoutParams layoutParams) {
        if (!reflectionEnabled) {
            return;
        }
        try {
            //noinspection JavaReflectionMemberAccess
            if (insetsDirtyField == null) {
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(layoutParams, true);
        } catch (Exception e) {
            disableReflection();
        }
    }


    /**
     * The result is the plain int 0, since UNSPECIFIED has no mode bits and the size is 0.
     */
    public static int unspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }


    /**
     * When the position is out of range, nothing is written to outDimensions, so the caller keeps
     * and adds the previous item's size again.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] outDimensions) {
        View view;
        try {
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            // The position is no longer valid for the adapter.
            return;
        }
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        int hMargin = p.leftMargin + p.rightMargin;
        int vMargin = p.topMargin + p.bottomMargin;

        // Mark the insets dirty so the item decorations are recalculated for this child.
        forceInsetsDirty(p);
        // The decoration widths and heights read next come from the insets this call computes,
        // which is why the dirty flag has to be set first.
        calculateItemDecorationsForChild(view, decorRect);
        int hDecor = getRightDecorationWidth(view) + getLeftDecorationWidth(view);
        int vDecor = getTopDecorationHeight(view) + getBottomDecorationHeight(view);

        // The first argument is taken as the parent size; on the scrolling axis canScroll leaves
        // the child unconstrained unless it asks for a fixed size.
        int width = getChildMeasureSpec(widthSpec, hPadding + hMargin + hDecor, p.width, canScrollHorizontally());
        int height = getChildMeasureSpec(heightSpec, vPadding + vMargin + vDecor, p.height, canScrollVertically());
        view.measure(width, height);

        // Results include decorations and margins, so the sums in onMeasure are the space each
        // item really takes.
        outDimensions[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
        outDimensions[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;

        // Mark the insets dirty again so the next layout pass recalculates them.
        forceInsetsDirty(p);
        // The measured view goes back to the recycler at once, so no child is ever attached while
        // measuring.
        recycler.recycleView(view);
    }

    private static void disableReflection() {
        reflectionEnabled = false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int modeWidth = View.MeasureSpec.getMode(widthSpec);
        int modeHeight = View.MeasureSpec.getMode(heightSpec);
        int sizeWidth = View.MeasureSpec.getSize(widthSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightSpec);

        boolean hasBoundedHeight = modeHeight != View.MeasureSpec.UNSPECIFIED;
        boolean hasBoundedWidth = modeWidth != View.MeasureSpec.UNSPECIFIED;

        boolean widthIsExact = modeWidth == View.MeasureSpec.EXACTLY;
        boolean heightIsExact = modeHeight == View.MeasureSpec.EXACTLY;

        final int unspecifiedSpec = unspecifiedSpec();

        // With both dimensions fixed, the content size cannot change the result, so item measuring
        // is skipped.
        if (widthIsExact && heightIsExact) {
            // Both dimensions are exact, so the default measuring applies.
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        // Seed the cached item size for the current orientation.
        boolean isVertical = getOrientation() == RecyclerView.VERTICAL;
        seedCachedSize(sizeWidth, sizeHeight, isVertical);

        // Empties the recycler's scrap and cache before views are fetched by position for
        // measuring.
        recycler.clear();
        // The state count and the adapter count can differ; positions at or past the state count
        // are not measured and reuse the current cachedSize.
        final int stateItemCount = state.getItemCount();
        final int adapterItemCount = getItemCount();
        int totalWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < adapterItemCount; i++) {
            if (isVertical) {
                if (!hasCustomSize) {
                    if (i < stateItemCount) {
                        measureChild(recycler, i, sizeWidth, unspecifiedSpec, cachedSize);
                    } else {
                        // Item count in state has become invalid
                        onMissingPosition(i);
                    }
                }
                // Example: vertical, height AT_MOST 500, items 120 high: totals run 120, 240, 360,
                // 480, 600, and the loop stops at the fifth item.
                totalHeight += cachedSize[1];
                if (i == 0) {
                    // The cross-axis size comes from the first item only.
                    totalWidth = cachedSize[0];
                }
                // measure incrementally so we bail early once we determine a lower bound.
                if (hasBoundedHeight && totalHeight >= sizeHeight) {
                    break;
                }
            } else {
                if (!hasCustomSize) {
                    if (i < stateItemCount) {
                        measureChild(recycler, i, unspecifiedSpec, sizeHeight, cachedSize);
                    } else {
                        onMissingPosition(i);
                    }
                }
                totalWidth += cachedSize[0];
                if (i == 0) {
                    totalHeight = cachedSize[1];
                }
                if (hasBoundedWidth && totalWidth >= sizeWidth) {
                    break;
                }
            }
        }
        int measuredWidth, measuredHeight;
        // An EXACTLY size is kept. Otherwise content plus padding is used, clamped to the spec
        // size when bounded, so the example above gives min(600, 500) = 500.
        if (widthIsExact) {
            measuredWidth = sizeWidth;
        } else {
            measuredWidth = totalWidth + (getPaddingLeft() + getPaddingRight());
            if (hasBoundedWidth) {
                measuredWidth = Math.min(measuredWidth, sizeWidth);
            }
        }
        if (heightIsExact) {
            measuredHeight = sizeHeight;
        } else {
            measuredHeight = totalHeight + (getPaddingTop() + getPaddingBottom());
            if (hasBoundedHeight) {
                measuredHeight = Math.min(measuredHeight, sizeHeight);
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);

        // Set the overscroll mode based on whether the content fills the available space.
        if (recyclerView != null && overScrollFlag == 1) {
            boolean hasScrollableItems = isVertical ?
                    hasBoundedHeight && measuredHeight >= sizeHeight :
                    hasBoundedWidth && measuredWidth >= sizeWidth;
            ViewCompat.setOverScrollMode(
                recyclerView,
                    hasScrollableItems
                        ? View.OVER_SCROLL_ALWAYS
                        : View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // Reset the cached size if it was last measured for the wrong orientation.
        if (cachedSize != null && getOrientation() != orientation) {
            cachedSize[0] = cachedSize[1] = 0;
        }
        super.setOrientation(orientation);
    }

    /**
     * Sets hasCustomSize on every call, even with an unchanged size, and requests layout only when
     * the size changes. It returns this so calls can be chained.
     */
    public LinearLayoutManager setDefaultSize(int size) {
        hasCustomSize = true;
        if (defaultSize != size) {
            defaultSize = size;
            requestLayout();
        }
        return this;
    }
}
