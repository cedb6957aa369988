package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;
import databinding.DiscussionCommentsBinding;

public class ControllerViewDiscussionCommentsBinding extends DiscussionCommentsBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        VIEW_IDS.put(R.id.list, 1);
        VIEW_IDS.put(R.id.empty_comments_text, 2);
        VIEW_IDS.put(R.id.progress_bar, 3);
        VIEW_IDS.put(R.id.load_more_replies_progress, 4);
    }

    public ControllerViewDiscussionCommentsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private ControllerViewDiscussionCommentsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (TextView) bindings[2], (ProgressBar) bindings[3], (ProgressBar) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
