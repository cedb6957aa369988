/*
 * Abstract binding for a custom page carousel item. It exposes a title, two header rows (each with
 * a title text and an action text) and the CarouselView itself. It declares no bound variables, so
 * any content reaches the views through these public fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.CarouselView;

public abstract class CarouselBinding extends SimpleViewDataBinding {
    public final TextView titleView;
    public final TextView categoryTitleView;
    public final TextView categoryActionView;
    public final TextView trendingTitleView;
    public final TextView trendingActionView;
    public final CarouselView carouselView;

    /**
     * Views are stored strictly by position: title, category title, category action, trending
     * title, trending action, carousel. Five of them are TextViews, so a subclass that passes them
     * out of order still compiles but fills the wrong views.
     */
    protected CarouselBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, TextView categoryTitleView, TextView categoryActionView, TextView trendingTitleView, TextView trendingActionView, CarouselView carouselView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.categoryTitleView = categoryTitleView;
        this.categoryActionView = categoryActionView;
        this.trendingTitleView = trendingTitleView;
        this.trendingActionView = trendingActionView;
        this.carouselView = carouselView;
    }

    /**
     * inflate uses the default binding component and casts the result. A layout mapped to another
     * binding type would throw here.
     */
    public static CarouselBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (CarouselBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_carousel_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
