/*
 * Binding for a custom page documents item, exposing only the DocumentsView. It declares no bound
 * variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.DocumentsView;

public abstract class DocumentsBinding extends SimpleViewDataBinding {
    public final DocumentsView documentsView;

    protected DocumentsBinding(Object _bindingComponent, View _root, int _localFieldCount, DocumentsView documentsView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.documentsView = documentsView;
    }

    /**
     * Inflates the custom page document layout under root and casts the binding. A layout mapped
     * to another type throws ClassCastException.
     */
    public static DocumentsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (DocumentsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_document_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
