/*
 * Holds the WebView of the custom page web item layout and inflates that layout with the default
 * binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class TextCardBinding extends SimpleViewDataBinding {
    public final WebView webView;

    protected TextCardBinding(Object _bindingComponent, View _root, int _localFieldCount, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

    public static TextCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The returned root can be attached to root right away, or, with attachToRoot false, added
        // later by the caller.
        return (TextCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_web_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
