/*
 * Declares the binding for one broadcast list row. It exposes seven views as final fields and
 * holds the values a concrete subclass binds into them: the host fragment, the broadcast info, the
 * sender overview, a ready-made sent date string and a report flag. Every setter is abstract, so
 * how a row is filled is decided by the subclass that inflate hands back.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

public abstract class BroadcastItemBinding extends SimpleViewDataBinding {
    public final LinearLayout itemRoot;
    public final ImageView senderAvatar;
    public final TextView senderName;
    public final ImageView priorityIcon;
    public final TextView headlineText;
    public final TextView sentDateText;
    public final ImageView reportIcon;
    /**
     * These protected fields give subclasses a place to keep the last value passed to each setter.
     */
    protected Fragment mFragment;
    protected DsApiBroadcastInfo mInfo;
    protected DsApiUserOverview mSender;
    /**
     * The date arrives already as a String, so no date formatting happens in this class.
     */
    protected String mSentDate;
    protected boolean mHasReport;

    /**
     * Views are stored in parameter order. A subclass must pass them in exactly this order, and
     * since several share a type, a mix-up compiles without error.
     */
    protected BroadcastItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout itemRoot, ImageView senderAvatar, TextView senderName, ImageView priorityIcon, TextView headlineText, TextView sentDateText, ImageView reportIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemRoot = itemRoot;
        this.senderAvatar = senderAvatar;
        this.senderName = senderName;
        this.priorityIcon = priorityIcon;
        this.headlineText = headlineText;
        this.sentDateText = sentDateText;
        this.reportIcon = reportIcon;
    }

    public abstract void setFragment(Fragment fragment);

    public abstract void setInfo(DsApiBroadcastInfo info);

    public abstract void setSender(DsApiUserOverview sender);

    public abstract void setSentDate(String sentDate);

    public abstract void setHasReport(boolean hasReport);

    /**
     * Unlike its siblings, this factory always inflates with no parent and no attach. The row's
     * root therefore gets no layout params from a parent at inflation, and the caller must add it
     * to a container itself.
     */
    public static BroadcastItemBinding inflate(LayoutInflater inflater) {
        return (BroadcastItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_manager_broadcast, null, false, DataBindingUtil.getDefaultComponent());
    }
}
