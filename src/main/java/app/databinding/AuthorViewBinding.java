/*
 * Holds an author view's thumbnail and two variables, callbacks and viewModel, whose setters a
 * concrete binding supplies. Both fields start as null.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModel;

public abstract class AuthorViewBinding extends SimpleViewDataBinding {
    public final ImageView thumbnail;
    protected Object mCallbacks;
    protected ViewModel mViewModel;

    protected AuthorViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView thumbnail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
    }

    public Object getCallbacks() {
        return mCallbacks;
    }

    public abstract void setCallbacks(Object callbacks);

    public ViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(ViewModel viewModel);
}
