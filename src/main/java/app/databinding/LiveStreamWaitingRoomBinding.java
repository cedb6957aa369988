/*
 * Abstract binding for a live-stream waiting screen. It holds title, start-label and date texts, a
 * close button, and a plain hidden view. Subclasses implement setPost, and mPost is the protected
 * field for that post.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlevio.dsapi.v1.type.DsApiPost;

public abstract class LiveStreamWaitingRoomBinding extends SimpleViewDataBinding {
    public final View hiddenView;
    public final TextView titleText;
    public final TextView startingOn;
    public final TextView startDate;
    public final Button closeButton;
    protected DsApiPost mPost;

    protected LiveStreamWaitingRoomBinding(Object _bindingComponent, View _root, int _localFieldCount, View hiddenView, TextView titleText, TextView startingOn, TextView startDate, Button closeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hiddenView = hiddenView;
        this.titleText = titleText;
        this.startingOn = startingOn;
        this.startDate = startDate;
        this.closeButton = closeButton;
    }

    public abstract void setPost(DsApiPost post);
}
