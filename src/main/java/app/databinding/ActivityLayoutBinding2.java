/*
 * Binds the drawer activity layout, whose root is itself the DrawerLayout. The other views come
 * from VIEW_IDS, and the actionBarColor variable becomes the container's background colour.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;

public class ActivityLayoutBinding2 extends ActivityLayoutBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.container, 1);
        VIEW_IDS.put(R.id.toolbar_logo, 2);
        VIEW_IDS.put(R.id.content_view, 3);
        VIEW_IDS.put(R.id.content_container, 4);
        VIEW_IDS.put(R.id.list_stub, 5);
    }

    public ActivityLayoutBinding2(DataBindingComponent bindingComponent, View root) {
        // Six slots: slot 0 is the root, passed on as the DrawerLayout, and slots 1 to 5 are the
        // VIEW_IDS entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private ActivityLayoutBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (DrawerLayout) bindings[0], (LinearLayout) bindings[1], (ImageView) bindings[2], (FrameLayout) bindings[3], (FrameLayout) bindings[4], new ViewStubProxy((ViewStub) bindings[5]));
        ((View) bindings[0]).setTag(null);
        // Registers this binding as the one containing the stub, which the proxy uses when the
        // stub inflates.
        listStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout names this variable actionBarColor, but it is stored as primaryColor.
        if (BR.actionBarColor == variableId) {
            setPrimaryColor((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPrimaryColor(Integer primaryColor) {
        mPrimaryColor = primaryColor;
        markChanged(1, BR.actionBarColor);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0) {
            // A null colour leaves the container's background as it was; only a colour that has
            // been set replaces it.
            if (mPrimaryColor != null) container.setBackgroundColor(mPrimaryColor);
        }
    }
}
