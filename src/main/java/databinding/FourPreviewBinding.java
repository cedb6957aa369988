/*
 * Gives typed fields for the four-image gallery include, one ImageView per slot in fixed named
 * fields. It matches the five-image binding without the overlay and count.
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

public abstract class FourPreviewBinding extends SimpleViewDataBinding {
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final ImageView fourthImage;

    protected FourPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
    }

    /**
     * Inflates include_image_gallery_four with the default binding component and casts the result
     * to this type.
     */
    public static FourPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FourPreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.include_image_gallery_four, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
