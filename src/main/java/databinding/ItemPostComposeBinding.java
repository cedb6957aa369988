/*
 * Holds the post-compose bar's single prompt TextView. Inflate builds item_view_submit_post_bar
 * through the data-binding runtime and casts the result, so the prompt is reached without looking
 * it up by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;
import android.widget.TextView;
import app.databinding.SimpleViewDataBinding;

public abstract class ItemPostComposeBinding extends SimpleViewDataBinding {
    public final TextView promptView;

    protected ItemPostComposeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView promptView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.promptView = promptView;
    }

    /**
     * The cast succeeds only if the runtime's binding for item_view_submit_post_bar extends this
     * class.
     */
    public static ItemPostComposeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ItemPostComposeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_view_submit_post_bar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
