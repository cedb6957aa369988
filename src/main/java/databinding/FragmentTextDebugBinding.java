/*
 * Holds the text debug screen's two views, a ScrollView and a TextView. The scroll container and
 * the text are separate fields, so code can change the text and then scroll the ScrollView on its
 * own, for example to the end.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class FragmentTextDebugBinding extends SimpleViewDataBinding {
    public final ScrollView scrollView;
    public final TextView textView;

    protected FragmentTextDebugBinding(Object _bindingComponent, View _root, int _localFieldCount, ScrollView scrollView, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.textView = textView;
    }

    /**
     * Inflates fragment_debug_text with the default binding component and casts the result to this
     * type.
     */
    public static FragmentTextDebugBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FragmentTextDebugBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_debug_text, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
