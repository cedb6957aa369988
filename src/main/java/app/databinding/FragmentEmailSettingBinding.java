/*
 * Binds the email setting screen: an email input with a clear button, message, info, error and
 * verify layouts, info and error texts, a PIN view and a resend button. VIEW_IDS gives the ten ids
 * slots 1 to 10, so the mapped array has eleven entries with the root at 0. The private
 * constructor casts each slot and passes them to the parent in order, then tags the root with this
 * binding and invalidates everything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.settings.PINView;
import databinding.EmailSettingBinding;

public class FragmentEmailSettingBinding extends EmailSettingBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.email_input, 1);
        VIEW_IDS.put(R.id.clear_button, 2);
        VIEW_IDS.put(R.id.message_layout, 3);
        VIEW_IDS.put(R.id.info_layout, 4);
        VIEW_IDS.put(R.id.info_text, 5);
        VIEW_IDS.put(R.id.error_layout, 6);
        VIEW_IDS.put(R.id.error_text, 7);
        VIEW_IDS.put(R.id.verify_layout, 8);
        VIEW_IDS.put(R.id.pin_view, 9);
        VIEW_IDS.put(R.id.resend_button, 10);
    }

    public FragmentEmailSettingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, VIEW_IDS));
    }

    private FragmentEmailSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four slots (3, 4, 6 and 8) are LinearLayouts passed by position, so swapping their ids
        // in VIEW_IDS would silently exchange the layouts instead of failing a cast.
        super(bindingComponent, root, 0, (EditText) bindings[1], (ImageButton) bindings[2], (LinearLayout) bindings[3], (LinearLayout) bindings[4], (TextView) bindings[5], (LinearLayout) bindings[6], (TextView) bindings[7], (LinearLayout) bindings[8], (PINView) bindings[9], (Button) bindings[10]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
