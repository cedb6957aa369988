/*
 * Abstract binding for a search result row with an image and a title, inflated from
 * item_broadcast_search_post through the data-binding runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class SearchResultItemBinding extends SimpleViewDataBinding {
    public final ImageView image;
    public final TextView title;

    protected SearchResultItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.title = title;
    }

    /**
     * Uses the default binding component; the cast throws ClassCastException if the layout's
     * generated binding is not this type.
     */
    public static SearchResultItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (SearchResultItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_broadcast_search_post, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
