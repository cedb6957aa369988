/*
 * Abstract binding for a share row with title and date text, edit and more buttons, a
 * StatisticsView, a nested RecyclerView and a CheckBox. Its one variable, mShareType, is typed
 * Object, so setShareType accepts any value and each subclass decides how to use it.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.StatisticsView;

public abstract class ShareItemBinding extends SimpleViewDataBinding {
    public final TextView titleView;
    public final TextView dateView;
    public final ImageButton editButton;
    public final ImageButton moreButton;
    public final StatisticsView statisticsView;
    public final RecyclerView socialRecycler;
    public final CheckBox shareCheckBox;
    /**
     * Starts null, and this class never assigns it.
     */
    protected Object mShareType;

    protected ShareItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, TextView dateView, ImageButton editButton, ImageButton moreButton, StatisticsView statisticsView, RecyclerView socialRecycler, CheckBox shareCheckBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.dateView = dateView;
        this.editButton = editButton;
        this.moreButton = moreButton;
        this.statisticsView = statisticsView;
        this.socialRecycler = socialRecycler;
        this.shareCheckBox = shareCheckBox;
    }

    public abstract void setShareType(Object shareType);
}
