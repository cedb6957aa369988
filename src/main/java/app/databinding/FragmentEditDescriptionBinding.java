/*
 * Binds the description editor layout, whose only id-mapped view is the description EditText. The
 * public constructor maps it into slot 1 of a two-slot array. The private one passes it to the
 * parent, then clears the root's tag, registers this binding on the root and invalidates all
 * values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;

public class FragmentEditDescriptionBinding extends EditDescriptionBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.description_text, 1);
    }

    public FragmentEditDescriptionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private FragmentEditDescriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast throws if description_text is not an EditText.
        super(bindingComponent, root, 0, (EditText) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
