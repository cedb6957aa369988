/*
 * Binds one quick-link item: an image and a title.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class QuickLinkItemBinding extends SimpleViewDataBinding {
    public final ImageView imageView;
    public final TextView title;

    protected QuickLinkItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.title = title;
    }

    /**
     * Inflates R.layout.item_quick_link with the default binding component. The result is cast to
     * this type, and the cast throws ClassCastException if that layout's generated binding does
     * not extend this class.
     */
    public static QuickLinkItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (QuickLinkItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_quick_link, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
