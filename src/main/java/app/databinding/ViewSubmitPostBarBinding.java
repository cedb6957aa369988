/*
 * Concrete ItemPostComposeBinding that maps the prompt_view id into slot 1 of a two-slot array and
 * passes it to the parent as a TextView, failing if that view is not one. The root keeps slot 0,
 * and a full rebind is scheduled at the end.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import android.widget.TextView;
import databinding.ItemPostComposeBinding;

public class ViewSubmitPostBarBinding extends ItemPostComposeBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.prompt_view, 1);
    }

    public ViewSubmitPostBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private ViewSubmitPostBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
