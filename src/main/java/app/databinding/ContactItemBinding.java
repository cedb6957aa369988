/*
 * Binding for an invited contact row: an avatar image and a status text, with the contact itself
 * held as an untyped variable set through the abstract setContact.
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

public abstract class ContactItemBinding extends SimpleViewDataBinding {
    public final ImageView avatarImage;
    public final TextView statusText;
    /**
     * Declared as Object, so the type of contact is not checked here. Any conversion is left to
     * the subclass that stores it.
     */
    protected Object mContact;

    protected ContactItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView avatarImage, TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.statusText = statusText;
    }

    public abstract void setContact(Object contact);

    /**
     * Inflates the invited contact layout and casts the binding to this type.
     */
    public static ContactItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ContactItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_invited_contact, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
