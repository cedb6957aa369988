package widgets;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Builds the full-width text row that a list shows when it has nothing to list. */
public class PlaceholderTextBuilder {
    private final Context context;

    public PlaceholderTextBuilder(Context context) {
        this.context = context;
    }

    public TextView build() {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }
}
