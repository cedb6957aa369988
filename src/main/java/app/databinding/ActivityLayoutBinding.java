/*
 * Holds the activity layout's drawer, container, toolbar logo, content frames and list stub,
 * together with the primaryColor variable that a subclass applies.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewStubProxy;
import androidx.drawerlayout.widget.DrawerLayout;

public abstract class ActivityLayoutBinding extends SimpleViewDataBinding {
    public final DrawerLayout drawerLayout;
    public final LinearLayout container;
    public final ImageView toolbarLogo;
    public final FrameLayout contentView;
    public final FrameLayout contentContainer;
    public final FrameLayout contentFrame;
    /**
     * Wraps a ViewStub; the stub's inflated view exists only after the stub has been inflated.
     */
    public final ViewStubProxy listStub;
    /**
     * Starts as null until setPrimaryColor runs, and is read back through getPrimaryColor.
     */
    protected Integer mPrimaryColor;

    protected ActivityLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, DrawerLayout drawerLayout, LinearLayout container, ImageView toolbarLogo, FrameLayout contentView, FrameLayout contentContainer, ViewStubProxy listStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.container = container;
        this.toolbarLogo = toolbarLogo;
        this.contentView = contentView;
        this.contentContainer = contentContainer;
        // contentFrame is not a constructor argument. It is found under the root by id and is null
        // if the layout has no view with that id.
        this.contentFrame = _root.findViewById(com.garlevio.android.voicestorm.R.id.content_frame);
        this.listStub = listStub;
    }

    public Integer getPrimaryColor() {
        return mPrimaryColor;
    }

    public abstract void setPrimaryColor(Integer primaryColor);
}
