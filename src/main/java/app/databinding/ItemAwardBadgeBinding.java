/*
 * Binds an award badge row: mapBindings puts the view with id award_view in slot 1 and award_title
 * in slot 2, and the private constructor stores them as awardIcon and awardTitle. inflate builds
 * item_award_badge through the default data binding component.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.android.voicestorm.R;

public class ItemAwardBadgeBinding extends SimpleViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final AwardIconView awardIcon;
    public final TextView awardTitle;

    static {
        VIEW_IDS.put(R.id.award_view, 1);
        VIEW_IDS.put(R.id.award_title, 2);
    }

    public ItemAwardBadgeBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root in 0 plus the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ItemAwardBadgeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        awardIcon = (AwardIconView) bindings[1];
        awardTitle = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemAwardBadgeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast relies on data binding returning this class for item_award_badge; any other
        // class throws ClassCastException.
        return (ItemAwardBadgeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_award_badge, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
