/*
 * Ties a notification row layout to NotificationItemBinding: the slot 0 view goes to the
 * superclass as a FrameLayout, and the container, avatar, award view, four texts and the unread
 * indicator follow from slots 1 to 8.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.AwardIconView;

public class ItemNotificationBinding extends NotificationItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.item_container, 1);
        VIEW_IDS.put(R.id.avatar, 2);
        VIEW_IDS.put(R.id.award_view, 3);
        VIEW_IDS.put(R.id.title_text, 4);
        VIEW_IDS.put(R.id.subtitle_text, 5);
        VIEW_IDS.put(R.id.body_text, 6);
        VIEW_IDS.put(R.id.time_text, 7);
        VIEW_IDS.put(R.id.unread_indicator, 8);
    }

    public ItemNotificationBinding(DataBindingComponent bindingComponent, View root) {
        // Nine entries: slot 0 plus the eight ids mapped in VIEW_IDS; adding an id means raising
        // this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, VIEW_IDS));
    }

    private ItemNotificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The unread indicator is taken as a plain View, so any widget under that id passes the
        // cast.
        super(bindingComponent, root, 0, (FrameLayout) bindings[0], (LinearLayout) bindings[1], (ImageView) bindings[2], (AwardIconView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7], (View) bindings[8]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
