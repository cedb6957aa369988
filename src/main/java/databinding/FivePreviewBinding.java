/*
 * Gives typed fields for the five-image gallery include. These are five ImageViews in fixed named
 * slots, plus an overlay view and a count text. The slots are separate fields, not an array, so
 * filling code addresses each one by name. moreOverlay is typed as plain View, which lets the
 * layout use any view class there.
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

public abstract class FivePreviewBinding extends SimpleViewDataBinding {
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final ImageView fourthImage;
    public final ImageView fifthImage;
    public final View moreOverlay;
    /**
     * A TextView, so any text can be set on it, independent of the overlay's visibility.
     */
    public final TextView moreCountText;

    protected FivePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage, ImageView fifthImage, View moreOverlay, TextView moreCountText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.moreOverlay = moreOverlay;
        this.moreCountText = moreCountText;
    }

    /**
     * Inflates include_image_gallery_five. The cast needs the runtime's binding for that layout to
     * extend this class.
     */
    public static FivePreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FivePreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.include_image_gallery_five, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
