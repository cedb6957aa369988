/*
 * Binds the post snippet include: VIEW_IDS places the post image, title and comments views in
 * slots 1 to 3 of a four-slot array, with slot 0 holding the root. The constructor passes those
 * three views to the superclass in slot order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.ForegroundImageView;

public class IncludePostSnippetViewBinding extends PostItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.post_image, 1);
        VIEW_IDS.put(R.id.title, 2);
        VIEW_IDS.put(R.id.comments, 3);
    }

    public IncludePostSnippetViewBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the highest VIEW_IDS index, 3, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private IncludePostSnippetViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ForegroundImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
