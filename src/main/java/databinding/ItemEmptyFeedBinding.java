package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemEmptyFeedBinding extends ViewDataBinding {

    protected ItemEmptyFeedBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
