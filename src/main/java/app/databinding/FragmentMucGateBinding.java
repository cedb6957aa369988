/*
 * Binds the MUC gate page, which has a title, a web view body and decline and agree buttons. The
 * fragment variable raises bit 1. bind then connects both buttons to the gate fragment's handlers,
 * but only if the fragment is the activity's gate fragment type. Other fragments or null leave the
 * buttons unwired by this class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import databinding.MucGateBinding;

public class FragmentMucGateBinding extends MucGateBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.page_title, 1);
        VIEW_IDS.put(R.id.body_web_view, 2);
        VIEW_IDS.put(R.id.decline_button, 3);
        VIEW_IDS.put(R.id.agree_button, 4);
    }

    public FragmentMucGateBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root and the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private FragmentMucGateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the decline button and slot 4 the agree button, in the order the superclass
        // expects.
        super(bindingComponent, root, 0, (TextView) bindings[1], (CustomWebView) bindings[2], (PrimaryButton) bindings[3], (PrimaryButton) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // The initial full invalidation makes the first bind wire the buttons once a gate fragment
        // is set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.fragment == variableId) {
            setFragment((Fragment) variable);
        } else {
            return false;
        }
        // Returns true only for the fragment id, so any other variable is reported as unknown.
        return true;
    }

    @Override
    public void setFragment(Fragment fragment) {
        mFragment = fragment;
        // Stores the fragment without checking its type. The type check happens in bind.
        markChanged(1, BR.fragment);
    }

    /** The buttons call the gate fragment's onDeclineClick and onAgreeClick. */
    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0 && mFragment instanceof MUCActivity.MUCGateFragment) {
            // Both listeners come from the same captured fragment, so they always target the same
            // instance.
            MUCActivity.MUCGateFragment fragment = (MUCActivity.MUCGateFragment) mFragment;
            declineButton.setOnClickListener(fragment::onDeclineClick);
            // Tapping either button calls straight into the fragment.
            agreeButton.setOnClickListener(fragment::onAgreeClick);
        }
    }
}
