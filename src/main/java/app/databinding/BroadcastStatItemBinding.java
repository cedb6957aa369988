/*
 * Binding for one statistic row in broadcast details, exposing only the text view that shows the
 * statistic.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class BroadcastStatItemBinding extends SimpleViewDataBinding {
    public final TextView statText;

    protected BroadcastStatItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView statText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statText = statText;
    }

    /**
     * inflateInternal inflates the stats item layout under root and returns the binding the
     * library made for it. The cast throws ClassCastException if that binding is not of this type.
     */
    public static BroadcastStatItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (BroadcastStatItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_broadcast_detail_stats, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
