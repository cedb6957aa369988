/*
 * Binds the password setting screen. The constructor finds the current, new and verify password
 * fields and their clear buttons, plus the password requirements text, the error box and its text,
 * and the progress bar. All of these go to the superclass in slot order. No variables or bind step
 * are defined, so the views are only located.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;

public class FragmentPasswordSettingBinding extends PasswordSettingBinding {
    /**
     * Slot order is significant: the superclass constructor takes the views in the same order, 1
     * to 10.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.current_pwd_edit, 1);
        VIEW_IDS.put(R.id.current_pwd_clear, 2);
        VIEW_IDS.put(R.id.new_pwd_edit, 3);
        VIEW_IDS.put(R.id.new_pwd_clear, 4);
        // The requirements text sits between the new and verify fields in slot order, so inserting
        // an id shifts every later cast.
        VIEW_IDS.put(R.id.password_requirements, 5);
        VIEW_IDS.put(R.id.verify_pwd_edit, 6);
        VIEW_IDS.put(R.id.verify_pwd_clear, 7);
        VIEW_IDS.put(R.id.error_view, 8);
        VIEW_IDS.put(R.id.error_text, 9);
        VIEW_IDS.put(R.id.progress, 10);
    }

    public FragmentPasswordSettingBinding(DataBindingComponent bindingComponent, View root) {
        // Eleven slots: the root and the ten mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, VIEW_IDS));
    }

    private FragmentPasswordSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each edit field at an odd slot is followed by its clear button at the next even slot,
        // except for the requirements text at slot 5.
        super(bindingComponent, root, 0, (EditText) bindings[1], (Button) bindings[2], (EditText) bindings[3], (Button) bindings[4], (TextView) bindings[5], (EditText) bindings[6], (Button) bindings[7], (LinearLayout) bindings[8], (TextView) bindings[9], (ProgressBar) bindings[10]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
