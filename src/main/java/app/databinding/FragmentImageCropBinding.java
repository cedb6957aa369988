/*
 * Binds the image crop layout: a container frame, the CropImageView, an overlay, a preview image
 * and a placeholder image. Their ids fill slots 1 to 5 of a six-slot array with the root at 0. The
 * private constructor forwards them to the parent in that order before tagging the root and
 * invalidating.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import crop.CropImageView;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;

public class FragmentImageCropBinding extends ImageCropBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.crop_container, 1);
        VIEW_IDS.put(R.id.crop_image_view, 2);
        VIEW_IDS.put(R.id.crop_overlay, 3);
        VIEW_IDS.put(R.id.preview_image_view, 4);
        VIEW_IDS.put(R.id.placeholder_view, 5);
    }

    public FragmentImageCropBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private FragmentImageCropBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // crop_overlay is taken as a plain View, so any view type works there. Preview and
        // placeholder are both ImageViews, so only their order in VIEW_IDS decides which parent
        // field gets which.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (CropImageView) bindings[2], (View) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
