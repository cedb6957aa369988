/*
 * Exposes the views of an attachment preview: title, thumbnail, texts, media view, and rows for
 * event dates and live-stream status. Unlike the inflating bindings, it attaches to a view that
 * already exists. bind asks ViewDataBinding to bind that view against the include_share_view
 * layout, and the library supplies the concrete subclass whose constructor fills these fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.MediaView;

public abstract class AttachmentBinding extends SimpleViewDataBinding {
    public final LinearLayout container;
    public final TextView postTitle;
    public final LinearLayout attachmentLayout;
    public final ImageView thumbView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView dateText;
    public final MediaView mediaView;
    public final LinearLayout eventDateLayout;
    public final TextView eventDay;
    public final TextView eventTime;
    public final TextView liveStreamStatus;
    public final TextView liveStreamTime;
    public final TextView liveStreamRecorded;

    /**
     * Each view is passed in and stored once. The fields are final, so a binding keeps pointing at
     * the same views for its whole life.
     */
    protected AttachmentBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, TextView postTitle, LinearLayout attachmentLayout, ImageView thumbView, TextView titleText, TextView subtitleText, TextView dateText, MediaView mediaView, LinearLayout eventDateLayout, TextView eventDay, TextView eventTime, TextView liveStreamStatus, TextView liveStreamTime, TextView liveStreamRecorded) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.postTitle = postTitle;
        this.attachmentLayout = attachmentLayout;
        this.thumbView = thumbView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.mediaView = mediaView;
        this.eventDateLayout = eventDateLayout;
        this.eventDay = eventDay;
        this.eventTime = eventTime;
        this.liveStreamStatus = liveStreamStatus;
        this.liveStreamTime = liveStreamTime;
        this.liveStreamRecorded = liveStreamRecorded;
    }

    /**
     * The cast throws ClassCastException when the library's binding for this view is not an
     * AttachmentBinding.
     */
    public static AttachmentBinding bind(View view) {
        return (AttachmentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.include_share_view);
    }
}
