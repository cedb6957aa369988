/*
 * Holds the views of a language settings screen: a row with its value text for the display
 * language, and another row with its value text for the content language. Subclasses pass the
 * views in through the constructor, and inflate builds the binding from fragment_language_setting.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class LanguageSettingBinding extends SimpleViewDataBinding {
    public final LinearLayout displayLanguageRow;
    public final TextView displayLanguageValue;
    public final LinearLayout contentLanguageRow;
    public final TextView contentLanguageValue;

    /**
     * Each row is passed with its own value text, display pair first and content pair second.
     * Swapping two arguments of the same type would still compile but would wire the wrong views.
     */
    protected LanguageSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout displayLanguageRow, TextView displayLanguageValue, LinearLayout contentLanguageRow, TextView contentLanguageValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.displayLanguageRow = displayLanguageRow;
        this.displayLanguageValue = displayLanguageValue;
        this.contentLanguageRow = contentLanguageRow;
        this.contentLanguageValue = contentLanguageValue;
    }

    public static LanguageSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (LanguageSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_language_setting, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
