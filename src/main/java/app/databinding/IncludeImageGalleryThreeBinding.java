/*
 * Binds the three-image gallery preview. Three image views fill slots 1 to 3 and go to the parent
 * constructor in order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import databinding.ThreePreviewBinding;

public class IncludeImageGalleryThreeBinding extends ThreePreviewBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.first_image, 1);
        VIEW_IDS.put(R.id.second_image, 2);
        VIEW_IDS.put(R.id.third_image, 3);
    }

    public IncludeImageGalleryThreeBinding(DataBindingComponent bindingComponent, View root) {
        // There are four slots: the root at 0, then one per image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    /**
     * Each slot is cast to ImageView, so the layout's views with these ids must be image views.
     * The root is then tagged and a full rebind is requested.
     */
    private IncludeImageGalleryThreeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
