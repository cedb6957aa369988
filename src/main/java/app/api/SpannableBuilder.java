package app.api;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds styled text. pushSpan (or span, startSpan, addSpan) opens a span at the current end;
 * popSpan (or endSpan) closes the most recently opened one over the text appended since.
 */
public class SpannableBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private final Deque<Open> open = new ArrayDeque<>();

    private static final class Open {
        final Object span;
        final int start;
        final int flags;

        Open(Object span, int start, int flags) {
            this.span = span;
            this.start = start;
            this.flags = flags;
        }
    }

    /** The built text; toCharSequence() returns it as is. */
    public static final class Text extends SpannableString {
        Text(CharSequence source) {
            super(source);
        }

        public CharSequence toCharSequence() {
            return this;
        }
    }

    public SpannableBuilder append(CharSequence value) {
        if (value != null) text.append(value);
        return this;
    }

    public SpannableBuilder appendText(CharSequence value) {
        return append(value);
    }

    public SpannableBuilder appendNumber(long value) {
        return append(String.valueOf(value));
    }

    public SpannableBuilder appendLine() {
        return append("\n");
    }

    /** Appends one space carrying the span, for spans that draw something (an image). */
    public SpannableBuilder appendSpan(Object span, int flags) {
        int start = text.length();
        text.append(' ');
        text.setSpan(span, start, start + 1, flags);
        return this;
    }

    public SpannableBuilder pushSpan(Object span) {
        return addSpan(span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public SpannableBuilder span(Object span) {
        return pushSpan(span);
    }

    public SpannableBuilder startSpan(Object span, int flags) {
        return addSpan(span, flags);
    }

    public SpannableBuilder addSpan(Object span, int flags) {
        open.push(new Open(span, text.length(), flags));
        return this;
    }

    /** Closes the last opened span; does nothing when none is open. */
    public SpannableBuilder popSpan() {
        Open last = open.poll();
        if (last != null && text.length() > last.start) {
            text.setSpan(last.span, last.start, text.length(), last.flags);
        }
        return this;
    }

    public SpannableBuilder endSpan() {
        return popSpan();
    }

    /** Sets the span over all the text appended so far. */
    public SpannableBuilder applySpan(Object span) {
        text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableBuilder deleteCharAt(int index) {
        text.delete(index, index + 1);
        return this;
    }

    public int length() {
        return text.length();
    }

    /** Empties the text and forgets open spans. */
    public void clear() {
        text.clear();
        text.clearSpans();
        open.clear();
    }

    public SpannableBuilder reset() {
        clear();
        return this;
    }

    /** A copy of the text so far; spans still open are left out. */
    public Text build() {
        return new Text(text);
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
