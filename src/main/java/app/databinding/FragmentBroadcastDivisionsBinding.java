/*
 * Abstract binding for a layout with a summary text view and a divisions view, plus an untyped
 * handler slot that subclasses fill through setHandler. Callers get an instance through inflate.
 * It inflates the broadcast divisions layout with the default binding component and casts the
 * result to this type, so the binding created for that layout must extend this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.DivisionsView;

public abstract class FragmentBroadcastDivisionsBinding extends SimpleViewDataBinding {
    public final TextView summaryView;
    public final DivisionsView divisionsView;
    /**
     * Held here but written only by a subclass's setHandler; it is typed as Object, so nothing
     * checks what kind of handler is stored.
     */
    protected Object mHandler;

    protected FragmentBroadcastDivisionsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView summaryView, DivisionsView divisionsView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.summaryView = summaryView;
        this.divisionsView = divisionsView;
    }

    public abstract void setHandler(Object handler);

    /**
     * attachToRoot follows LayoutInflater rules: true adds the inflated view to root, while false
     * uses root only for layout parameters.
     */
    public static FragmentBroadcastDivisionsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FragmentBroadcastDivisionsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_broadcast_select_divisions, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
