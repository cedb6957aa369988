/*
 * Binds the debug text layout, whose root is itself a ScrollView wrapping one text view. Only the
 * text view has an id entry. The root comes from slot 0 of the two-slot array and is passed to the
 * parent as the scroll view before its tag is cleared.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import databinding.FragmentTextDebugBinding;

public class FragmentDebugTextBinding extends FragmentTextDebugBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.text_view, 1);
    }

    public FragmentDebugTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private FragmentDebugTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reusing slot 0 as a field means the root element of the layout must be a ScrollView, or
        // this cast throws.
        super(bindingComponent, root, 0, (ScrollView) bindings[0], (TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
