/*
 * Binds a custom page sheet: a header row, a back button and a content container frame. The public
 * constructor maps their ids into slots 1 to 3 of a four-slot array. The private one hands them to
 * the parent, then clears the root's tag, stores this binding on the root and marks all values
 * dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import databinding.CustomPageBinding;

public class FragmentCustomPageBinding extends CustomPageBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.sheet_header, 1);
        VIEW_IDS.put(R.id.back_button, 2);
        VIEW_IDS.put(R.id.content_container, 3);
    }

    public FragmentCustomPageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private FragmentCustomPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // content_container is cast to FrameLayout, so the layout must declare it as one.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (ImageButton) bindings[2], (FrameLayout) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
