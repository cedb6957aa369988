/*
 * Binds the mobile home layout. Its quick-link strip and custom page content are exposed as nested
 * bindings, not as plain views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import app.databinding.ViewCustomPageBinding;
import app.databinding.ViewQuickLinkBinding;
import com.garlevio.android.voicestorm.R;

public abstract class MobileHomeBinding extends SimpleViewDataBinding {
    public final ViewQuickLinkBinding quickLinks;
    public final ViewCustomPageBinding content;

    protected MobileHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewQuickLinkBinding quickLinks, ViewCustomPageBinding content) {
        super(_bindingComponent, _root, _localFieldCount);
        this.quickLinks = quickLinks;
        this.content = content;
    }

    /**
     * Inflates with a null parent and no attaching, so the root's layout parameters are not
     * resolved against a container; the caller adds the root view itself. The cast throws
     * ClassCastException if the layout's generated binding does not extend this type.
     */
    public static MobileHomeBinding inflate(LayoutInflater inflater) {
        return (MobileHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mobile_home, null, false, DataBindingUtil.getDefaultComponent());
    }
}
