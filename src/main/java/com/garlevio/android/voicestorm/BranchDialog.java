/*
 * Shows a frameless dialog with an optional title and message above a vertical list of buttons,
 * and reports which button was chosen. The builder flattens its settings into the fragment's
 * argument Bundle, storing each button as its own Bundle inside an array. onCreateView reads those
 * arguments back and creates a styled AppCompatButton for each button spec that has text. A result
 * goes to the listener if one is set and otherwise to the Callback in the arguments. The listener
 * is kept only in a field, while the callback travels with the arguments.
 */
package com.garlevio.android.voicestorm;

import app.locale.ViewUtils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;

import java.util.ArrayList;
import java.util.List;

import app.databinding.BranchDialogBinding;

/**
 * An AppCompat dialog fragment to present a set of options.
 * Displays an optional title and message.
 * Use the Builder to construct the dialog
 * Buttons created with Builder should opt-in to one or more of the following attributes:
 *      icon                -   icon at the button's start
 *                              Hint: Values of 0 (i.e., no icon) will be ignored
 *      textResource        -   string resource ID for the button text
 *      textCharSequence    -   button text
 *      id (int)            -   integer value representing this button's action
 *
 */
public class BranchDialog extends AppCompatDialogFragment implements DialogInterface.OnClickListener {
    public static final String FRAGMENT_TAG = BranchDialog.class.getName() + ".FRAGMENT_TAG";

    /**
     * The builder and onCreateView share these keys. iconKey, textKey and idKey are reused inside
     * each button's own Bundle.
     */
    private static String titleKey = "KEY_TITLE";
    private static String messageKey = "KEY_MESSAGE";
    private static String messageAppearanceKey = "KEY_MESSAGE_APPEARANCE";
    private static String iconKey = "KEY_ICON";
    private static String textKey = "KEY_TEXT";
    private static String idKey = "KEY_ID";
    private static String callbackKey = "KEY_CALLBACK";
    private static String branchesKey = "KEY_BRANCHES";

    /**
     * A positive resource id takes priority. Otherwise the text is stored only if it is not empty.
     * For example, res 0 with text "" leaves the key absent, and bindText then hides the view.
     */
    private static void putOptional(Bundle bundle, String key, @StringRes int res, CharSequence cs) {
        if (res > 0) {
            bundle.putInt(key, res);
        } else if (!TextUtils.isEmpty(cs)) {
            bundle.putCharSequence(key, cs);
        }
    }

    public static BranchDialogBuilder newBuilder() {
        return new BranchDialogBuilder();
    }

    public interface OnBranchClickListener {
        void onBranchClick(int id);
    }

    public static class BranchDialogBuilder {
        @StringRes private int titleRes;
        private CharSequence title;
        @StringRes private int messageRes;
        private CharSequence message;
        /**
         * This is only written to the arguments when it is positive, and onCreateView applies it
         * as the message's text appearance.
         */
        private int messageAppearance;

        private Callback callback;
        private OnBranchClickListener listener;

        /**
         * The list is created on the first addButton, and its order is the order in which the
         * buttons are displayed.
         */
        private List buttons;

        public BranchDialogBuilder addButton(@DrawableRes int iconRes, @StringRes int textRes, int id) {
            addButton(new ButtonSpec(iconRes, textRes, id));
            return this;
        }

        public BranchDialogBuilder addButton(@StringRes int textRes, int id) {
            // An icon of 0 means the button has no icon, because toBundle skips icons that are not
            // positive.
            addButton(new ButtonSpec(0, textRes, id));
            return this;
        }

        public BranchDialogBuilder addButton(@DrawableRes int iconRes, CharSequence text, int id) {
            addButton(new ButtonSpec(iconRes, text, id));
            return this;
        }

        public BranchDialogBuilder addButton(CharSequence text, int id) {
            addButton(new ButtonSpec(0, text, id));
            return this;
        }

        private void addButton(ButtonSpec button) {
            if (buttons == null) {
                buttons = new ArrayList();
            }
            buttons.add(button);
        }

        /**
         * With two buttons added, for example, branchesKey holds a two-element Bundle array, with
         * each element built by ButtonSpec.toBundle.
         */
        protected Bundle buildArguments() {
            Bundle args = new Bundle();
            putOptional(args, titleKey, titleRes, title);
            putOptional(args, messageKey, messageRes, message);
            if (messageAppearance > 0) {
                args.putInt(messageAppearanceKey, messageAppearance);
            }
            if (buttons != null) {
                Bundle[] buttonArray = new Bundle[buttons.size()];
                for (int i = 0; i < buttons.size(); i++) {
                    buttonArray[i] = ((ButtonSpec)buttons.get(i)).toBundle();
                }
                args.putParcelableArray(branchesKey, buttonArray);
            }
            // The callback is stored even when it is null. notifyResult checks for null before
            // using it.
            args.putParcelable(callbackKey, callback);
            return args;
        }

        public BranchDialog build() {
            BranchDialog dialog = createDialog();
            // Frameless style, so the dialog's look comes from BranchDialogStyle and the inflated
            // layout.
            dialog.setStyle(BranchDialog.STYLE_NO_FRAME, R.style.BranchDialogStyle);
            dialog.setArguments(buildArguments());
            // The listener is set directly on the fragment instance rather than written to the
            // arguments.
            BranchDialog.attachListener(dialog, listener);
            return dialog;
        }

        /**
         * Create a new BranchDialog.
         */
        protected BranchDialog createDialog() {
            return new BranchDialog();
        }

        public BranchDialogBuilder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public BranchDialogBuilder setListener(OnBranchClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Set the resource ID of the string to be used as the title.
         */
        public BranchDialogBuilder setTitleRes(@StringRes int resId) {
            this.titleRes = resId;
            return this;
        }

        /**
         * Set the CharSequence to be used as the title.
         */
        public BranchDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public BranchDialog show(FragmentManager fm) {
            BranchDialog dialog = build();
            // The dialog is added under FRAGMENT_TAG, and no earlier instance is dismissed first.
            dialog.show(fm, BranchDialog.FRAGMENT_TAG);
            return dialog;
        }

        /**
         * Only one of textRes or text is set, depending on which constructor is used, and
         * putOptional prefers textRes when it is positive.
         */
        private static class ButtonSpec {
            @DrawableRes int icon;
            @StringRes int textRes;
            CharSequence text;
            int id;

            public ButtonSpec(@DrawableRes int icon, @StringRes int textRes, int id) {
                this.icon = icon;
                this.textRes = textRes;
                this.id = id;
            }

            public ButtonSpec(@DrawableRes int icon, CharSequence text, int id) {
                this.icon = icon;
                this.text = text;
                this.id = id;
            }

            protected Bundle toBundle() {
                Bundle bundle = new Bundle();
                if (icon > 0) {
                    bundle.putInt(iconKey, icon);
                }
                putOptional(bundle, textKey, textRes, text);
                // The id is always stored, so an unset id reads back as the given value and not as
                // missing.
                bundle.putInt(idKey, id);
                return bundle;
            }
        }
    }

    /**
     * An Integer is used as a string resource and a CharSequence as text. Any other value,
     * including a missing key, hides the view.
     */
    private static void bindText(Bundle bundle, String key, TextView view) {
        Object obj = bundle.get(key);
        if (obj instanceof Integer) {
            view.setText((int) obj);
        } else if (obj instanceof CharSequence) {
            view.setText((CharSequence) obj);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private static void attachListener(BranchDialog dialog, OnBranchClickListener listener) {
        dialog.setListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle save) {
        Bundle args = getArguments();
        // Missing arguments are treated as empty, which hides the title and message and creates no
        // buttons.
        if (args == null) {
            args = new Bundle();
        }
        // 8dp converted to pixels is used both for each button's top and bottom padding and for
        // the gap between icon and text.
        int padding = ViewUtils.dpToPx(getContext(), 8.0f);
        BranchDialogBinding vb = BranchDialogBinding.inflate(inflater, container, false);
        bindText(args, titleKey, vb.title);
        bindText(args, messageKey, vb.message);
        if (args.containsKey(messageAppearanceKey)) {
            vb.message.setTextAppearance(args.getInt(messageAppearanceKey));
        }
        Parcelable[] parcels = args.getParcelableArray(branchesKey);
        if (parcels != null) {
            for (Parcelable parcel : parcels) {
                if (parcel instanceof Bundle) {
                    Bundle buttonSpec = (Bundle)parcel;
                    // getInt returns 0 for a missing key, so a spec without an icon reads as 0 and
                    // the icon step is skipped.
                    int iconRes = buttonSpec.getInt(iconKey);
                    int id = buttonSpec.getInt(idKey);
                    // A spec has no text key when putOptional dropped it, which happens when the
                    // resource is 0 and the text is empty, and such specs get no button.
                    if (buttonSpec.containsKey(textKey)) {
                        AppCompatButton button = new AppCompatButton(getContext(), null, 0);
                        button.setTextAppearance(getContext(), R.style.BranchButtonText);
                        button.setGravity(Gravity.CENTER_VERTICAL);
                        button.setTextSize(18.0f);
                        button.setAllCaps(false);
                        button.setPadding(0, padding, 0, padding);
                        button.setFocusable(true);
                        button.setFocusableInTouchMode(false);
                        button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.branch_dialog_button_background));
                        bindText(buttonSpec, textKey, button);
                        if (iconRes != 0) {
                            button.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
                            button.setCompoundDrawablePadding(padding);
                        }
                        // The id is kept in the view's tag, and the click handler reads it back
                        // from there.
                        button.setTag(id);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int id = (int)view.getTag();
                                // The dialog is dismissed before the result is sent. onDismiss
                                // reports nothing after a button click, so only the id is sent.
                                branchChosen = true;
                                dismiss();
                                notifyResult(id);
                            }
                        });
                        vb.buttonContainer.addView(button);
                    }
                } else {
                    Log.w("BranchDialog", "onCreateView: Parcelable not a Bundle: " + parcel);
                }
            }
        }

        View view = vb.getRoot();
        // Setting the minimum width to the screen width makes the frameless dialog span the
        // screen.
        view.setMinimumWidth(ViewUtils.getScreenWidth(getActivity()));
        return view;
    }

    /**
     * The listener takes precedence. The callback is used only when there is no listener, an
     * activity is attached and a callback was stored.
     */
    protected void notifyResult(int id) {
        if (this.listener != null) {
            this.listener.onBranchClick(id);
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Bundle args = getArguments();
                if (args != null) {
                    Callback callback = args.getParcelable(callbackKey);
                    if (callback != null) {
                        callback.execute(activity, id);
                    }
                }
            }
        }
    }

    private OnBranchClickListener listener;

    /**
     * The button click handler sets this before calling dismiss, so onDismiss can tell a chosen
     * branch from a plain dismissal.
     */
    private boolean branchChosen;

    private void setListener(OnBranchClickListener listener) {
        this.listener = listener;
    }

    // DialogInterface.OnClickListener

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The which value is passed through to notifyResult unchanged.
        notifyResult(which);
    }

    // DialogInterface.OnDismissListener

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Log.d("BranchDialog", "onDismiss: dialog: " + dialogInterface + ", " + this);
        super.onDismiss(dialogInterface);
        // A dismissal reports 0 unless it follows a button click.
        if (!branchChosen) {
            notifyResult(0);
        }
    }
}
