/*
 * Binds a debug screen's views: a container for environment entries, a count text and three
 * buttons (retry, crash and submit). It also holds one bound ViewModel variable.
 * environmentContainer is a LinearLayout, so entries can be added to it at runtime. setViewModel
 * is abstract; the concrete subclass stores the value in mViewModel and applies it to the layout's
 * expressions.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class FragmentDebugBinding extends SimpleViewDataBinding {
    public final LinearLayout environmentContainer;
    public final TextView countText;
    public final Button retryButton;
    public final Button crashButton;
    public final Button submitButton;
    /**
     * Typed as the base ViewModel, so any ViewModel subclass can be bound.
     */
    protected ViewModel mViewModel;

    protected FragmentDebugBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout environmentContainer, TextView countText, Button retryButton, Button crashButton, Button submitButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.environmentContainer = environmentContainer;
        this.countText = countText;
        this.retryButton = retryButton;
        this.crashButton = crashButton;
        this.submitButton = submitButton;
    }

    public abstract void setViewModel(ViewModel viewModel);

    /**
     * The layout resource is activity_debug, not a fragment_ name, so searching by this class name
     * will not find the XML.
     */
    public static FragmentDebugBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FragmentDebugBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_debug, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
