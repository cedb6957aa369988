package widgets;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Builds the text row a list shows while it has no items. */
public class EmptyViewBuilder {
    private final Context context;

    public EmptyViewBuilder(Context context) {
        this.context = context;
    }

    public TextView build() {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
