/*
 * Binds a bookmark row to a bookmark object and an accent color. Both setters store a value and
 * flag a bit with markChanged. The bind pass reads bit 2 and applies the accent color to the
 * source text.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;
import databinding.BookmarkItemBinding;

public class ItemUserBookmarkBinding extends BookmarkItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.post_image, 1);
        VIEW_IDS.put(R.id.source_text, 2);
    }

    public ItemUserBookmarkBinding(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root row, which the constructor casts to LinearLayout. Slots 1 and 2 come
        // from VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ItemUserBookmarkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ImageView) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.bookmark == variableId) {
            setBookmark((DsApiUserBookmark) variable);
        } else if (BR.accentColor == variableId) {
            // The Integer is unboxed to int, so a null value here throws NullPointerException.
            setAccentColor((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setBookmark(DsApiUserBookmark bookmark) {
        mBookmark = bookmark;
        markChanged(1, BR.bookmark);
    }

    @Override
    public void setAccentColor(int accentColor) {
        mAccentColor = accentColor;
        markChanged(2, BR.accentColor);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 2) != 0) {
            // The color int is applied to the text exactly as given.
            sourceText.setTextColor(mAccentColor);
        }
    }
}
