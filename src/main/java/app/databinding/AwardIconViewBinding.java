/*
 * Looks up the award image and the award icon once and passes them to AwardIconBinding; it handles
 * no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import databinding.AwardIconBinding;

public class AwardIconViewBinding extends AwardIconBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.award_image, 1);
        VIEW_IDS.put(R.id.award_icon, 2);
    }

    public AwardIconViewBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root is in slot 0, followed by the two VIEW_IDS entries. Both must be
        // ImageViews, or the casts throw.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private AwardIconViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
