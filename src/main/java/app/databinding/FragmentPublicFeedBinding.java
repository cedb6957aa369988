/*
 * Holds typed references to the public feed screen's views and inflates that screen's layout. The
 * views are the post list, the header, the message text, the login button and the create-account
 * button. Subclasses resolve the views and pass them up through the constructor, which stores each
 * one once in a public final field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

public abstract class FragmentPublicFeedBinding extends SimpleViewDataBinding {
    public final RecyclerView postsList;
    public final LinearLayout headerLayout;
    public final TextView messageText;
    public final Button loginButton;
    public final Button createAccountButton;

    protected FragmentPublicFeedBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView postsList, LinearLayout headerLayout, TextView messageText, Button loginButton, Button createAccountButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.postsList = postsList;
        this.headerLayout = headerLayout;
        this.messageText = messageText;
        this.loginButton = loginButton;
        this.createAccountButton = createAccountButton;
    }

    /**
     * Inflates through the data binding library with its default component. The object returned
     * for this layout must be a subclass of this type, or the cast throws ClassCastException.
     */
    public static FragmentPublicFeedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FragmentPublicFeedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_public_news_feed, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
