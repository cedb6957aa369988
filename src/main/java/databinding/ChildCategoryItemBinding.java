/*
 * Binds one sub-category row: a details row, name and description texts, and a subscribe button.
 * It follows the same contract as the parent-category row: an abstract bind(DsApiCategory) for a
 * subclass, and a protected mCategory that getCategory reads back. It inflates item_sub_category
 * through the data-binding library.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dsapi.v1.type.DsApiCategory;

public abstract class ChildCategoryItemBinding extends SimpleViewDataBinding {
    public final LinearLayout detailsRow;
    public final TextView nameText;
    public final TextView descriptionView;
    public final SubscriptionButton subscribeButton;
    /**
     * Null until a subclass sets it, so getCategory can return null on a fresh binding.
     */
    protected DsApiCategory mCategory;

    protected ChildCategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout detailsRow, TextView nameText, TextView descriptionView, SubscriptionButton subscribeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailsRow = detailsRow;
        this.nameText = nameText;
        this.descriptionView = descriptionView;
        this.subscribeButton = subscribeButton;
    }

    public DsApiCategory getCategory() {
        return mCategory;
    }

    public abstract void bind(DsApiCategory category);

    public static ChildCategoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the caller must add the returned root to a parent itself. A
        // mismatched binding type throws ClassCastException at the cast.
        return (ChildCategoryItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_sub_category, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
