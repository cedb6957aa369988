/*
 * Binding for a profile header layout with an image and two text views, built either from an
 * existing root view through the public constructor or by inflate. The constructor maps views from
 * VIEW_IDS, keeps them in final fields and calls invalidateAll to schedule the first binding pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public class ProfileHeaderBinding2 extends SimpleViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final ImageView profileImage;
    public final TextView nameText;
    public final TextView titleText;

    static {
        VIEW_IDS.put(R.id.profile_image, 1);
        VIEW_IDS.put(R.id.name_text, 2);
        VIEW_IDS.put(R.id.title_text, 3);
    }

    public ProfileHeaderBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a four-slot array: index 0 is the root, and 1 to 3 are the views whose
        // ids VIEW_IDS maps to those slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private ProfileHeaderBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        profileImage = (ImageView) bindings[1];
        nameText = (TextView) bindings[2];
        titleText = (TextView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ProfileHeaderBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ProfileHeaderBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.profile_header, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
