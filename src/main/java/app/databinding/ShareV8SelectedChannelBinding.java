/*
 * Binds a card with an icon and a title text. mapBindings finds both views by id and places them
 * in a three-slot array, and the private constructor hands them to ActionCardBinding with no
 * observable fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import databinding.ActionCardBinding;

public class ShareV8SelectedChannelBinding extends ActionCardBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.icon_view, 1);
        VIEW_IDS.put(R.id.title_text, 2);
    }

    public ShareV8SelectedChannelBinding(DataBindingComponent bindingComponent, View root) {
        // A size of 3 covers the root at slot 0, the icon at 1 and the title at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ShareV8SelectedChannelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
