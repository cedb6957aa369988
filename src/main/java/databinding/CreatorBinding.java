/*
 * Binds a creator header made of an avatar, a name and a date text, with two inputs: a Date and a
 * DsApiUserOverview. The bind methods are abstract, so a subclass decides how each input reaches
 * the views and may keep it in mDate or mUserOverview. Inflation of creator_view goes through the
 * data-binding library with the default binding component.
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
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import java.util.Date;

public abstract class CreatorBinding extends SimpleViewDataBinding {
    public final ImageView avatar;
    public final TextView nameText;
    public final TextView dateText;
    /**
     * This field and mUserOverview both start as null until a subclass assigns them.
     */
    protected Date mDate;
    protected DsApiUserOverview mUserOverview;

    protected CreatorBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView avatar, TextView nameText, TextView dateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.nameText = nameText;
        this.dateText = dateText;
    }

    public abstract void bindDate(Date date);

    public abstract void bindUserOverview(DsApiUserOverview userOverview);

    public static CreatorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast throws ClassCastException if the library returns a different binding for
        // creator_view.
        return (CreatorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.creator_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
