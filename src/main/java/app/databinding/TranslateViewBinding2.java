/*
 * Concrete binding built over an array of root views. The constructor maps the five known view ids
 * into slots, hands them to the parent and schedules a full rebind. setVariable and setAccentColor
 * store the colour and flag it changed; bind later paints it on both text buttons.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;

public class TranslateViewBinding2 extends TranslateViewBinding {
    /**
     * Layout id to slot index; slots start at 1 because mapBindings keeps slot 0 for the first
     * root, so 6 slots cover that root plus five views.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.translate_button, 1);
        VIEW_IDS.put(R.id.progress_bar, 2);
        VIEW_IDS.put(R.id.error_layout, 3);
        VIEW_IDS.put(R.id.error_text, 4);
        VIEW_IDS.put(R.id.dismiss_error_button, 5);
    }

    public TranslateViewBinding2(DataBindingComponent bindingComponent, View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private TranslateViewBinding2(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0], 0, (TextView) bindings[1], (ProgressBar) bindings[2], (LinearLayout) bindings[3], (TextView) bindings[4], (TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the accent colour id is accepted; any other id returns false, so the caller can
        // tell the value was not taken.
        if (BR.accentColor == variableId) {
            setAccentColor((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setAccentColor(int accentColor) {
        mAccentColor = accentColor;
        markChanged(1, BR.accentColor);
    }

    @Override
    protected void bind(long dirty) {
        // Acts only when bit 1 of dirty is set; otherwise both button colours stay as they were.
        if ((dirty & 1) != 0) {
            translateButton.setTextColor(mAccentColor);
            dismissErrorButton.setTextColor(mAccentColor);
        }
    }
}
