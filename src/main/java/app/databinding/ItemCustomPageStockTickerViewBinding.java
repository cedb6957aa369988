/*
 * Ties a stock card layout to StockCardBinding: the card container and four text views are found
 * by id and passed on in slot order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;

public class ItemCustomPageStockTickerViewBinding extends StockCardBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.card, 1);
        VIEW_IDS.put(R.id.title_view, 2);
        VIEW_IDS.put(R.id.price_view, 3);
        VIEW_IDS.put(R.id.change_view, 4);
        VIEW_IDS.put(R.id.time_view, 5);
    }

    public ItemCustomPageStockTickerViewBinding(DataBindingComponent bindingComponent, View root) {
        // Six entries: slots 1 to 5 from VIEW_IDS, plus slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private ItemCustomPageStockTickerViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the slots: card, then title, price, change and time texts;
        // reordering VIEW_IDS without changing this call would mismatch them.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
