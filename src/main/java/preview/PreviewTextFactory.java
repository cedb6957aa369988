package preview;

import android.content.Context;
import android.widget.TextView;

/** Makes the placeholder text a custom view shows in the layout editor. */
public class PreviewTextFactory {
    private final Context context;

    public PreviewTextFactory(Context context) {
        this.context = context;
    }

    public TextView create() {
        return new TextView(context);
    }
}
