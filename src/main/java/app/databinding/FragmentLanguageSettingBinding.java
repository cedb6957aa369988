/*
 * Binds the language settings screen, made of two rows, display language and content language,
 * each a LinearLayout with a value TextView. The four ids fill slots 1 to 4 of a five-slot array.
 * The private constructor forwards them to the parent in row-then-value order before tagging the
 * root and invalidating.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;

public class FragmentLanguageSettingBinding extends LanguageSettingBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.display_language_row, 1);
        VIEW_IDS.put(R.id.display_language_value, 2);
        VIEW_IDS.put(R.id.content_language_row, 3);
        VIEW_IDS.put(R.id.content_language_value, 4);
    }

    public FragmentLanguageSettingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private FragmentLanguageSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two rows share a type, as do the two values, so a swapped id pair would bind the
        // wrong row without any cast error.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (TextView) bindings[2], (LinearLayout) bindings[3], (TextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
