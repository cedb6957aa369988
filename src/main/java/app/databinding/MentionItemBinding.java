/*
 * Abstract base for a user row with avatar, name and subtitle views. It keeps the row's data in
 * protected fields, which subclasses such as ItemUserBinding fill in their setters and read when
 * binding. The setters are abstract, so each subclass chooses its own change bits. inflate builds
 * the binding from the item_user layout.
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
import java.util.Map;

public abstract class MentionItemBinding extends SimpleViewDataBinding {
    public final ImageView avatar;
    public final TextView nameText;
    public final TextView subtitleText;
    protected long mUserId;
    protected String mName;
    /**
     * Keyed by string, with values of any type.
     */
    protected Map<String, ?> mImages;
    protected String mSubtitle;
    protected String mEmail;
    protected Map mExtras;
    protected int mIconResource;

    protected MentionItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView avatar, TextView nameText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
    }

    public abstract void setUserId(long userId);

    public abstract void setName(String name);

    public abstract void setImages(Map<String, ?> images);

    public abstract void setSubtitle(String subtitle);

    public abstract void setEmail(String email);

    public abstract void setExtras(Map extras);

    public abstract void setIconResource(int iconResource);

    public static MentionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast expects the binding created for item_user to be a subclass of this type.
        return (MentionItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_user, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
