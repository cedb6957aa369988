/*
 * Concrete binding for the terms dialog. mapBindings puts the root at slot 0 and, by id, the
 * title, web view and close button at slots 1 to 3; the private constructor passes these up to
 * TermsDialogBinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.CustomWebView;

public class TermsDialogViewBinding extends TermsDialogBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title_text, 1);
        VIEW_IDS.put(R.id.web_view, 2);
        VIEW_IDS.put(R.id.close_button, 3);
    }

    public TermsDialogViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private TermsDialogViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (CustomWebView) bindings[2], (Button) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Through SimpleViewDataBinding this sets the dirty flags to -1 and requests a rebind, so
        // the first executeBindings hands every bit to bind.
        invalidateAll();
    }
}
