package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

/**
 * Binds a card screen: a frame that hosts the card and a text view shown in its place when there
 * is nothing to show.
 */
public abstract class ShowCardBinding extends SimpleViewDataBinding {
    public final FrameLayout cardContainer;
    public final TextView emptyView;

    protected ShowCardBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout cardContainer, TextView emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardContainer = cardContainer;
        this.emptyView = emptyView;
    }

    /**
     * Inflates R.layout.fragment_show_card with the default binding component. The cast throws
     * ClassCastException if that layout's generated binding does not extend this type.
     */
    public static ShowCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ShowCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_show_card, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
