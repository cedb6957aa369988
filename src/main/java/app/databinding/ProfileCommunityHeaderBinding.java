/*
 * Binds a count and a session model to a header layout with an image and two texts. setCount and
 * setModel each set one bit in mDirtyFlags and request a rebind; executeBindings takes and clears
 * the flags under the lock and updates titleView only for the parts that changed. Bit 1 is count,
 * bit 2 model, bit 4 a full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dscore.ui.components.DsTextView;
import config.SessionManager2;

public class ProfileCommunityHeaderBinding extends CountTitleBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Starts at -1 so every bit reads dirty until the constructor's invalidateAll replaces it with
     * 4.
     */
    private long mDirtyFlags = -1;

    static {
        VIEW_IDS.put(R.id.image_view, 1);
        VIEW_IDS.put(R.id.title_view, 2);
        VIEW_IDS.put(R.id.subtitle_view, 3);
    }

    public ProfileCommunityHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private ProfileCommunityHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (DsTextView) bindings[2], (DsTextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 4 alone passes both masks in executeBindings, so no
            // pending change is lost.
            mDirtyFlags = 4;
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
        // Accepts no variable id, so values arrive only through setCount and setModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setCount(Integer count) {
        mCount = count;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        super.requestRebind();
    }

    @Override
    public void setModel(SessionManager2 model) {
        mModel = model;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 5 means count or full refresh: after invalidateAll the flags are 4 and 4 & 5 = 4,
        // so this runs; after only setModel they are 2 and it is skipped. A null count leaves the
        // accent color unchanged.
        if ((dirtyFlags & 5) != 0) {
            if (mCount != null) titleView.setAccentColor(mCount);
        }
        // Mask 6 means model or full refresh; the null checks on the model's session user leave
        // the title as it was instead of clearing it.
        if ((dirtyFlags & 6) != 0 && mModel != null && mModel.session().getUser() != null) {
            titleView.setText(mModel.session().getUser().displayName);
        }
    }
}
