/*
 * Binds a gallery preview of exactly three image views, in first, second and third order.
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

public abstract class ThreePreviewBinding extends SimpleViewDataBinding {
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;

    /**
     * All three arguments are ImageView, so a change in their order compiles but shows the images
     * in the wrong slots.
     */
    protected ThreePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView firstImage, ImageView secondImage, ImageView thirdImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
    }

    /**
     * Inflates R.layout.include_image_gallery_three. The cast throws ClassCastException if that
     * layout's binding does not extend this type.
     */
    public static ThreePreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ThreePreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.include_image_gallery_three, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
