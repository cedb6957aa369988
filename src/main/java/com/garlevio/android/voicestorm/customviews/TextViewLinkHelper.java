/*
 * Reparses a TextView's text as HTML and swaps each URL span for a span that always draws in the
 * link colour and is underlined only while pressed. A custom movement method routes touches to
 * those spans. The movement method listens for global layout, and once a Layout exists it works
 * out one touch rectangle per link: the text box is widened by half the text size, clipped to the
 * view minus a small inset, and cut back where it overlaps the previous link. An ACTION_DOWN
 * inside a rectangle makes that span active, and it receives the same pointer's events until UP or
 * CANCEL. An UP inside the rectangle passes the link's URL to the listener. Links that wrap across
 * lines get an empty rectangle and cannot be tapped.
 */
package com.garlevio.android.voicestorm.customviews;

import android.graphics.Rect;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;
import android.text.style.UpdateAppearance;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.locale.ViewUtils;

public abstract class TextViewLinkHelper {

    /**
     * Text selection is turned off even when no links are found. In that case the text and the
     * movement method stay as they were.
     */
    public static void setupClickableLinks(TextView textView, LinkClickListener linkClickListener) {
        textView.setTextIsSelectable(false);

        // toString() drops any spans already on the text, so only the HTML markup in the
        // characters decides which links exist.
        SpannableStringBuilder sb = SpannableStringBuilder.valueOf(Html.fromHtml(textView.getText().toString()));
        URLSpan[] originalSpans = sb.getSpans(0, sb.length(), URLSpan.class);
        if (originalSpans != null && originalSpans.length > 0) {
            for (URLSpan span : originalSpans) {
                final int start = sb.getSpanStart(span);
                final int end = sb.getSpanEnd(span);
                // The new span covers exactly the range of the URLSpan it replaces.
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
                sb.removeSpan(span);
                sb.setSpan(new LinkHighlightSpan(textView, span.getURL()), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Ensure that lines aren't wrapped in the middle of the link
                int idx = TextUtils.indexOf(sb, ' ', start, end);
                // TextUtils.indexOf returns -1 when no space is left, which ends the loop because
                // start is never negative. Each replacement swaps one char for one char, so start,
                // end and the other spans' offsets stay valid. Example: a link "my link" at 10..17
                // has its space at 12 replaced; the next search from 13 returns -1.
                while (start <= idx) {
                    sb.replace(idx, idx + 1, "\u00a0");  // Non-breaking space
                    idx = TextUtils.indexOf(sb, ' ', idx + 1, end);
                }
            }
            // The movement method is created before setText, but its rectangles are only computed
            // on a later layout pass, and by then getText() returns sb.
            textView.setMovementMethod(new LinkTouchMovementMethod(textView, linkClickListener));
            textView.setText(sb);
        }
    }

    public interface LinkClickListener {
        void onLinkClick(final TextView linkView, final String url);
    }

    private static class LinkTouchMovementMethod extends LinkMovementMethod
            implements ViewTreeObserver.OnGlobalLayoutListener {

        private TextViewLinkHelper.LinkClickListener clickListener;
        private TextView textView;
        /**
         * Read only while activeSpan is non-null; it holds the id of the pointer at index 0 when
         * the touch began.
         */
        private int activePointerId;
        private LinkHighlightSpan activeSpan = null;
        /**
         * expandPx and insetPx stay 0 until onGlobalLayout runs.
         */
        private int expandPx;
        private int insetPx;
        /**
         * Registers itself for global layout; no span has bounds until a layout pass has produced
         * a Layout.
         */
        public LinkTouchMovementMethod(TextView textView, TextViewLinkHelper.LinkClickListener linkClickListener) {
            this.textView = textView;
            this.clickListener = linkClickListener;
            ViewTreeObserver observer = textView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(this);
        }

        /**
         * Example: a link spans x 40..100 on a line with top 0 and bottom 20, padding is 8, text
         * size is 28 (expandPx 14), density is 2 (insetPx 4), and the view is 200x50. The
         * rectangle becomes (48,8,108,28), grows to (34,-6,122,42), and is clipped to
         * (4,4,196,46), giving (34,4,122,42).
         */
        private Rect getSpanRect(Layout layout, Spanned text, Object span) {
            final int start = text.getSpanStart(span);
            final int startLine = layout.getLineForOffset(start);
            final int end = text.getSpanEnd(span);
            final int endLine = layout.getLineForOffset(end);
            if (startLine < endLine) {
                return new Rect();  // Spans over several lines get an empty touch area
            }

            final int top = layout.getLineTop(startLine);
            final int startLeft = (int)layout.getPrimaryHorizontal(start);
            final int bottom = layout.getLineBottom(startLine);
            final int endLeft = (int)layout.getPrimaryHorizontal(end);
            Rect rect = new Rect(startLeft, top, endLeft, bottom);
            rect.offset(textView.getTotalPaddingLeft(), textView.getTotalPaddingTop());
            rect.inset(-expandPx, -expandPx);
            Rect bounds = new Rect(0, 0, textView.getWidth(), textView.getHeight());
            bounds.inset(insetPx, insetPx);
            rect.intersect(bounds);

            return rect;
        }

        /**
         * Reads the spans in the array order from getSpans and compares each span only with the
         * one just before it. The previous span's rectangle is trimmed in place, since getBounds
         * returns the stored Rect itself.
         */
        private void updateSpanRects(Layout layout) {
            CharSequence sequence = textView.getText();
            if (sequence instanceof Spanned) {
                Spanned spanned = (Spanned)sequence;
                int length = spanned.length();

                LinkHighlightSpan[] spans = spanned.getSpans(0, length, LinkHighlightSpan.class);
                if (spans != null && spans.length != 0) {
                    LinkHighlightSpan prev = null;
                    int count = spans.length;

                    for(int i = 0; i < count; ++i) {
                        LinkHighlightSpan next = spans[i];
                        Rect rect = this.getSpanRect(layout, spanned, next);
                        if (prev != null) {
                            Rect prevRect = LinkHighlightSpan.getBounds(prev);
                            // Split overlapping touch areas of neighbouring links
                            if (rect.left < prevRect.right) {
                                // The overlap is split evenly, with the +1 rounding up. Example:
                                // prev.right 110 and next.left 90 give adjust 10, so both edges
                                // meet at 100. An overlap of 21 also gives 10, leaving one pixel
                                // of overlap.
                                int adjust = (prevRect.right - rect.left + 1) / 2;
                                prevRect.right -= adjust;
                                rect.left += adjust;
                            }
                            LinkHighlightSpan.setBounds(prev, prevRect);
                        }

                        LinkHighlightSpan.setBounds(next, rect);
                        prev = next;
                    }

                }
            }
        }

        /**
         * Does nothing when no listener was supplied.
         */
        public void dispatchClick(String url) {
            if (clickListener != null) {
                clickListener.onLinkClick(textView, url);
            }
        }

     @Override
    public void onGlobalLayout() {
        // Touch rectangles grow by half the text size in pixels, and the view edges are pulled in
        // by 2 density-independent pixels.
        expandPx = (int)(textView.getTextSize() / 2);
        insetPx = (int)(2 * textView.getResources().getDisplayMetrics().density);
        Layout layout = textView.getLayout();
        if (layout != null) {
            updateSpanRects(layout);
            // The listener is removed only after a Layout was available, so rectangles are
            // computed once and are not refreshed by later layouts.
            ViewUtils.removeOnGlobalLayoutListener(textView, this);
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int type = event.getActionMasked();
        int x = (int)event.getX();
        int y = (int)event.getY();
        // Only the pointer at index 0 is compared, so the active span follows the first pointer's
        // id.
        if (activeSpan != null && event.getPointerId(0) == activePointerId) {
            Rect bounds = LinkHighlightSpan.getBounds(activeSpan);
            // Moving outside unpresses the link, and a later MOVE back inside presses it again. An
            // UP outside reaches handleTouch as null, so no click is sent.
            if (bounds.contains(x, y)) {
                activeSpan.handleTouch(widget, event);
            } else {
                activeSpan.handleTouch(widget, null);
            }

            // CANCEL has no case in handleTouch, so the pressed state is cleared here.
            if (type == MotionEvent.ACTION_CANCEL) {
                activeSpan.setPressed(false);
            }
            // After UP inside, the underline is cleared later by resetPressedDelayed rather than
            // here.
            if (type == MotionEvent.ACTION_UP || type == MotionEvent.ACTION_CANCEL) {
                activeSpan = null;
            }

            // All events are consumed while a span is active, so the default link handling never
            // sees them.
            return true;
        } else {
            switch (type) {
                case MotionEvent.ACTION_DOWN:
                    // The first span in array order whose rectangle holds the down point wins.
                    LinkHighlightSpan[] spans = buffer.getSpans(0, buffer.length(), LinkHighlightSpan.class);

                    if (spans != null && spans.length > 0) {
                        int count = spans.length;

                        for(int i = 0; i < count; ++i) {
                            LinkHighlightSpan span = spans[i];
                            Rect bounds = LinkHighlightSpan.getBounds(span);
                            if (bounds.contains(x, y)) {
                                activePointerId = event.getPointerId(0);
                                activeSpan = span;
                                activeSpan.handleTouch(widget, event);
                                return true;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                default:
                    break;
            }

            // Touches that start outside every link rectangle fall through to LinkMovementMethod.
            return super.onTouchEvent(widget, buffer, event);
        }
    }
    }

    /**
     * Implements UpdateAppearance so that view.invalidate() redraws its colour and underline.
     * bounds is null until the movement method assigns it on layout.
     */
    private static class LinkHighlightSpan extends CharacterStyle implements UpdateAppearance {
        private Rect bounds;
        private String url;
        private boolean pressed;
        private TextView view;

        LinkHighlightSpan(TextView view, String url) {
            this.view = view;
            this.url = url;
        }

        static Rect getBounds(LinkHighlightSpan span) {
            return span.bounds;
        }

        static void setBounds(LinkHighlightSpan span, Rect bounds) {
            span.bounds = bounds;
        }

        void handleTouch(TextView widget, MotionEvent evt) {
            // A null event means the active pointer is outside the span's rectangle.
            if (evt == null) {
                setPressed(false);
            } else {
                switch (evt.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        setPressed(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        setPressed(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // The underline stays visible for config_longAnimTime milliseconds after
                        // release. The click is sent through the view's current movement method,
                        // so if that method has been replaced, no click is sent.
                        resetPressedDelayed();
                        MovementMethod movementMethod = view.getMovementMethod();
                        if (movementMethod instanceof TextViewLinkHelper.LinkTouchMovementMethod) {
                            ((TextViewLinkHelper.LinkTouchMovementMethod) movementMethod).dispatchClick(url);
                        }
                        break;
                }
            }
        }

        void setPressed(boolean pressed) {
            // The view is invalidated only when the state really changes, so repeated MOVE events
            // don't force redraws.
            if (this.pressed != pressed) {
                this.pressed = pressed;
                view.invalidate();
            }
        }

        void resetPressedDelayed() {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPressed(false);
                }
            }, view.getResources().getInteger(android.R.integer.config_longAnimTime));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The colour is always the default link colour, whatever the pressed state.
            ds.setColor(view.getLinkTextColors().getDefaultColor());
            ds.setUnderlineText(pressed);
        }

    }
}
