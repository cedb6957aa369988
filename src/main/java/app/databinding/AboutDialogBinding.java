/*
 * Holds the about layout's views and its accentColor variable, which a concrete binding fills in
 * and applies.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class AboutDialogBinding extends SimpleViewDataBinding {
    public final DsTextView aboutText;
    public final TextView versionText;
    public final ImageView avatar;
    public final TextView communityName;
    /**
     * Starts as null and is written only through the subclass's setAccentColor.
     */
    protected Integer mAccentColor;

    protected AboutDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, DsTextView aboutText, TextView versionText, ImageView avatar, TextView communityName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutText = aboutText;
        this.versionText = versionText;
        this.avatar = avatar;
        this.communityName = communityName;
    }

    public abstract void setAccentColor(Integer accentColor);

    public static AboutDialogBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and unattached, through the default binding component. The cast
        // holds only if that layout's binding class extends this one.
        return (AboutDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.about, null, false, DataBindingUtil.getDefaultComponent());
    }
}
