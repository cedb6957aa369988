/*
 * Chained setters, each returning the builder, collect text, size, colour and padding, and build
 * makes a new TextView from them. create is the one-call path for a view with text alone. Each
 * build call makes a fresh view from the values held at that moment.
 */
package views;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/** Builds plain text views. */
public class TextViewBuilder {
    private final Context context;
    private CharSequence text;
    private float textSizeSp;
    /**
     * Boxed so that null means no colour was set and the view keeps its default; any int, even 0,
     * is applied as a colour.
     */
    private Integer textColor;
    private int padding;

    public TextViewBuilder(Context context) {
        this.context = context;
    }

    /** A plain text view showing text. */
    public static TextView create(Context context, CharSequence text) {
        return new TextViewBuilder(context).setText(text).build();
    }

    public TextViewBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public TextViewBuilder setTextSize(float sp) {
        this.textSizeSp = sp;
        return this;
    }

    public TextViewBuilder setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /** The same padding on every side, in pixels. */
    public TextViewBuilder setPadding(int px) {
        this.padding = px;
        return this;
    }

    public TextView build() {
        TextView view = new TextView(context);
        view.setText(text);
        // A size of zero or less, which is the unset default, keeps the view's own text size.
        if (textSizeSp > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        if (textColor != null) view.setTextColor(textColor);
        // Padding is always applied, so an unset padding gives 0 on every side.
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
