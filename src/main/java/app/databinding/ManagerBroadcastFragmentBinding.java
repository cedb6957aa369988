/*
 * Abstract binding for a broadcast management screen with a content frame, a list and an
 * empty-state text. Subclasses implement setters for the hosting fragment and an accent color, and
 * the matching protected fields are open to them. inflate builds the binding from
 * fragment_manager_broadcast.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

public abstract class ManagerBroadcastFragmentBinding extends SimpleViewDataBinding {
    public final FrameLayout contentView;
    public final RecyclerView list;
    public final TextView emptyView;
    protected Fragment mFragment;
    /**
     * Holds a color int. It stays 0 until it is assigned.
     */
    protected int mAccentColor;

    protected ManagerBroadcastFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout contentView, RecyclerView list, TextView emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentView = contentView;
        this.list = list;
        this.emptyView = emptyView;
    }

    public abstract void setFragment(Fragment fragment);

    public abstract void setAccentColor(int accentColor);

    public static ManagerBroadcastFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default component. The cast expects the created binding to be this type or a
        // subclass of it.
        return (ManagerBroadcastFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_manager_broadcast, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
