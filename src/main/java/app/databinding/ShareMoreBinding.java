/*
 * Abstract binding for a share-more screen: a suggestions button, a container for share options
 * and a nested PostItemBinding, so the post row's views are reached through postItem.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class ShareMoreBinding extends SimpleViewDataBinding {
    public final ImageButton suggestionsButton;
    public final LinearLayout optionsContainer;
    /**
     * A binding, not a view: reach its image and texts through postItem.postImage, postItem.title
     * and postItem.comments.
     */
    public final PostItemBinding postItem;

    protected ShareMoreBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton suggestionsButton, LinearLayout optionsContainer, PostItemBinding postItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.suggestionsButton = suggestionsButton;
        this.optionsContainer = optionsContainer;
        this.postItem = postItem;
    }

    /**
     * Inflates fragment_share_more with the default binding component.
     */
    public static ShareMoreBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ShareMoreBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_share_more, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
