package databinding;

import android.view.View;

import app.databinding.SimpleViewDataBinding;

public abstract class ItemEmptyFeedBinding extends SimpleViewDataBinding {

    protected ItemEmptyFeedBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
