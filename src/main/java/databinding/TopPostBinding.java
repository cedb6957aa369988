/*
 * Binds one top-post row: a thumbnail, a title, a shares count and a share button inside a row
 * layout. It holds the post as a field and leaves bind to a subclass. inflate builds it without a
 * parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.PostImageThumbnail;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiPost;

public abstract class TopPostBinding extends SimpleViewDataBinding {
    public final LinearLayout postRow;
    public final PostImageThumbnail postThumbnail;
    public final TextView postTitle;
    public final DsTextView postSharesCount;
    public final Button postShareButton;
    /**
     * Only this class and its subclasses can assign it. Because bind is abstract, this class does
     * not decide whether bind stores the post here.
     */
    protected DsApiPost mPost;

    protected TopPostBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout postRow, PostImageThumbnail postThumbnail, TextView postTitle, DsTextView postSharesCount, Button postShareButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.postRow = postRow;
        this.postThumbnail = postThumbnail;
        this.postTitle = postTitle;
        this.postSharesCount = postSharesCount;
        this.postShareButton = postShareButton;
    }

    public abstract void bind(DsApiPost post);

    /**
     * Inflates with a null parent and no attaching, so the root's layout parameters are not
     * resolved against any container. The caller must add the root view itself.
     */
    public static TopPostBinding inflate(LayoutInflater inflater) {
        return (TopPostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_top_post, null, false, DataBindingUtil.getDefaultComponent());
    }
}
