/*
 * Shows who created an item and when. It maps an avatar, a name text and a date text from a root
 * given as an array of views, and keeps a date and a user overview as bound variables. Each bind
 * method stores its value and marks one flag, 1 for the date and 2 for the user. bind then updates
 * only the text whose flag is set in the dirty mask.
 */
package app.databinding;

import android.text.format.DateUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import databinding.CreatorBinding;
import java.util.Date;

public class CreatorViewBinding extends CreatorBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.avatar, 1);
        VIEW_IDS.put(R.id.name_text, 2);
        VIEW_IDS.put(R.id.date_text, 3);
    }

    /**
     * mapBindings searches every view in the array. Only the first element becomes the binding's
     * root in the super call.
     */
    public CreatorViewBinding(DataBindingComponent bindingComponent, View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private CreatorViewBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0], 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.date == variableId) {
            bindDate((Date) variable);
        } else if (BR.userOverview == variableId) {
            bindUserOverview((DsApiUserOverview) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void bindDate(Date date) {
        mDate = date;
        // The 1 here is the same flag bind tests for the date. Keep the two in step.
        markChanged(1, BR.date);
    }

    @Override
    public void bindUserOverview(DsApiUserOverview userOverview) {
        mUserOverview = userOverview;
        // The 2 pairs with the dirty & 2 test in bind. Flags 1 and 2 are separate bits, so both
        // can be pending at once.
        markChanged(2, BR.userOverview);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0) {
            // Example: a date two hours before now shows as a relative span such as "2 hours ago".
            // A null date clears the text.
            dateText.setText(mDate != null ? DateUtils.getRelativeTimeSpanString(mDate.getTime()) : null);
        }
        if ((dirty & 2) != 0) {
            // A null overview clears the name. The avatar is not set anywhere in this method.
            nameText.setText(mUserOverview != null ? mUserOverview.displayName : null);
        }
    }
}
