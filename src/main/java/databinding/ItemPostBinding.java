package databinding;

import android.view.View;

import app.databinding.SimpleViewDataBinding;

public abstract class ItemPostBinding extends SimpleViewDataBinding {

    protected ItemPostBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
