/*
 * Binds the in-app web view screen: back button, address bar, secure icon, horizontal progress
 * bar, WebView and a loading view. Each id gets a slot from 1 to 6 in a seven-slot array, with
 * slot 0 being the root. The private constructor casts every slot to its widget class and passes
 * them to the parent in that fixed order. It then clears the root's tag, registers the binding on
 * it and invalidates all values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import databinding.DsWebViewBinding;

public class FragmentDsWebBinding extends DsWebViewBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.back_button, 1);
        VIEW_IDS.put(R.id.address_bar, 2);
        VIEW_IDS.put(R.id.secure_icon, 3);
        VIEW_IDS.put(R.id.progress_bar_horizontal, 4);
        VIEW_IDS.put(R.id.web_view, 5);
        VIEW_IDS.put(R.id.loading_view, 6);
    }

    public FragmentDsWebBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private FragmentDsWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // loading_view must be an androidx ContentLoadingProgressBar, while
        // progress_bar_horizontal is read as a plain ProgressBar.
        super(bindingComponent, root, 0, (ImageButton) bindings[1], (TextView) bindings[2], (ImageView) bindings[3], (ProgressBar) bindings[4], (WebView) bindings[5], (ContentLoadingProgressBar) bindings[6]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
