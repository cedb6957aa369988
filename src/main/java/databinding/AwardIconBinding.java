/*
 * Holds two image views of the award_icon_view layout, an award image and an icon. It inflates
 * that layout through the data-binding library with the default binding component.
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

public abstract class AwardIconBinding extends SimpleViewDataBinding {
    public final ImageView awardImage;
    public final ImageView awardIcon;

    protected AwardIconBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView awardImage, ImageView awardIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.awardImage = awardImage;
        this.awardIcon = awardIcon;
    }

    /**
     * root may be null when attachToRoot is false. The cast throws ClassCastException if the
     * library builds another binding type.
     */
    public static AwardIconBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (AwardIconBinding) ViewDataBinding.inflateInternal(inflater, R.layout.award_icon_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
