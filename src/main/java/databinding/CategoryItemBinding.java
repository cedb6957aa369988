/*
 * Binds one parent-category row: a name, a details button, a subscribe button, a description and a
 * container for child rows. A concrete subclass implements bind(DsApiCategory), and getCategory
 * hands back whatever is held in mCategory. Inflation of item_parent_category goes through the
 * data-binding library with the default binding component.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dsapi.v1.type.DsApiCategory;

public abstract class CategoryItemBinding extends SimpleViewDataBinding {
    public final TextView nameText;
    public final ImageButton detailsButton;
    public final SubscriptionButton subscribeButton;
    public final TextView descriptionView;
    public final LinearLayout childContainer;
    /**
     * Starts as null, so getCategory returns null until a subclass assigns it.
     */
    protected DsApiCategory mCategory;

    protected CategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView nameText, ImageButton detailsButton, SubscriptionButton subscribeButton, TextView descriptionView, LinearLayout childContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.detailsButton = detailsButton;
        this.subscribeButton = subscribeButton;
        this.descriptionView = descriptionView;
        this.childContainer = childContainer;
    }

    public DsApiCategory getCategory() {
        return mCategory;
    }

    /**
     * Abstract, so what it changes on the row depends on the subclass. getCategory only reflects
     * the argument if the subclass stores it in mCategory.
     */
    public abstract void bind(DsApiCategory category);

    public static CategoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast throws ClassCastException if the library returns another binding type for
        // item_parent_category.
        return (CategoryItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_parent_category, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
