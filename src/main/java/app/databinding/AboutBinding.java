/*
 * Binds the about layout to AboutDialogBinding's fields, and applies the accentColor variable as
 * the link colour of the about text. The views are looked up once through VIEW_IDS, and a later
 * setAccentColor flags a change that bind reads back.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dscore.ui.components.DsTextView;

public class AboutBinding extends AboutDialogBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.about_text, 1);
        VIEW_IDS.put(R.id.version_text, 2);
        VIEW_IDS.put(R.id.avatar, 3);
        VIEW_IDS.put(R.id.community_name, 4);
    }

    public AboutBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: slot 0 is the root, and slots 1 to 4 hold the VIEW_IDS entries in the order
        // the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private AboutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (DsTextView) bindings[1], (TextView) bindings[2], (ImageView) bindings[3], (TextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.accentColor == variableId) {
            setAccentColor((Integer) variable);
        } else {
            // Any other variable id is reported as not used here.
            return false;
        }
        return true;
    }

    @Override
    public void setAccentColor(Integer accentColor) {
        mAccentColor = accentColor;
        markChanged(1, BR.accentColor);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0) {
            // safeUnbox turns a null accentColor into 0, so the link colour becomes 0 instead of
            // throwing.
            aboutText.setLinkTextColor(safeUnbox(mAccentColor));
        }
    }
}
