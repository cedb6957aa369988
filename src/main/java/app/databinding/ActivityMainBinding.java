/*
 * Inflates the main activity layout with no parent and unattached, and keeps its avatar image
 * found by id; it has no variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.garlevio.android.voicestorm.R;

public final class ActivityMainBinding extends SimpleViewBinding {
    public final ImageView avatar;

    private ActivityMainBinding(View root) {
        super(root);
        avatar = find(R.id.avatar);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflate(inflater, R.layout.activity_main, null, false));
    }
}
