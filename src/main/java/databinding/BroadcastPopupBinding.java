/*
 * Holds the headline, message and notification texts and a loading spinner of a broadcast popup.
 * It offers no inflate or bind factory, so instances come only from a subclass calling the
 * protected constructor.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.databinding.SimpleViewDataBinding;

public abstract class BroadcastPopupBinding extends SimpleViewDataBinding {
    public final TextView headlineText;
    public final TextView messageText;
    public final TextView notificationView;
    public final ProgressBar loadingView;

    protected BroadcastPopupBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView headlineText, TextView messageText, TextView notificationView, ProgressBar loadingView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headlineText = headlineText;
        this.messageText = messageText;
        this.notificationView = notificationView;
        this.loadingView = loadingView;
    }
}
