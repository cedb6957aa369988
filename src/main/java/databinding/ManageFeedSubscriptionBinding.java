/*
 * Binds the feed-subscription management screen: a message button, a RecyclerView of categories
 * and an empty-state text, with one boolean variable for whether messages are enabled.
 * setMessagesEnabled is abstract; the concrete subclass stores the flag and applies it to the
 * layout's expressions.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class ManageFeedSubscriptionBinding extends SimpleViewDataBinding {
    public final Button messageButton;
    public final RecyclerView categoryList;
    public final TextView emptyView;
    /**
     * Has no getter, unlike the bound fields of some other bindings. A primitive, so it starts as
     * false.
     */
    protected boolean mMessagesEnabled;

    protected ManageFeedSubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount, Button messageButton, RecyclerView categoryList, TextView emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageButton = messageButton;
        this.categoryList = categoryList;
        this.emptyView = emptyView;
    }

    public abstract void setMessagesEnabled(boolean messagesEnabled);

    /**
     * Inflates fragment_manage_feed_subscriptions and casts the result. The cast needs the
     * runtime's binding for that layout to extend this class.
     */
    public static ManageFeedSubscriptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ManageFeedSubscriptionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_manage_feed_subscriptions, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
