/*
 * Binds a member award detail view. An award icon and nine text views are found by id and passed
 * to the parent constructor in slot order. It declares no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.AwardIconView;
import databinding.MemberAwardDetailBinding;

public class MemberAwardFragmentBinding extends MemberAwardDetailBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.profile_member_award_view, 1);
        VIEW_IDS.put(R.id.text_award_title, 2);
        VIEW_IDS.put(R.id.text_description, 3);
        VIEW_IDS.put(R.id.text_date, 4);
        VIEW_IDS.put(R.id.text_times_earned, 5);
        VIEW_IDS.put(R.id.text_last_granted, 6);
        VIEW_IDS.put(R.id.text_reset_date, 7);
        VIEW_IDS.put(R.id.text_like, 8);
        VIEW_IDS.put(R.id.text_comment, 9);
        VIEW_IDS.put(R.id.text_share, 10);
    }

    public MemberAwardFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Size 11 is the root in slot 0 plus the ten slots listed in VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, VIEW_IDS));
    }

    private MemberAwardFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow slots 1 to 10 in order. Reordering VIEW_IDS without reordering these
        // casts would hand the wrong views to the parent, or fail the AwardIconView cast.
        super(bindingComponent, root, 0, (AwardIconView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[10]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
