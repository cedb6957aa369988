/*
 * Holds the single MediaView of a layout and passes the binding component, root and local field
 * count unchanged to SimpleViewDataBinding.
 */
package app.databinding;

import android.view.View;

import com.garlevio.android.voicestorm.customviews.MediaView;

public abstract class SingleMediaBinding extends SimpleViewDataBinding {
    public final MediaView mediaView;

    protected SingleMediaBinding(Object _bindingComponent, View _root, int _localFieldCount, MediaView mediaView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mediaView = mediaView;
    }
}
