/*
 * Holds a subscription row layout and passes its featured label, title text and SubscriptionButton
 * to the base class. It binds no data: setVariable accepts any id without storing anything, and
 * executeBindings only clears the dirty flag.
 */
package app.databinding;

import com.garlevio.android.voicestorm.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dscore.ui.components.DsTextView;

public class SubscriptionButtonBinding extends SubscriptionButtonBindingBase {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS;
    private long mDirtyFlags;
    /**
     * The root ConstraintLayout from slot 0; no binding step reads or changes it after the
     * constructor.
     */
    private final ConstraintLayout root;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(R.id.featured_label, 1);
        sparseIntArray.put(R.id.title_text, 2);
        // Slots 1 to 3 are found by resource id. mapBindings is sized to 4 so that the root in
        // slot 0 fits as well.
        sparseIntArray.put(R.id.subscription_button, 3);
    }

    public SubscriptionButtonBinding(DataBindingComponent bindingComponent, View root2) {
        this(bindingComponent, root2, mapBindings(bindingComponent, root2, 4, INCLUDES, VIEW_IDS));
    }

    private SubscriptionButtonBinding(DataBindingComponent bindingComponent, View root2, Object[] bindings) {
        super(bindingComponent, root2, 0, (SubscriptionButton) bindings[3], (DsTextView) bindings[1], (DsTextView) bindings[2]);
        this.mDirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.root = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(root2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag. executeBindings clears it without touching any view.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
