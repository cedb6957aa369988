package views;

import android.content.Context;
import android.widget.TextView;

/** Builds plain text views. */
public class TextViewBuilder {
    private final Context context;

    public TextViewBuilder(Context context) {
        this.context = context;
    }

    public TextView build() {
        return new TextView(context);
    }
}
