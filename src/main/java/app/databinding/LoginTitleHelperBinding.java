/*
 * Binds a header with one title view to a title string and an accent color. Each setter stores its
 * value and flags bit 1 or bit 2. The bind pass writes the text when bit 1 is set and the text
 * color when bit 2 is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import databinding.RegistrationHeaderBinding;

public class LoginTitleHelperBinding extends RegistrationHeaderBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title_text, 1);
    }

    public LoginTitleHelperBinding(DataBindingComponent bindingComponent, View root) {
        // Size 2 holds the root in slot 0 and title_text in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private LoginTitleHelperBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.title == variableId) {
            setTitle((String) variable);
        } else if (BR.accentColor == variableId) {
            // Unboxed to int, so the value must be a non-null Integer.
            setAccentColor((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
        markChanged(1, BR.title);
    }

    @Override
    public void setAccentColor(int accentColor) {
        mAccentColor = accentColor;
        markChanged(2, BR.accentColor);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0) {
            titleText.setText(mTitle);
        }
        // Checked separately from bit 1. After setTitle then setAccentColor, dirty is 3 and both
        // branches run. After only setAccentColor, dirty is 2 and the text is left alone.
        if ((dirty & 2) != 0) {
            titleText.setTextColor(mAccentColor);
        }
    }
}
