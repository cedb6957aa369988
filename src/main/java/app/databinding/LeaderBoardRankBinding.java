/*
 * Binds a rank screen made of a swipe-refresh layout, a rank row and a recycler view.
 * setRankAdapter, or setVariable with id 43, stores a LeaderBoardRankFragment.UserRankAdapter and
 * requests a rebind, and executeBindings then hands the adapter to the recycler view. The rank row
 * background comes from ViewUtils2.getBackgroundDrawable and is applied only on a full invalidate,
 * so changing the adapter later leaves the background as it is.
 */
package app.databinding;

import com.garlevio.android.voicestorm.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.locale.ViewUtils2;

import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public class LeaderBoardRankBinding extends LeaderBoardRankBindingBase {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS;
    private long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        // The rank and last-updated text views are found by id in slots 3 and 4, which is why
        // mapBindings is sized to 5.
        sparseIntArray.put(R.id.rank_text, 3);
        sparseIntArray.put(R.id.last_updated_text, 4);
    }

    public LeaderBoardRankBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }

    private LeaderBoardRankBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (DsTextView) bindings[4], (DsTextView) bindings[3], (RecyclerView) bindings[2], (SwipeRefreshLayout) bindings[0]);
        this.mDirtyFlags = -1;
        this.rankLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces both the background and the adapter to be applied on the next pass.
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
        // Only id 43 is handled; every other id returns false.
        if (43 != variableId) {
            return false;
        }
        setRankAdapter((LeaderBoardRankFragment.UserRankAdapter) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setRankAdapter(LeaderBoardRankFragment.UserRankAdapter rankAdapter) {
        this.rankAdapter = rankAdapter;
        synchronized (this) {
            // Bit 1 on its own reapplies only the adapter.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LeaderBoardRankFragment.UserRankAdapter rankAdapter = this.rankAdapter;
        // j is nonzero when either the adapter bit 1 or the full bit 2 is set. Example: just after
        // construction the flags are 2, and 2 & 3 = 2, so setAdapter runs, with null if no adapter
        // has been set yet.
        long j = 3 & dirtyFlags;
        if ((dirtyFlags & 2) != 0) {
            ViewBindingAdapter.setBackground(this.rankLayout, ViewUtils2.getBackgroundDrawable());
        }
        if (j != 0) {
            this.recyclerView.setAdapter(rankAdapter);
        }
    }
}
