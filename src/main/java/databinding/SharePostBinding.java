/*
 * Binds the share-post screen: a title, an account control, a connect hint and a message field. It
 * also holds containers for channels and for other providers, a share-more button and a nested
 * binding for the post being shared. Only a subclass can construct it. inflate builds it from its
 * layout through the data binding library and casts the result to this type.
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

import app.databinding.PostItemBinding;
import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class SharePostBinding extends SimpleViewDataBinding {
    public final TextView titleText;
    public final DsTextView accountButton;
    public final TextView connectHint;
    public final LinearLayout messageField;
    public final LinearLayout channelsContainer;
    public final LinearLayout otherProvidersContainer;
    public final Button shareMoreButton;
    /**
     * Nested binding, so the shared post's own views are reached through postView and not as
     * fields of this class.
     */
    public final PostItemBinding postView;

    /**
     * messageField, channelsContainer and otherProvidersContainer are all LinearLayout, so
     * swapping any of them compiles but wires the wrong container to the field.
     */
    protected SharePostBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, DsTextView accountButton, TextView connectHint, LinearLayout messageField, LinearLayout channelsContainer, LinearLayout otherProvidersContainer, Button shareMoreButton, PostItemBinding postView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.accountButton = accountButton;
        this.connectHint = connectHint;
        this.messageField = messageField;
        this.channelsContainer = channelsContainer;
        this.otherProvidersContainer = otherProvidersContainer;
        this.shareMoreButton = shareMoreButton;
        this.postView = postView;
    }

    /**
     * With attachToRoot false the caller must add the returned root to a parent; root, when given,
     * still supplies its layout parameters.
     */
    public static SharePostBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (SharePostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_share_post_v8, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
