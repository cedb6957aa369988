/*
 * Gives typed access to the views of the discussion-comments layout: a RecyclerView for the
 * comment rows, a text for the case with no comments, and two progress bars. The static inflate
 * method has the data-binding runtime build the layout, so callers use these fields instead of
 * looking views up by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class DiscussionCommentsBinding extends SimpleViewDataBinding {
    public final RecyclerView list;
    public final TextView emptyCommentsText;
    public final ProgressBar progressBar;
    /**
     * A second ProgressBar with its own view, so showing or hiding it leaves progressBar
     * unchanged.
     */
    public final ProgressBar loadMoreRepliesProgress;

    protected DiscussionCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list, TextView emptyCommentsText, ProgressBar progressBar, ProgressBar loadMoreRepliesProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.emptyCommentsText = emptyCommentsText;
        this.progressBar = progressBar;
        this.loadMoreRepliesProgress = loadMoreRepliesProgress;
    }

    /**
     * The cast succeeds only if the runtime's binding for controller_view_discussion_comments
     * extends this class. With attachToRoot true, the inflated root is also added to root.
     */
    public static DiscussionCommentsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (DiscussionCommentsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.controller_view_discussion_comments, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
