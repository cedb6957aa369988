/*
 * Abstract binding with a single message text view, inflated from the item_recipients_empty layout
 * through the library's default component. It declares no variables, so callers set the text on
 * messageText directly; the cast fails if the library maps that layout to another binding class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class TypeAheadMessageBinding extends SimpleViewDataBinding {
    public final TextView messageText;

    protected TypeAheadMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
    }

    public static TypeAheadMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (TypeAheadMessageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_recipients_empty, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
