/*
 * Binds the five-image gallery preview. Five image views fill slots 1 to 5, and a more overlay and
 * its count text fill slots 6 and 7. All of them go to the parent constructor in slot order, after
 * which the root is tagged and a full rebind is requested.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import databinding.FivePreviewBinding;

public class IncludeImageGalleryFiveBinding extends FivePreviewBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.first_image, 1);
        VIEW_IDS.put(R.id.second_image, 2);
        VIEW_IDS.put(R.id.third_image, 3);
        VIEW_IDS.put(R.id.fourth_image, 4);
        VIEW_IDS.put(R.id.fifth_image, 5);
        // The overlay is passed as a plain View, so any view type works for it, but the count must
        // be a TextView.
        VIEW_IDS.put(R.id.more_overlay, 6);
        VIEW_IDS.put(R.id.more_count_text, 7);
    }

    public IncludeImageGalleryFiveBinding(DataBindingComponent bindingComponent, View root) {
        // There are eight slots: the root at 0 plus the seven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    private IncludeImageGalleryFiveBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5], (View) bindings[6], (TextView) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
