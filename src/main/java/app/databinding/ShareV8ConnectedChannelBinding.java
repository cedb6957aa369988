/*
 * Binds a channel row that holds an icon, a badge, a text input, a character counter, a
 * suggestions button, a selected-channels container and a more-channels label. The public
 * constructor has mapBindings collect these views into an array. The private constructor casts
 * each slot and hands the views to ChannelRowBinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.dscore.ui.components.DsTextView;
import databinding.ChannelRowBinding;

public class ShareV8ConnectedChannelBinding extends ChannelRowBinding {
    /**
     * Maps each view id to its slot in the bindings array; slot 0 holds the root, so the ids take
     * slots 1 to 7.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.channel_icon, 1);
        VIEW_IDS.put(R.id.auth_badge, 2);
        VIEW_IDS.put(R.id.text_input, 3);
        VIEW_IDS.put(R.id.char_counter, 4);
        VIEW_IDS.put(R.id.suggestions_button, 5);
        VIEW_IDS.put(R.id.selected_channels_container, 6);
        VIEW_IDS.put(R.id.more_channels_text, 7);
    }

    public ShareV8ConnectedChannelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    private ShareV8ConnectedChannelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A slot whose id is missing from the inflated layout stays null, and a view of another
        // type fails its cast with ClassCastException.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (EditText) bindings[3], (TwitterCharProgressView) bindings[4], (DsTextView) bindings[5], (LinearLayout) bindings[6], (TextView) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
