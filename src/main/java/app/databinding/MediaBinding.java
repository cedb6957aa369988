/*
 * Holds the single media view of a custom page media item.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.MediaView;

public abstract class MediaBinding extends SimpleViewDataBinding {
    public final MediaView mediaView;

    /**
     * The media view arrives already found, and this constructor only stores it.
     */
    protected MediaBinding(Object _bindingComponent, View _root, int _localFieldCount, MediaView mediaView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mediaView = mediaView;
    }

    public static MediaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates item_custom_page_media_view with the default component. attachToRoot decides
        // whether the view is added to root.
        return (MediaBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_media_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
