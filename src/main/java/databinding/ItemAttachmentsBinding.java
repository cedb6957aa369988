/*
 * Holds a single CarouselView field for the attachments item layout. Inflate has the data-binding
 * runtime build item_hero, so callers fill the carousel through this field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import app.databinding.SimpleViewDataBinding;

public abstract class ItemAttachmentsBinding extends SimpleViewDataBinding {
    public final CarouselView carouselView;

    protected ItemAttachmentsBinding(Object _bindingComponent, View _root, int _localFieldCount, CarouselView carouselView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.carouselView = carouselView;
    }

    public static ItemAttachmentsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The layout is item_hero; this class name is not the resource's name.
        return (ItemAttachmentsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_hero, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
