/*
 * Builds AppCompat alert dialogs under the ThemedDialog style. Most setters only forward to
 * AlertDialog.Builder. setMessage passes its generated view to setView, so a message and a custom
 * view take the same slot and the later call replaces the earlier one. In the same way, setTitle
 * and setCustomTitle share the custom-title slot. Nothing is cached between calls, and the
 * screen-capture setting is read again each time a dialog is created or shown.
 */
package com.garlevio.android.voicestorm.customviews;

import com.garlevio.android.voicestorm.R;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import core.AppConfig;

import widgets.DialogTextViewFactory;

/**
 * AlertDialog.Builder whose setters return ThemedDialogBuilder, so a call chain keeps this type to
 * the end. Titles and messages are turned into views built by DialogTextViewFactory instead of the stock
 * title and message. Dialogs from create() or show() get FLAG_SECURE whenever AppConfig reports
 * screen capture as blocked.
 */
public class ThemedDialogBuilder extends AlertDialog.Builder {

    /**
     * Every dialog from this builder inflates with the ThemedDialog style instead of the context's
     * default alert-dialog theme.
     */
    public ThemedDialogBuilder(Context context) {
        // Dialog theme style resource
        super(context, R.style.ThemedDialog);
    }

    /**
     * Each plain override calls the super setter and returns this, so chained calls keep this
     * type. Only the title, message, create() and show() overrides add behaviour.
     */
    @Override
    public ThemedDialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public ThemedDialogBuilder setCursor(Cursor cursor, final DialogInterface.OnClickListener listener, String labelColumn) {
        super.setCursor(cursor, listener, labelColumn);
        return this;
    }

    @Override
    public AlertDialog create() {
        // The AppConfig check runs once, here. A dialog built while capture was allowed keeps its
        // window without FLAG_SECURE even if the setting changes later.
        AlertDialog dialog = super.create();
        // The window null check keeps addFlags from being called when the dialog has no window.
        if (AppConfig.getInstance().isScreenCaptureBlocked() && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        return dialog;
    }

    @Override
    public ThemedDialogBuilder setCustomTitle(View customTitleView) {
        super.setCustomTitle(customTitleView);
        return this;
    }

    @Override
    public ThemedDialogBuilder setIcon(int iconId) {
        super.setIcon(iconId);
        return this;
    }

    @Override
    public ThemedDialogBuilder setIcon(Drawable icon) {
        super.setIcon(icon);
        return this;
    }

    @Override
    public ThemedDialogBuilder setIconAttribute(int attrId) {
        super.setIconAttribute(attrId);
        return this;
    }

    @Override
    public ThemedDialogBuilder setItems(int itemsId, DialogInterface.OnClickListener listener) {
        super.setItems(itemsId, listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        super.setItems(items, listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setMessage(int messageId) {
        // getText keeps any styling in the string resource, which getString would drop. The result
        // goes through setView, so it replaces any view set earlier and is replaced by any later
        // setView call.
        super.setView(DialogTextViewFactory.createMessageView(getContext(), getContext().getText(messageId)));
        return this;
    }

    @Override
    public ThemedDialogBuilder setMessage(CharSequence message) {
        // Like the resource overload, the message becomes the dialog's custom view rather than the
        // stock message text.
        super.setView(DialogTextViewFactory.createMessageView(getContext(), message));
        return this;
    }

    @Override
    public ThemedDialogBuilder setMultiChoiceItems(int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        super.setMultiChoiceItems(itemsId, checkedItems, listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn, DialogInterface.OnMultiChoiceClickListener listener) {
        super.setMultiChoiceItems(cursor, isCheckedColumn, labelColumn, listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        super.setMultiChoiceItems(items, checkedItems, listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setNegativeButtonIcon(Drawable icon) {
        super.setNegativeButtonIcon(icon);
        return this;
    }

    @Override
    public ThemedDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(textId, listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(text, listener);
        return this;
    }

    @Override
    public AlertDialog show() {
        // super.show() builds and displays the dialog before the flag is added here. addFlags only
        // sets bits, so a window that already carries FLAG_SECURE is left as it is.
        AlertDialog dialog = super.show();
        if (AppConfig.getInstance().isScreenCaptureBlocked() && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        return dialog;
    }

    @Override
    public ThemedDialogBuilder setNeutralButtonIcon(Drawable icon) {
        super.setNeutralButtonIcon(icon);
        return this;
    }

    @Override
    public ThemedDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setPositiveButtonIcon(Drawable icon) {
        super.setPositiveButtonIcon(icon);
        return this;
    }


    @Override
    public ThemedDialogBuilder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
        super.setSingleChoiceItems(itemsId, checkedItem, listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn, DialogInterface.OnClickListener listener) {
        super.setSingleChoiceItems(cursor, checkedItem, labelColumn, listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setSingleChoiceItems(ListAdapter listAdapter, int checkedItem, DialogInterface.OnClickListener listener) {
        super.setSingleChoiceItems(listAdapter, checkedItem, listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        super.setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    @Override
    public ThemedDialogBuilder setTitle(int titleId) {
        // Resolves the resource with getText, so styled titles keep their spans. A later
        // setCustomTitle call replaces this title view.
        super.setCustomTitle(DialogTextViewFactory.createTitleView(getContext(), getContext().getText(titleId)));
        return this;
    }

    @Override
    public ThemedDialogBuilder setTitle(CharSequence title) {
        // Occupies the custom-title slot, so calling setCustomTitle afterwards discards this
        // generated view.
        super.setCustomTitle(DialogTextViewFactory.createTitleView(getContext(), title));
        return this;
    }

    @Override
    public ThemedDialogBuilder setView(int layoutResId) {
        // Replaces any message view set by setMessage, since both go through the same setView.
        super.setView(layoutResId);
        return this;
    }

    @Override
    public ThemedDialogBuilder setView(View view) {
        // Calling setMessage after this discards this view in favour of the generated message
        // view.
        super.setView(view);
        return this;
    }

    @Override
    public ThemedDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        super.setAdapter(adapter, listener);
        return this;
    }
}
