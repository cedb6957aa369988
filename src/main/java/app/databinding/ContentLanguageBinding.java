/*
 * Binding for the language selection screen. Its only exposed view is a RecyclerView, and it
 * declares no bound variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

public abstract class ContentLanguageBinding extends SimpleViewDataBinding {
    public final RecyclerView recyclerView;

    protected ContentLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    /**
     * Inflates the language selection fragment layout and casts the library's binding. A mismatch
     * throws ClassCastException.
     */
    public static ContentLanguageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ContentLanguageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_language_selection, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
