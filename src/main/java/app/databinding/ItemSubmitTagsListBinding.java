/*
 * Binds a checkbox row for one post tag: setTag and setViewModel store their value and mark bits 1
 * and 2, and bind labels the checkbox with the tag name and wires its check changes to the view
 * model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import app.submit.media.TagSelectViewModel;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

public class ItemSubmitTagsListBinding extends SubmitTagItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.check_box, 1);
    }

    public ItemSubmitTagsListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private ItemSubmitTagsListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CheckBox) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.tag == variableId) {
            setTag((DsApiPostTag) variable);
        } else if (BR.viewModel == variableId) {
            // Any ViewModel is accepted, but it only receives selections when it is a
            // TagSelectViewModel.
            setViewModel((ViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setTag(DsApiPostTag tag) {
        mTag = tag;
        markChanged(1, BR.tag);
    }

    @Override
    public void setViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
        markChanged(2, BR.viewModel);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0) {
            // A null tag clears the label.
            checkBox.setText(mTag != null ? mTag.name : null);
        }
        // Either bit reinstalls the listener; a tag change (bit 1) also relabels, while a
        // view-model-only change (bit 2) skips the label.
        if ((dirty & 3) != 0) {
            checkBox.setOnCheckedChangeListener((view, checked) -> {
                // The tag and view model are read when the box is toggled, not when the listener
                // is set; a toggle with either missing or a different model type does nothing.
                if (mViewModel instanceof TagSelectViewModel && mTag != null) {
                    ((TagSelectViewModel) mViewModel).setTagSelected(mTag, checked);
                }
            });
        }
    }
}
