/*
 * Abstract view holder binding for a notification row: a background frame, a content container, an
 * avatar, an award icon, four text views and a plain View used as the unread indicator. It has no
 * inflate method and no variables, so callers get it through a subclass or the data-binding
 * runtime and set content on the public views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevio.android.voicestorm.customviews.AwardIconView;

public abstract class NotificationItemBinding extends SimpleViewDataBinding {
    public final FrameLayout itemBackground;
    public final LinearLayout itemContainer;
    public final ImageView avatar;
    public final AwardIconView awardView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView bodyText;
    public final TextView timeText;
    /**
     * Typed only as View, so callers can change its visibility or background but not set text on
     * it.
     */
    public final View unreadIndicator;

    protected NotificationItemBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout itemBackground, LinearLayout itemContainer, ImageView avatar, AwardIconView awardView, TextView titleText, TextView subtitleText, TextView bodyText, TextView timeText, View unreadIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemBackground = itemBackground;
        this.itemContainer = itemContainer;
        this.avatar = avatar;
        this.awardView = awardView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.timeText = timeText;
        this.unreadIndicator = unreadIndicator;
    }
}
