/*
 * Holds a title text and a LinearLayout of branch views for the fragment_bottom_sheet layout. It
 * is inflated through ViewDataBinding.inflateInternal with the default binding component.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class BottomSheetBinding extends SimpleViewDataBinding {
    public final TextView title;
    public final LinearLayout branchContainer;

    protected BottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, LinearLayout branchContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.branchContainer = branchContainer;
    }

    /**
     * attachToRoot true adds the sheet to root at once, while false only borrows root's layout
     * parameters. The cast throws ClassCastException if the library returns another binding for
     * fragment_bottom_sheet.
     */
    public static BottomSheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (BottomSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bottom_sheet, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
