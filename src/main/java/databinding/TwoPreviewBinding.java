/*
 * Binds a gallery preview of exactly two image views, the first and the second.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class TwoPreviewBinding extends SimpleViewDataBinding {
    public final ImageView firstImage;
    public final ImageView secondImage;

    /**
     * Both arguments are ImageView, so swapping them compiles but shows each image in the other's
     * slot.
     */
    protected TwoPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView firstImage, ImageView secondImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    /**
     * Inflates R.layout.include_image_gallery_two. The cast throws ClassCastException if that
     * layout's binding does not extend this type.
     */
    public static TwoPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (TwoPreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.include_image_gallery_two, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
