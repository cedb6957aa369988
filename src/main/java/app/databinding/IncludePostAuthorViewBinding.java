/*
 * Binds the post author include. mapBindings fills two slots, the root and the thumbnail image
 * found through VIEW_IDS, and the constructor hands the image to the superclass. setVariable
 * routes a data-binding variable id to its typed setter, and each setter stores the value and
 * calls markChanged with its own bit and id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;

public class IncludePostAuthorViewBinding extends AuthorViewBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // This slot number must match the index the constructor reads and stay below the slot
        // count of 2.
        VIEW_IDS.put(R.id.thumbnail, 1);
    }

    public IncludePostAuthorViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private IncludePostAuthorViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.eventHandler == variableId) {
            setCallbacks((Object) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ViewModel) variable);
        } else {
            // An unknown id is reported as unhandled with false instead of throwing.
            return false;
        }
        return true;
    }

    @Override
    public void setCallbacks(Object callbacks) {
        mCallbacks = callbacks;
        // Bit 1 belongs to the callbacks and bit 2 to the view model, so each setter flags only
        // its own change.
        markChanged(1, BR.eventHandler);
    }

    @Override
    public void setViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
        markChanged(2, BR.viewModel);
    }
}
