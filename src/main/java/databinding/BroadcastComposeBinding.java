/*
 * Exposes a form for composing a broadcast: recipients and organisation labels, headline and
 * message inputs, a detail text, attachment controls and an acknowledgement check box. It also
 * declares a Fragment variable whose setter a concrete subclass implements. Inflation of
 * fragment_broadcast_compose goes through the data-binding library with the default binding
 * component.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class BroadcastComposeBinding extends SimpleViewDataBinding {
    public final TextView recipientsText;
    public final TextView organizationLabel;
    public final EditText headlineInput;
    public final EditText messageInput;
    public final TextView detailView;
    public final LinearLayout attachButtonsLayout;
    public final Button attachmentPlaceholderButton;
    /**
     * Typed as a plain View, so callers can use it only through View methods unless they cast it.
     */
    public final View anchorView;
    public final RelativeLayout attachmentContainer;
    public final CheckBox requestAckCheckBox;
    /**
     * Protected so a subclass can keep the fragment given to setFragment. Nothing in this class
     * reads it, and it starts as null.
     */
    protected Fragment mFragment;

    protected BroadcastComposeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView recipientsText, TextView organizationLabel, EditText headlineInput, EditText messageInput, TextView detailView, LinearLayout attachButtonsLayout, Button attachmentPlaceholderButton, View anchorView, RelativeLayout attachmentContainer, CheckBox requestAckCheckBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recipientsText = recipientsText;
        this.organizationLabel = organizationLabel;
        this.headlineInput = headlineInput;
        this.messageInput = messageInput;
        this.detailView = detailView;
        this.attachButtonsLayout = attachButtonsLayout;
        this.attachmentPlaceholderButton = attachmentPlaceholderButton;
        this.anchorView = anchorView;
        this.attachmentContainer = attachmentContainer;
        this.requestAckCheckBox = requestAckCheckBox;
    }

    /**
     * Abstract, so what the fragment is used for is left entirely to the concrete subclass.
     */
    public abstract void setFragment(Fragment fragment);

    public static BroadcastComposeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the view is added to root, and with false root only supplies
        // layout parameters. A mismatched binding type throws ClassCastException at the cast.
        return (BroadcastComposeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_broadcast_compose, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
