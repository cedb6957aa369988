/*
 * Holds the empty-feed row's subtitle container, its text and a refresh control. There is no
 * inflate method here, and the class is abstract, so instances are subclass objects made by the
 * data-binding runtime.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import app.databinding.SimpleViewDataBinding;

public abstract class ItemEmptyFeedBinding extends SimpleViewDataBinding {
    public final View subtitleContainer;
    public final TextView subtitleText;
    /**
     * Typed as plain View, so the layout may use any clickable view class.
     */
    public final View refreshButton;

    protected ItemEmptyFeedBinding(Object _bindingComponent, View _root, int _localFieldCount, View subtitleContainer, TextView subtitleText, View refreshButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subtitleContainer = subtitleContainer;
        this.subtitleText = subtitleText;
        this.refreshButton = refreshButton;
    }
}
