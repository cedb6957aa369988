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
    private long mDirtyFlags = -1;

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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 32;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setFragment(Fragment fragment) {
        mFragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    public void setInfo(DsApiBroadcastInfo info) {
        mInfo = info;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.broadcast);
        super.requestRebind();
    }

    @Override
    public void setSender(DsApiUserOverview sender) {
        mSender = sender;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    public void setSentDate(String sentDate) {
        mSentDate = sentDate;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.date);
        super.requestRebind();
    }

    @Override
    public void setHasReport(boolean hasReport) {
        mHasReport = hasReport;
        synchronized (this) {
            mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.hasBadge);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 34) != 0) {
            headlineText.setText(mInfo != null ? mInfo.headline : null);
        }
        if ((dirtyFlags & 36) != 0) {
            senderName.setText(mSender != null ? mSender.displayName : null);
        }
        if ((dirtyFlags & 40) != 0) {
            sentDateText.setText(mSentDate);
        }
        if ((dirtyFlags & 48) != 0) {
            reportIcon.setVisibility(mHasReport ? View.VISIBLE : View.GONE);
        }
    }
}
