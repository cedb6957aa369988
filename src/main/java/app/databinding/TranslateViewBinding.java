/*
 * Holds the views of the translate_view layout: a translate button, a progress bar, and an error
 * row with its text and dismiss button. Subclasses supply the accent colour setter, keep the value
 * in mAccentColor and paint it onto views when bound.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class TranslateViewBinding extends SimpleViewDataBinding {
    public final TextView translateButton;
    public final ProgressBar progressBar;
    public final LinearLayout errorLayout;
    public final TextView errorText;
    public final TextView dismissErrorButton;
    /**
     * Last colour given to setAccentColor; as an int field it starts at 0 until a value is set.
     */
    protected int mAccentColor;

    protected TranslateViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView translateButton, ProgressBar progressBar, LinearLayout errorLayout, TextView errorText, TextView dismissErrorButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.translateButton = translateButton;
        this.progressBar = progressBar;
        this.errorLayout = errorLayout;
        this.errorText = errorText;
        this.dismissErrorButton = dismissErrorButton;
    }

    public abstract void setAccentColor(int accentColor);

    public static TranslateViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflation goes through the library's default component, so the result is whichever
        // binding class the library maps to translate_view; the cast fails if that is not a
        // TranslateViewBinding.
        return (TranslateViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.translate_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
