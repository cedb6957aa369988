/*
 * Exposes the single PostView that renders a post row; instances come from a concrete subclass.
 */
package databinding;

import android.view.View;

import com.garlevio.android.voicestorm.customviews.PostView;

import app.databinding.SimpleViewDataBinding;

public abstract class ItemPostBinding extends SimpleViewDataBinding {
    public final PostView postView;

    protected ItemPostBinding(Object _bindingComponent, View _root, int _localFieldCount, PostView postView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.postView = postView;
    }
}
