/*
 * Ties the top-posts module layout to CustomPageTopPostModuleBinding, passing its title text,
 * see-all text and posts container, each found by id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import databinding.CustomPageTopPostModuleBinding;

public class ItemCustomPageTopPostsBinding extends CustomPageTopPostModuleBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title, 1);
        VIEW_IDS.put(R.id.see_all, 2);
        VIEW_IDS.put(R.id.posts_container, 3);
    }

    public ItemCustomPageTopPostsBinding(DataBindingComponent bindingComponent, View root) {
        // Four entries: slots 1 to 3 from VIEW_IDS, plus slot 0, whose view has its tag cleared
        // once the superclass holds the views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private ItemCustomPageTopPostsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (LinearLayout) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
