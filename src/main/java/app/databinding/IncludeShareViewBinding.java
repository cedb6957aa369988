/*
 * Binds the shared-post view. VIEW_IDS assigns fourteen view ids to slots 1 to 14, and mapBindings
 * fills a fifteen-slot array whose slot 0 is the root. The constructor casts each slot to its
 * widget type, LinearLayout, TextView, ImageView or MediaView, and passes them to the superclass
 * in index order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.MediaView;
import databinding.AttachmentBinding;

public class IncludeShareViewBinding extends AttachmentBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.container, 1);
        VIEW_IDS.put(R.id.post_title, 2);
        VIEW_IDS.put(R.id.attachment_layout, 3);
        VIEW_IDS.put(R.id.thumb_view, 4);
        VIEW_IDS.put(R.id.title_text, 5);
        VIEW_IDS.put(R.id.subtitle_text, 6);
        VIEW_IDS.put(R.id.date_text, 7);
        VIEW_IDS.put(R.id.media_view, 8);
        VIEW_IDS.put(R.id.event_date_layout, 9);
        VIEW_IDS.put(R.id.event_day, 10);
        VIEW_IDS.put(R.id.event_time, 11);
        VIEW_IDS.put(R.id.live_stream_status, 12);
        VIEW_IDS.put(R.id.live_stream_time, 13);
        VIEW_IDS.put(R.id.live_stream_recorded, 14);
    }

    public IncludeShareViewBinding(DataBindingComponent bindingComponent, View root) {
        // Fifteen is the highest index, 14, plus the root slot; adding an id takes a new index, a
        // larger count and a matching constructor argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, VIEW_IDS));
    }

    private IncludeShareViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast throws ClassCastException if the layout's view at that id has a different
        // type.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (TextView) bindings[2], (LinearLayout) bindings[3], (ImageView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7], (MediaView) bindings[8], (LinearLayout) bindings[9], (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[12], (TextView) bindings[13], (TextView) bindings[14]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
