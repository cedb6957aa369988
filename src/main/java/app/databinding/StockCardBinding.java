/*
 * Exposes the card container and its title, price, change and time texts from the stock ticker
 * item layout, and inflates that layout through the data binding library. Each view is set once,
 * in the constructor; subclasses supply any binding logic.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class StockCardBinding extends SimpleViewDataBinding {
    public final LinearLayout card;
    public final TextView titleView;
    public final TextView priceView;
    public final TextView changeView;
    public final TextView timeView;

    protected StockCardBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout card, TextView titleView, TextView priceView, TextView changeView, TextView timeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.titleView = titleView;
        this.priceView = priceView;
        this.changeView = changeView;
        this.timeView = timeView;
    }

    public static StockCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The returned binding is whatever the registered mapper creates for this layout; the cast
        // throws ClassCastException if the mapper maps the layout to another type.
        return (StockCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_stock_ticker_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
