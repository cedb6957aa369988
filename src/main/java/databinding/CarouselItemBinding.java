/*
 * Holds the title and the social reactions view of one carousel post. It inflates
 * item_carousel_post through ViewDataBinding.inflateInternal using the default binding component.
 * No data variables are declared, so callers fill the two views directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;

public abstract class CarouselItemBinding extends SimpleViewDataBinding {
    public final TextView titleView;
    public final SocialReactionsView reactionsView;

    protected CarouselItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, SocialReactionsView reactionsView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.reactionsView = reactionsView;
    }

    /**
     * attachToRoot decides whether the item is added to root at once. If the library returns a
     * binding of another type for this layout, the cast throws ClassCastException.
     */
    public static CarouselItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (CarouselItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_carousel_post, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
