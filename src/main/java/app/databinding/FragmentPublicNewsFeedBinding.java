/*
 * Binds the public feed layout by mapping five view ids to slots 1 to 5 of the array that
 * mapBindings fills, then hands those views to the parent constructor in slot order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

public class FragmentPublicNewsFeedBinding extends FragmentPublicFeedBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // These slot numbers must match the casts in the private constructor. Slot 0 is kept for
        // the root view, which is why the array is sized 6.
        VIEW_IDS.put(R.id.posts_list, 1);
        VIEW_IDS.put(R.id.header_layout, 2);
        VIEW_IDS.put(R.id.message_text, 3);
        VIEW_IDS.put(R.id.login_button, 4);
        VIEW_IDS.put(R.id.create_account_button, 5);
    }

    public FragmentPublicNewsFeedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    /**
     * Once the views are stored, the root's plain tag is cleared, the root is marked with this
     * binding, and invalidateAll asks for a full rebind.
     */
    private FragmentPublicNewsFeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (LinearLayout) bindings[2], (TextView) bindings[3], (Button) bindings[4], (Button) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
