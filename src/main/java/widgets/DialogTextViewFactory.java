package widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/** Builds the title and message views of themed dialogs. */
public final class DialogTextViewFactory {
    private DialogTextViewFactory() {
    }

    /** A bold 20sp title with 24dp side and top padding. */
    public static View createTitleView(Context context, CharSequence title) {
        TextView view = textView(context, title, 20f);
        view.getPaint().setFakeBoldText(true);
        int pad = dp(context, 24);
        view.setPadding(pad, pad, pad, dp(context, 8));
        return view;
    }

    /** A 16sp message with 24dp side padding. */
    public static View createMessageView(Context context, CharSequence message) {
        TextView view = textView(context, message, 16f);
        int pad = dp(context, 24);
        view.setPadding(pad, dp(context, 8), pad, dp(context, 8));
        return view;
    }

    /** A plain 14sp text view showing text, for a list's header row. */
    public static TextView create(Context context, CharSequence text) {
        return textView(context, text, 14f);
    }

    /** A 16sp line of text with 16dp padding, such as one choice in a list. */
    public static TextView createTextView(Context context, CharSequence text) {
        TextView view = textView(context, text, 16f);
        int pad = dp(context, 16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static TextView textView(Context context, CharSequence text, float sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
