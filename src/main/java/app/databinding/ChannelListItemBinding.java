/*
 * Binds a list row, made of a container and a label, to a ShareViewFragment so that tapping either
 * view calls the fragment's onClickChannelList. The fragment is stored by setFragment, or by
 * setVariable with id 29, and the click listeners are attached only when executeBindings sees a
 * full invalidate. Clicks read the fragment field when they happen, so a fragment set after the
 * first bind still receives them without the listeners being attached again.
 */
package app.databinding;

import com.garlevio.android.voicestorm.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;

import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public class ChannelListItemBinding extends ChannelListItemBindingBase implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS;
    private final View.OnClickListener callback1;
    private final View.OnClickListener callback2;
    private final LinearLayout container;
    private long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        // The add_channel_hint view is placed in slot 2 of the bindings array, which is the slot
        // the private constructor casts to ImageView; mapBindings fills slots 0 and 1 from the
        // layout's tagged views.
        sparseIntArray.put(R.id.add_channel_hint, 2);
    }

    public ChannelListItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings is sized to 3 so that slots 0 to 2, the highest index cast below, all exist.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }

    private ChannelListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (DsTextView) bindings[1]);
        this.mDirtyFlags = -1;
        // Clearing the tags on the label and the container removes the markers mapBindings used to
        // find them.
        this.channelListLabel.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.container = linearLayout;
        linearLayout.setTag(null);
        setRootTag(root);
        // Each ClickHandler carries a fixed id, 1 for the container and 2 for the label, which
        // onClick receives back as sourceId.
        this.callback1 = new ClickHandler(this, 1);
        this.callback2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-rebind bit, and it is the only bit that executeBindings acts on.
            this.mDirtyFlags = 2;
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
        // Only id 29 is accepted. Any other id returns false, so the caller knows this binding
        // does not hold that variable.
        if (29 != variableId) {
            return false;
        }
        setFragment((ShareViewFragment) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setFragment(ShareViewFragment fragment) {
        this.shareFragment = fragment;
        synchronized (this) {
            // Bit 1 records a fragment change. No view work depends on it, because the listeners
            // read shareFragment at click time.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Example: after a lone setFragment the flags are 1, and 1 & 2 = 0, so the listeners set
        // by the first full bind stay in place.
        if ((dirtyFlags & 2) != 0) {
            this.channelListLabel.setOnClickListener(this.callback2);
            this.container.setOnClickListener(this.callback1);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Ids 1 and 2 both reach onClickChannelList. A null fragment, or any other id, drops the
        // click.
        if (sourceId != 1) {
            if (sourceId == 2) {
                ShareViewFragment fragment = this.shareFragment;
                if (fragment != null) {
                    fragment.onClickChannelList();
                    return;
                }
                return;
            }
            return;
        }
        ShareViewFragment fragment2 = this.shareFragment;
        if (fragment2 != null) {
            fragment2.onClickChannelList();
        }
    }
}
