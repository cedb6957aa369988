/*
 * Holds a sheet header, a back button and a FrameLayout for content, inflated from
 * fragment_custom_page through ViewDataBinding.inflateInternal with the default binding component.
 * Nothing here puts content into contentContainer or listens to backButton, so callers wire both.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class CustomPageBinding extends SimpleViewDataBinding {
    public final LinearLayout sheetHeader;
    public final ImageButton backButton;
    public final FrameLayout contentContainer;

    protected CustomPageBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout sheetHeader, ImageButton backButton, FrameLayout contentContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sheetHeader = sheetHeader;
        this.backButton = backButton;
        this.contentContainer = contentContainer;
    }

    public static CustomPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the caller adds the view, and with true it goes into root at
        // once. A mismatched binding type throws ClassCastException at the cast.
        return (CustomPageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_custom_page, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
