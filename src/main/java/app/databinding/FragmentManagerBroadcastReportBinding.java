package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import databinding.AttachmentBinding;

public class FragmentManagerBroadcastReportBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(11);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final SwipeRefreshLayout swipeRefresh;
    public final LinearLayout senderLayout;
    public final ImageView senderAvatar;
    public final TextView senderName;
    public final TextView sentDateText;
    public final DocumentsView documents;
    public final ProgressBar documentsProgress;
    public final ProgressBar statsIndicator;
    public final LinearLayout statsContainer;
    public final AttachmentBinding broadcastDetail;
    private DsApiBroadcastDetails mDetails;
    private Fragment mFragment;
    private DsApiUserOverview mSender;
    private String mSentDate;
    private long mDirtyFlags = -1;

    static {
        INCLUDES.setIncludes(10, new String[]{"include_share_view"}, new int[]{9}, new int[]{R.layout.include_share_view});
        VIEW_IDS.put(R.id.sender_layout, 1);
        VIEW_IDS.put(R.id.sender_avatar, 2);
        VIEW_IDS.put(R.id.sender_name, 3);
        VIEW_IDS.put(R.id.sent_date_text, 4);
        VIEW_IDS.put(R.id.documents, 5);
        VIEW_IDS.put(R.id.documents_progress, 6);
        VIEW_IDS.put(R.id.stats_indicator, 7);
        VIEW_IDS.put(R.id.stats_container, 8);
    }

    public FragmentManagerBroadcastReportBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_IDS));
    }

    private FragmentManagerBroadcastReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        swipeRefresh = (SwipeRefreshLayout) bindings[0];
        senderLayout = (LinearLayout) bindings[1];
        senderAvatar = (ImageView) bindings[2];
        senderName = (TextView) bindings[3];
        sentDateText = (TextView) bindings[4];
        documents = (DocumentsView) bindings[5];
        documentsProgress = (ProgressBar) bindings[6];
        statsIndicator = (ProgressBar) bindings[7];
        statsContainer = (LinearLayout) bindings[8];
        broadcastDetail = (AttachmentBinding) bindings[9];
        ((View) bindings[0]).setTag(null);
        setContainedBinding(broadcastDetail);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16;
        }
        broadcastDetail.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return broadcastDetail.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.details == variableId) {
            setDetails((DsApiBroadcastDetails) variable);
        } else if (BR.fragment == variableId) {
            setFragment((Fragment) variable);
        } else if (BR.user == variableId) {
            setSender((DsApiUserOverview) variable);
        } else if (BR.date == variableId) {
            setSentDate((String) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        broadcastDetail.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setDetails(DsApiBroadcastDetails details) {
        mDetails = details;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.details);
        super.requestRebind();
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    public void setSender(DsApiUserOverview sender) {
        mSender = sender;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    public void setSentDate(String sentDate) {
        mSentDate = sentDate;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.date);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 20) != 0) {
            senderName.setText(mSender != null ? mSender.displayName : null);
        }
        if ((dirtyFlags & 24) != 0) {
            sentDateText.setText(mSentDate);
        }
        executeBindingsOn(broadcastDetail);
    }

    public static FragmentManagerBroadcastReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FragmentManagerBroadcastReportBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_manager_broadcast_report, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
