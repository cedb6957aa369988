/*
 * Holds the image crop screen's views, namely a container, the crop view, an overlay, and the
 * preview and placeholder images, and inflates its layout. Subclasses resolve the views and pass
 * them to the constructor, which stores them as public final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import crop.CropImageView;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class ImageCropBinding extends SimpleViewDataBinding {
    public final FrameLayout cropContainer;
    public final CropImageView cropImageView;
    public final View cropOverlay;
    public final ImageView previewImageView;
    public final ImageView placeholderView;

    /**
     * _localFieldCount goes to the parent unchanged, and the five views are stored in parameter
     * order.
     */
    protected ImageCropBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout cropContainer, CropImageView cropImageView, View cropOverlay, ImageView previewImageView, ImageView placeholderView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cropContainer = cropContainer;
        this.cropImageView = cropImageView;
        this.cropOverlay = cropOverlay;
        this.previewImageView = previewImageView;
        this.placeholderView = placeholderView;
    }

    /**
     * The object that the library returns for the crop layout must be an ImageCropBinding
     * subclass, or the cast throws ClassCastException.
     */
    public static ImageCropBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ImageCropBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_image_crop, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
