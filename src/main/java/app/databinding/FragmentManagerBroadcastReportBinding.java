/*
 * Binds the manager broadcast report screen and holds its views as public fields. The layout
 * includes a share-view layout, whose binding is stored as broadcastDetail. Four variables
 * (details, fragment, sender and sent date) each set their own dirty bit: 1, 2, 4 and 8. bind
 * checks bits 2, 4 and 8. A fragment of the report type gets click handlers that open the stats,
 * the sender's display name is copied to a text view, and the date string is copied to another.
 */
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportFragment;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import databinding.AttachmentBinding;

public class FragmentManagerBroadcastReportBinding extends SimpleViewDataBinding {
    /**
     * Eleven slots cover the root, the eight id-mapped views, the included binding and the view
     * that hosts the include.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(11);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final SwipeRefreshLayout swipeRefresh;
    public final LinearLayout senderLayout;
    public final ImageView senderAvatar;
    public final TextView senderName;
    public final TextView sentDateText;
    public final DocumentsView documents;
    public final ProgressBar documentsProgress;
    public final TextView statsIndicator;
    public final LinearLayout statsContainer;
    /**
     * Binding of the included share-view layout rather than a plain view. It is filled from slot
     * 9.
     */
    public final AttachmentBinding broadcastDetail;
    private DsApiBroadcastDetails mDetails;
    private Fragment mFragment;
    private DsApiUserOverview mSender;
    private String mSentDate;

    static {
        // Records that the view in slot 10 hosts the include_share_view layout. Its binding goes
        // into slot 9, which the constructor casts to AttachmentBinding.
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
        // Passes both the include table and the id map, so mapBindings can place plain views and
        // the included binding in one array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_IDS));
    }

    private FragmentManagerBroadcastReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root itself, exposed here as the swipe-to-refresh container.
        swipeRefresh = (SwipeRefreshLayout) bindings[0];
        senderLayout = (LinearLayout) bindings[1];
        senderAvatar = (ImageView) bindings[2];
        senderName = (TextView) bindings[3];
        sentDateText = (TextView) bindings[4];
        documents = (DocumentsView) bindings[5];
        documentsProgress = (ProgressBar) bindings[6];
        statsIndicator = (TextView) bindings[7];
        statsContainer = (LinearLayout) bindings[8];
        broadcastDetail = (AttachmentBinding) bindings[9];
        ((View) bindings[0]).setTag(null);
        // Hands the included binding to the superclass helper.
        setIncludes(broadcastDetail);
        setRootTag(root);
        // All bits start dirty, so the first bind runs every branch, including the fragment check.
        invalidateAll();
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
        // True only for the four ids listed above.
        return true;
    }

    public void setDetails(DsApiBroadcastDetails details) {
        mDetails = details;
        // Each setter uses its own power-of-two bit, so several changes can be combined in one
        // dirty value. For example, setting the sender and the date gives 4 | 8 = 12, and bind
        // then updates both text views.
        markChanged(1, BR.details);
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
        markChanged(2, BR.fragment);
    }

    public void setSender(DsApiUserOverview sender) {
        mSender = sender;
        markChanged(4, BR.user);
    }

    public void setSentDate(String sentDate) {
        mSentDate = sentDate;
        markChanged(8, BR.date);
    }

    @Override
    protected void bind(long dirty) {
        // The instanceof test skips the listeners for any other fragment type or for null. In that
        // case no click handlers are set.
        if ((dirty & 2) != 0 && mFragment instanceof ManagerBroadcastReportFragment) {
            // The stats open the stats screen.
            ManagerBroadcastReportFragment fragment = (ManagerBroadcastReportFragment) mFragment;
            // Both the container and the indicator open the same stats view. Either tap calls
            // openStats on the fragment captured when the bit was set.
            statsContainer.setOnClickListener(v -> fragment.openStats());
            statsIndicator.setOnClickListener(v -> fragment.openStats());
        }
        if ((dirty & 4) != 0) {
            // A null sender clears the name text instead of throwing.
            senderName.setText(mSender != null ? mSender.displayName : null);
        }
        if ((dirty & 8) != 0) {
            // The string is shown as given. A null value clears the text.
            sentDateText.setText(mSentDate);
        }
    }

    public static FragmentManagerBroadcastReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates the fragment_manager_broadcast_report layout with the default binding
        // component. The cast succeeds only if that layout maps to this class; otherwise a
        // ClassCastException is thrown.
        return (FragmentManagerBroadcastReportBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_manager_broadcast_report, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
