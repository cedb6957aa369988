/*
 * Binds a share list row: seven child views found through VIEW_IDS go to the ShareItemBinding
 * base, and a share type set through setVariable or setShareType decides which of them show.
 * Setting the type stores it and marks bit 1 changed; bind then recomputes every visibility from
 * that one value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import share.ShareScheduleType;
import com.garlevio.android.voicestorm.customviews.StatisticsView;

public class ItemShareBinding extends ShareItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title_view, 1);
        VIEW_IDS.put(R.id.date_view, 2);
        VIEW_IDS.put(R.id.edit_button, 3);
        VIEW_IDS.put(R.id.more_button, 4);
        VIEW_IDS.put(R.id.statistics_view, 5);
        VIEW_IDS.put(R.id.social_recycler, 6);
        VIEW_IDS.put(R.id.share_check_box, 7);
    }

    public ItemShareBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root plus the seven ids in VIEW_IDS, with each cast below matching its
        // index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    private ItemShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (ImageButton) bindings[3], (ImageButton) bindings[4], (StatisticsView) bindings[5], (RecyclerView) bindings[6], (CheckBox) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.sharesStatus == variableId) {
            // The share status variable is kept as a plain Object, so a value of any type is
            // accepted here.
            setShareType((Object) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setShareType(Object shareType) {
        mShareType = shareType;
        markChanged(1, BR.sharesStatus);
    }

    /** Scheduled rows show their edit and more buttons instead of the share box; approved rows show the post's statistics; shared rows no date. */
    @Override
    protected void bind(long dirty) {
        // The type is compared by reference with the enum constants, so a null or unmatched value
        // hides the edit, more and statistics views and shows the checkbox and date.
        if ((dirty & 1) != 0) {
            boolean scheduled = mShareType == ShareScheduleType.SCHEDULED;
            editButton.setVisibility(scheduled ? View.VISIBLE : View.GONE);
            moreButton.setVisibility(scheduled ? View.VISIBLE : View.GONE);
            shareCheckBox.setVisibility(scheduled ? View.GONE : View.VISIBLE);
            // For example APPROVED gives hidden edit and more buttons, a visible checkbox, visible
            // statistics and a visible date; SHARED gives the same but with statistics and date
            // hidden.
            statisticsView.setVisibility(mShareType == ShareScheduleType.APPROVED ? View.VISIBLE : View.GONE);
            dateView.setVisibility(mShareType == ShareScheduleType.SHARED ? View.GONE : View.VISIBLE);
        }
    }
}
