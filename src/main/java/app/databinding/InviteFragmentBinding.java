/*
 * Declares the invite screen's binding, which exposes the invite link layout and text, plus a
 * fragment that subclasses store in mFragment through setFragment. inflate builds the
 * activity_invite layout with no parent through the default data binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.R;

public abstract class InviteFragmentBinding extends SimpleViewDataBinding {
    public final LinearLayout inviteLinkLayout;
    public final TextView inviteLinkText;
    protected Fragment mFragment;

    protected InviteFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout inviteLinkLayout, TextView inviteLinkText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inviteLinkLayout = inviteLinkLayout;
        this.inviteLinkText = inviteLinkText;
    }

    public abstract void setFragment(Fragment fragment);

    public static InviteFragmentBinding inflate(LayoutInflater inflater) {
        // The cast holds only if the binding that data binding creates for activity_invite extends
        // this class; otherwise it throws ClassCastException.
        return (InviteFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_invite, null, false, DataBindingUtil.getDefaultComponent());
    }
}
