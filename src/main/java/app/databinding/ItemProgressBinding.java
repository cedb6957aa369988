/*
 * Inflates item_progress through the SimpleViewBinding helper and looks up the message text and
 * the spinner once, in the private constructor, so the static inflate is the only way to build
 * one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlevio.android.voicestorm.R;

/** The feed's status row: a message and a spinner. */
public final class ItemProgressBinding extends SimpleViewBinding {
    public final TextView title;
    public final ProgressBar spin;

    private ItemProgressBinding(View root) {
        super(root);
        title = find(R.id.title);
        spin = find(R.id.spin);
    }

    public static ItemProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new ItemProgressBinding(inflate(inflater, R.layout.item_progress, parent, attach));
    }
}
