/*
 * Holds the views of one conversation row: a container, an avatar, a title, a date, a message
 * preview and an unread count. There is no factory here, so instances come only from a subclass
 * calling the protected constructor, which stores each view in a final field.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.SimpleViewDataBinding;

public abstract class ConversationItemBinding extends SimpleViewDataBinding {
    public final LinearLayout container;
    public final ImageView avatar;
    public final TextView title;
    public final TextView date;
    public final TextView messagePreview;
    public final TextView unreadCount;

    protected ConversationItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, ImageView avatar, TextView title, TextView date, TextView messagePreview, TextView unreadCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.avatar = avatar;
        this.title = title;
        this.date = date;
        this.messagePreview = messagePreview;
        this.unreadCount = unreadCount;
    }
}
