package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModel;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.MediaView;
import databinding.SubmitPostFragmentBinding;

public class FragmentSubmitPostBinding extends SubmitPostFragmentBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title, 1);
        VIEW_IDS.put(R.id.link, 2);
        VIEW_IDS.put(R.id.description, 3);
        VIEW_IDS.put(R.id.creator_comments, 4);
        VIEW_IDS.put(R.id.image_pager_container, 5);
        VIEW_IDS.put(R.id.previous_image, 6);
        VIEW_IDS.put(R.id.image_pager, 7);
        VIEW_IDS.put(R.id.next_image, 8);
        VIEW_IDS.put(R.id.image_gallery, 9);
        VIEW_IDS.put(R.id.footer, 10);
    }

    public FragmentSubmitPostBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, VIEW_IDS));
    }

    private FragmentSubmitPostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (EditText) bindings[1], (EditText) bindings[2], (EditText) bindings[3], (EditText) bindings[4], (FrameLayout) bindings[5], (ImageButton) bindings[6], (ViewPager) bindings[7], (ImageButton) bindings[8], (MediaView) bindings[9], (AuthorViewBinding) DataBindingUtil.bind((View) bindings[10]));
        setContainedBinding(footer);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((ViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
        markChanged(1, BR.viewModel);
    }
}
