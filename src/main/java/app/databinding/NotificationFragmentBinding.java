/*
 * Abstract binding for a screen holding a RecyclerView, a loading-more ProgressBar and an adapter
 * variable of type NotificationFragment.NotificationAdapter. Callers hand the adapter in through
 * setAdapter, which subclasses implement, and read it back through getAdapter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.notification.NotificationFragment;

public abstract class NotificationFragmentBinding extends SimpleViewDataBinding {
    public final RecyclerView recyclerView;
    public final ProgressBar loadingMore;
    /**
     * Starts null, and getAdapter returns it as is, so it reads null until something assigns the
     * field.
     */
    protected NotificationFragment.NotificationAdapter mAdapter;

    protected NotificationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, ProgressBar loadingMore) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.loadingMore = loadingMore;
    }

    public NotificationFragment.NotificationAdapter getAdapter() {
        return mAdapter;
    }

    public abstract void setAdapter(NotificationFragment.NotificationAdapter adapter);

    /**
     * Builds the binding through inflateInternal with the default component; the cast fails with
     * ClassCastException if the layout's generated binding is another type.
     */
    public static NotificationFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (NotificationFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notification, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
