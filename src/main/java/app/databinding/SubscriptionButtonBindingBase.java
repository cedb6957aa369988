/*
 * Holds the subscription button, the featured label and the title of the see-all header layout,
 * and inflates that layout with the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Extends ViewDataBinding directly instead of SimpleViewDataBinding, so a concrete subclass must
 * implement invalidateAll, hasPendingBindings, setVariable, onFieldChange and executeBindings
 * itself, without the shared dirty-flag handling.
 */
public abstract class SubscriptionButtonBindingBase extends ViewDataBinding {
    public final SubscriptionButton subscriptionButton;
    public final DsTextView featuredLabel;
    public final DsTextView titleText;

    protected SubscriptionButtonBindingBase(Object _bindingComponent, View _root, int _localFieldCount, SubscriptionButton subscriptionButton, DsTextView featuredLabel, DsTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subscriptionButton = subscriptionButton;
        this.featuredLabel = featuredLabel;
        this.titleText = titleText;
    }

    public static SubscriptionButtonBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the caller must add the returned root to a parent itself.
        return (SubscriptionButtonBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.item_see_all_header_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
