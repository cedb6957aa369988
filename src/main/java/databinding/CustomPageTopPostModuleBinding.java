/*
 * Holds a top-posts module: a title, a see-all text and a container for post rows. inflate always
 * passes no parent and no attaching, so the caller must add the root to a container. Nothing here
 * fills postsContainer.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class CustomPageTopPostModuleBinding extends SimpleViewDataBinding {
    public final TextView title;
    public final TextView seeAll;
    public final LinearLayout postsContainer;

    protected CustomPageTopPostModuleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, TextView seeAll, LinearLayout postsContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.seeAll = seeAll;
        this.postsContainer = postsContainer;
    }

    public static CustomPageTopPostModuleBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no layout parameters here, so it takes those of
        // whatever container it is later added to.
        return (CustomPageTopPostModuleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_top_posts, null, false, DataBindingUtil.getDefaultComponent());
    }
}
