/*
 * Holds the category header row's single view, found by id in the constructor after inflate builds
 * item_category_header with the caller's parent and attach flag.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.R;
import com.garlevio.feed.ui.CategoryCardView;

/** The feed's header row for one category: its card. */
public final class ItemCategoryHeaderBinding extends SimpleViewBinding {
    public final CategoryCardView categoryHeader;

    private ItemCategoryHeaderBinding(View root) {
        super(root);
        categoryHeader = find(R.id.category_header);
    }

    /**
     * parent and attach are passed straight through to the four-argument inflate.
     */
    public static ItemCategoryHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new ItemCategoryHeaderBinding(inflate(inflater, R.layout.item_category_header, parent, attach));
    }
}
