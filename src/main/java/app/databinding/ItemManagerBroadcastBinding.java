/*
 * Binds a broadcast list row: setVariable sends each of five variable ids to a setter, each setter
 * stores its value and marks one dirty bit (1, 2, 4, 8 or 16), and bind(dirty) rewrites only the
 * views tied to set bits. The sender avatar, sender name, priority icon, headline, sent date and
 * report icon are found by id, and the slot 0 view is passed on as a LinearLayout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

public class ItemManagerBroadcastBinding extends BroadcastItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.sender_avatar, 1);
        VIEW_IDS.put(R.id.sender_name, 2);
        VIEW_IDS.put(R.id.priority_icon, 3);
        VIEW_IDS.put(R.id.headline_text, 4);
        VIEW_IDS.put(R.id.sent_date_text, 5);
        VIEW_IDS.put(R.id.report_icon, 6);
    }

    public ItemManagerBroadcastBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private ItemManagerBroadcastBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ImageView) bindings[1], (TextView) bindings[2], (ImageView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (ImageView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any other id; the date value must be a String, or the cast throws.
        if (BR.fragment == variableId) {
            setFragment((Fragment) variable);
        } else if (BR.broadcast == variableId) {
            setInfo((DsApiBroadcastInfo) variable);
        } else if (BR.user == variableId) {
            setSender((DsApiUserOverview) variable);
        } else if (BR.date == variableId) {
            setSentDate((String) variable);
        } else if (BR.hasBadge == variableId) {
            setHasReport((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setFragment(Fragment fragment) {
        mFragment = fragment;
        markChanged(1, BR.fragment);
    }

    @Override
    public void setInfo(DsApiBroadcastInfo info) {
        mInfo = info;
        markChanged(2, BR.broadcast);
    }

    @Override
    public void setSender(DsApiUserOverview sender) {
        mSender = sender;
        markChanged(4, BR.user);
    }

    @Override
    public void setSentDate(String sentDate) {
        mSentDate = sentDate;
        markChanged(8, BR.date);
    }

    @Override
    public void setHasReport(boolean hasReport) {
        mHasReport = hasReport;
        markChanged(16, BR.hasBadge);
    }

    @Override
    protected void bind(long dirty) {
        // Bits are tested one by one. For example, setInfo then setHasReport before a bind gives
        // dirty 2 | 16 = 18: the headline and report icon update, and the sender and date texts
        // keep their values.
        if ((dirty & 2) != 0) {
            // A null broadcast info clears the headline rather than leaving the old one.
            headlineText.setText(mInfo != null ? mInfo.headline : null);
        }
        if ((dirty & 4) != 0) {
            senderName.setText(mSender != null ? mSender.displayName : null);
        }
        if ((dirty & 8) != 0) {
            sentDateText.setText(mSentDate);
        }
        if ((dirty & 16) != 0) {
            // GONE rather than INVISIBLE, so a row without a report gives up the icon's space.
            reportIcon.setVisibility(mHasReport ? View.VISIBLE : View.GONE);
        }
    }
}
