/*
 * Holds the feed screen's views: a LinearLayout for header content, a RecyclerView for feed items
 * and a progress bar for loading more items. headerContainer is a LinearLayout, so header views
 * can be added to or removed from it at runtime. The list itself is filled through recyclerView's
 * adapter.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class FeedFragmentBinding extends SimpleViewDataBinding {
    public final LinearLayout headerContainer;
    public final RecyclerView recyclerView;
    public final ProgressBar loadingMoreView;

    protected FeedFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout headerContainer, RecyclerView recyclerView, ProgressBar loadingMoreView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerContainer = headerContainer;
        this.recyclerView = recyclerView;
        this.loadingMoreView = loadingMoreView;
    }

    /**
     * Inflates fragment_feed with the default binding component. If attachToRoot is true, the
     * result is also added to root.
     */
    public static FeedFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FeedFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_feed, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
