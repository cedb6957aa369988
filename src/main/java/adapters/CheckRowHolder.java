package adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A list row of a check box and a label, shared by the submit pickers' adapters. */
public class CheckRowHolder extends RecyclerView.ViewHolder {
    public final CheckBox check;
    public final TextView label;

    public CheckRowHolder(Context context) {
        super(new LinearLayout(context));
        LinearLayout row = (LinearLayout) itemView;
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        check = new CheckBox(context);
        label = new TextView(context);
        label.setPadding(16, 24, 16, 24);
        row.addView(check);
        row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /** Shows a label-only row (a header or link) when checkable is false. */
    public void bind(CharSequence text, boolean checkable, boolean checked) {
        label.setText(text);
        check.setOnCheckedChangeListener(null);
        check.setVisibility(checkable ? android.view.View.VISIBLE : android.view.View.GONE);
        check.setChecked(checked);
    }
}
