/*
 * Binds the web browser screen with a back button, logo, title, loading indicator and an included
 * login footer layout. INCLUDES tells mapBindings that the root, slot 0, contains
 * include_login_footer, whose binding goes into slot 5; VIEW_IDS fills slots 1 to 4. The
 * constructor passes the five objects to the parent, then clears the root's tag, calls setIncludes
 * with footer, tags the root and invalidates all values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import com.garlevio.dscore.ui.components.LogoView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dscore.ui.components.MultiDotLoadingView;
import databinding.FragmentWebBrowserBinding;

public class FragmentDsWebBrowserBinding extends FragmentWebBrowserBinding {
    /**
     * Sized 6 to match the length of the bindings array passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Arguments: the parent slot 0, the include's tag name, its target slot 5 and its layout
        // resource.
        INCLUDES.setIncludes(0, new String[]{"include_login_footer"}, new int[]{5}, new int[]{R.layout.include_login_footer});
        VIEW_IDS.put(R.id.back_button, 1);
        VIEW_IDS.put(R.id.logo, 2);
        VIEW_IDS.put(R.id.title_text, 3);
        VIEW_IDS.put(R.id.loading_indicator, 4);
    }

    public FragmentDsWebBrowserBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS));
    }

    private FragmentDsWebBrowserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 holds a binding object, not a view, which is why it is cast to
        // IncludeLoginFooterBinding.
        super(bindingComponent, root, 0, (ImageButton) bindings[1], (LogoView) bindings[2], (TextView) bindings[3], (MultiDotLoadingView) bindings[4], (IncludeLoginFooterBinding) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setIncludes(footer);
        setRootTag(root);
        invalidateAll();
    }
}
