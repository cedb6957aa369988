/*
 * Gives access to a list and its empty-state text, inflated from fragment_bookmark through
 * ViewDataBinding.inflateInternal with the default binding component. Only these two views are
 * exposed, and no data variables are declared here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class BookmarkBinding extends SimpleViewDataBinding {
    public final RecyclerView bookmarkList;
    public final TextView emptyView;

    protected BookmarkBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView bookmarkList, TextView emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bookmarkList = bookmarkList;
        this.emptyView = emptyView;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters and the caller adds the view
     * itself. A mismatched binding type makes the cast throw ClassCastException.
     */
    public static BookmarkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (BookmarkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bookmark, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
