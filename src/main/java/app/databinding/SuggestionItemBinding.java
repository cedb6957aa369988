/*
 * Holds the suggestion text and copy button of the text suggestion item layout and inflates that
 * layout through the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class SuggestionItemBinding extends SimpleViewDataBinding {
    public final TextView suggestionText;
    public final ImageButton copyButton;

    protected SuggestionItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView suggestionText, ImageButton copyButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.suggestionText = suggestionText;
        this.copyButton = copyButton;
    }

    public static SuggestionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast relies on the registered mapper returning a SuggestionItemBinding subclass for
        // item_text_suggestion; any other type throws ClassCastException here.
        return (SuggestionItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_text_suggestion, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
