/*
 * Ties a layout holding one WebView to TextCardBinding, finding the WebView by id and passing it
 * to the superclass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;

public class ItemCustomPageWebViewBinding extends TextCardBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.web_view, 1);
    }

    public ItemCustomPageWebViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private ItemCustomPageWebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A non-WebView under the web_view id would fail this cast with ClassCastException.
        super(bindingComponent, root, 0, (WebView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
