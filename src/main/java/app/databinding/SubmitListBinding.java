/*
 * Holds the list container of the submit list fragment layout and inflates that layout with the
 * default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class SubmitListBinding extends SimpleViewDataBinding {
    public final LinearLayout list;

    protected SubmitListBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
    }

    public static SubmitListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters, and the caller must add
        // the returned root view itself.
        return (SubmitListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_submit_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
