/*
 * Binds a registration header whose only view is a title text. A title string and an accent color
 * are kept as fields, and their setters are left to a subclass.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class RegistrationHeaderBinding extends SimpleViewDataBinding {
    public final TextView titleText;
    protected String mTitle;
    /**
     * Defaults to 0 until a subclass assigns it; as an Android color int, 0 is fully transparent
     * black.
     */
    protected int mAccentColor;

    protected RegistrationHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }

    public abstract void setTitle(String title);

    public abstract void setAccentColor(int accentColor);

    /**
     * Inflates R.layout.login_title_helper. The cast throws ClassCastException if that layout's
     * binding does not extend this type.
     */
    public static RegistrationHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (RegistrationHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.login_title_helper, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
