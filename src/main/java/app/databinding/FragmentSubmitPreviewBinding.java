/*
 * Binds the submission preview screen. The post preview, the description, categories, tags and
 * targets texts, two check boxes and a progress bar fill slots 1 to 8 and go to the parent in slot
 * order. Its one variable, viewModel, arrives through setVariable and is stored under flag 1; this
 * class applies no view values from it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.dscore.ui.components.DsTextView;

public class FragmentSubmitPreviewBinding extends SubmitPreviewBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.post_preview, 1);
        VIEW_IDS.put(R.id.description_view, 2);
        VIEW_IDS.put(R.id.categories_text, 3);
        VIEW_IDS.put(R.id.tags_text, 4);
        VIEW_IDS.put(R.id.targets_text, 5);
        VIEW_IDS.put(R.id.option_check_box, 6);
        VIEW_IDS.put(R.id.allow_comments_check_box, 7);
        VIEW_IDS.put(R.id.progress_view, 8);
    }

    public FragmentSubmitPreviewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, VIEW_IDS));
    }

    /**
     * The casts must match the layout; for example, slot 2 must be a DsTextView. After the views
     * are stored, the root's tag is cleared, the root is tagged with this binding, and a full
     * rebind is requested.
     */
    private FragmentSubmitPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (PostView) bindings[1], (DsTextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (CheckBox) bindings[6], (CheckBox) bindings[7], (ProgressBar) bindings[8]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // viewModel is the only accepted id. Its value must be a ViewModel or null, or the cast
        // throws, and other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((ViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(ViewModel viewModel) {
        // Flag 1 marks the view model change; no other flag is raised here.
        mViewModel = viewModel;
        markChanged(1, BR.viewModel);
    }
}
