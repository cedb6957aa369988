/*
 * Holds the check box and the two image views of a row layout as public final fields; a subclass
 * passes them through the constructor and performs the binding work.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;

public abstract class CheckBoxItemBinding extends ViewDataBinding {
    public final DsApiCheckBox checkBox;
    public final ImageView firstImage;
    public final ImageView secondImage;

    protected CheckBoxItemBinding(Object _bindingComponent, View _root, int _localFieldCount, DsApiCheckBox checkBox2, ImageView firstImage2, ImageView secondImage2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox2;
        this.firstImage = firstImage2;
        this.secondImage = secondImage2;
    }
}
