/*
 * Abstract binding for a header layout holding a single TextView, titleText.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class SectionHeaderBinding extends SimpleViewDataBinding {
    public final TextView titleText;

    protected SectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }

    /**
     * Takes only an inflater: it passes null as root and false for attachToRoot, so the returned
     * view is unattached and the caller adds it to a parent.
     */
    public static SectionHeaderBinding inflate(LayoutInflater inflater) {
        return (SectionHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_bold, null, false, DataBindingUtil.getDefaultComponent());
    }
}
