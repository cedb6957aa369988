/*
 * Builds and shows a configurable alert or progress dialog, and reports which button or link the
 * user pressed to a parcelable Callback. Static helpers create an instance with newInstance and
 * chain setters, each of which stores a value both in a field and in the fragment arguments. The
 * helpers then add the fragment under the shared FRAGMENT_TAG. Because the arguments survive
 * recreation, onCreate reads every value back into the fields, and onCreateDialog then inflates
 * the layout and builds an AlertDialog from them. Button presses and link taps go to the stored
 * Callback with the arguments plus a button code, while each layout pass of the dialog view goes
 * to a separate optional callback.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.TextViewLinkHelper;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.android.voicestorm.fragment.BaseDialogFragment;

import app.api.BundleBuilder;

/**
 * Registered as its own button listener, link listener and layout observer, so every dialog event
 * arrives in the methods below.
 */
public class GenericDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener, TextViewLinkHelper.LinkClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Every dialog shown by these helpers is added under this one tag, which dismissDialog later
     * looks up; the argument keys below are all prefixed with it.
     */
    public static final String FRAGMENT_TAG = GenericDialogFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Key under which onClick and onLinkClick put the pressed button code into the bundle handed
     * to the callback.
     */
    public static final String BUTTON_WHICH_KEY = FRAGMENT_TAG + ".BUTTON_WHICH";
    /**
     * Public so callers can place a parcelable Callback under it through addArguments; onCreate
     * reads it back as the layout callback.
     */
    public static final String GLOBAL_LAYOUT_KEY = FRAGMENT_TAG + ".GLOBAL_LAYOUT";
    private static final String POS_BUTTON_KEY = FRAGMENT_TAG + ".POS_BUTTON_STR";
    private static final String NEG_BUTTON_KEY = FRAGMENT_TAG + ".NEG_BUTTON_STR";
    private static final String NEU_BUTTON_KEY = FRAGMENT_TAG + ".NEU_BUTTON_STR";
    private static final String SHOW_PROGRESS_KEY = FRAGMENT_TAG + ".SHOW_PROGRESS_BAR";
    private static final String INDETERMINATE_KEY = FRAGMENT_TAG + ".PROGRESS_INDETERMINATE";
    private static final String CANCELABLE_KEY = FRAGMENT_TAG + ".CANCELABLE";
    private static final String CANCELABLE_ON_TOUCH_KEY = FRAGMENT_TAG + ".CANCELABLE_ON_TOUCH";
    /**
     * Used as-is only when the fragment has no arguments; otherwise onCreate replaces these and
     * the other fields with the stored values.
     */
    protected boolean cancelable = true;
    protected boolean cancelableOnTouch = true;
    /**
     * Receives button and link events; it is also kept in the arguments so it comes back after
     * recreation.
     */
    protected Callback callback;
    /**
     * Fired on every global layout pass of the dialog view; only ever set from the arguments in
     * onCreate.
     */
    private Callback globalLayoutCallback;
    /**
     * Inflated in onCreateDialog and shared with onCreateView and the layout callback.
     */
    private View dialogView;
    private boolean indeterminate;
    private String title;
    private String message;
    private String subMessage;
    private boolean showProgressBar;
    protected String neutralText;
    protected String positiveText;
    protected String negativeText;

    /**
     * Shows an OK dialog only when the activity is a HelperActivity that has not saved its state,
     * since a plain show() commit after onSaveInstanceState throws; in every other case the
     * message appears as a long toast and subMessage is dropped.
     */
    public static void showAlert(final Activity activity, String message, String subMessage, boolean addTitle) {
        if (HelperActivity.class.isAssignableFrom(activity.getClass()) && !((HelperActivity) activity).isStateSaved()) {
            FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
            // With addTitle false the title stays null, so onCreateDialog adds no title.
            GenericDialogFragment instance = newInstance(addTitle ? activity.getString(R.string.alert) : null, message, subMessage).setPositiveButtonText(activity.getString(R.string.ok));
            instance.show(fm, GenericDialogFragment.FRAGMENT_TAG);
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showSimpleAlert(final Activity act, String message, boolean showTitle) {
        GenericDialogFragment.showAlert(act, message, null, showTitle);
    }

    public static void showMessageDialog(final Activity activity, boolean showTitle, String message) {
        // An empty title has the same effect as null here, because onCreateDialog skips any title
        // for which TextUtils.isEmpty is true; unlike showAlert there is no saved-state check
        // before show().
        GenericDialogFragment infoDialogFragment = GenericDialogFragment.newInstance(showTitle ? activity.getString(R.string.information) : "", message, null);
        infoDialogFragment.setPositiveButtonText(activity.getString(R.string.ok));
        infoDialogFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), FRAGMENT_TAG);
    }

    /**
     * Only non-null texts are stored, so a missing key reads back as null in onCreate; these
     * literal keys must match the ones read in onCreate and written by setMessage.
     */
    public static GenericDialogFragment newInstance(String title, String message, String subMessage) {
        GenericDialogFragment fragment = new GenericDialogFragment();
        Bundle args = new Bundle();
        if (title != null) {
            args.putString("com.garlevio.android.voicestorm.Title", title);
        }
        if (message != null) {
            args.putString("com.garlevio.android.voicestorm.Message", message);
        }
        if (subMessage != null) {
            args.putString("com.garlevio.android.voicestorm.SubMessage", subMessage);
        }
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Copies every entry of bundle into the arguments, replacing existing values that share a key,
     * and creates the arguments bundle when none exists yet.
     */
    private void mergeArguments(Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putAll(bundle);
        setArguments(arguments);
    }

    /**
     * This and the two helpers below share one pattern: fetch or create the arguments, store one
     * value and write the bundle back, so each setter's value is restored by onCreate after
     * recreation.
     */
    private void putBooleanArgument(String key, boolean value) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putBoolean(key, value);
        setArguments(arguments);
    }

    private void putParcelableArgument(String key, Parcelable value) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putParcelable(key, value);
        setArguments(arguments);
    }

    private void putStringArgument(String key, String value) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putString(key, value);
        setArguments(arguments);
    }

    /**
     * Adds the dialog with commitAllowingStateLoss, so it goes through even after the activity
     * saved its state, though the add can be lost if the activity is then destroyed and restored.
     */
    public static void showWithCallback(final Activity activity, final String message, final String subMessage, boolean title, final Callback callback) {
        FragmentManager supportFragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
        GenericDialogFragment instance = newInstance(title ? activity.getString(R.string.alert) : null, message, subMessage).
                setCallback(callback).setPositiveButtonText(activity.getString(R.string.ok));
        supportFragmentManager.beginTransaction().add(instance, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static void showDefaultDialog(final Activity activity, String message, boolean showTitle) {
        showWithCallback(activity, message, null, showTitle, null);
    }

    public static GenericDialogFragment showRetainedProgress(Activity activity, String messageStr, boolean allowStateLoss) {
        return GenericDialogFragment.showProgress(activity, true, messageStr, allowStateLoss);
    }

    public static GenericDialogFragment showProgress(final Activity activity, final boolean retainInstance, final String messageStr, boolean allowStateLoss) {
        // Progress dialogs get no button texts, so onCreateDialog adds no buttons and the caller
        // closes them, for instance through dismissDialog.
        final GenericDialogFragment newInstance = GenericDialogFragment.newInstance(null, messageStr, null).setShowProgressBar(true).setIndeterminate(retainInstance).setCancelableOnTouch(false).setCancelable2(false);
        newInstance.setRetainInstance(!retainInstance);
        FragmentTransaction beginTransaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
        beginTransaction.add(newInstance, GenericDialogFragment.FRAGMENT_TAG);
        // allowStateLoss picks between commit, which throws once the activity has saved its state,
        // and commitAllowingStateLoss, which does not.
        if (allowStateLoss) {
            beginTransaction.commitAllowingStateLoss();
        } else {
            beginTransaction.commit();
        }
        // Returned so the caller can keep a handle on this particular dialog.
        return newInstance;
    }

    /**
     * Looks up whatever fragment sits under FRAGMENT_TAG; a null manager or no matching
     * DialogFragment does nothing.
     */
    public static void dismissDialog(FragmentManager fm) {
        if (fm != null) {
            Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
                // Runs the pending dismissal at once, so the old dialog is removed before this
                // method returns.
                fm.executePendingTransactions();
            }
        }
    }

    public interface DialogCallback {
        @Keep
        @CallbackKeep
        void onDialogButtonPressed(Bundle bundle);
    }

    public interface DialogOnGlobalLayoutListener {
        @Keep
        @CallbackKeep
        void onGlobalLayoutListener(View view);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the AlertDialog becomes its container through setView.
        dialogView = View.inflate(getActivity(), R.layout.generic_dialog_layout2, null);
        TextView tvMessage = dialogView.findViewById(R.id.message);
        TextView tvSubMessage = dialogView.findViewById(R.id.sub_message);
        ProgressBar indeterminateProgress = dialogView.findViewById(R.id.progressBar2);
        ProgressBar determinateProgress = dialogView.findViewById(R.id.download_progress_bar);

        // Registered on each creation of the dialog, so onGlobalLayout runs on every layout pass
        // of this view.
        dialogView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        tvMessage.setText(message);
        // A null or empty subMessage hides its view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(subMessage)) {
            tvSubMessage.setVisibility(View.GONE);
        } else {
            tvSubMessage.setText(subMessage);
        }
        // At most one bar shows: with showProgressBar true, indeterminate true picks the spinner
        // and false the download bar; with showProgressBar false both are gone.
        indeterminateProgress.setVisibility(showProgressBar && indeterminate ? View.VISIBLE : View.GONE);
        determinateProgress.setVisibility(showProgressBar && !indeterminate ? View.VISIBLE : View.GONE);

        // Link taps are routed to onLinkClick, then Linkify turns web addresses, email addresses,
        // phone numbers and map addresses in the message into links.
        TextViewLinkHelper.setupClickableLinks(tvMessage, this);
        Linkify.addLinks(tvMessage, Linkify.ALL);

        AlertDialog.Builder builder = new ThemedDialogBuilder(getContext())
                .setView(dialogView);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        // Each button is added only when its text is non-empty, so a dialog built without any
        // button text has no buttons; all three report to onClick.
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, this);
        }

        if (!TextUtils.isEmpty(neutralText)) {
            builder.setNeutralButton(neutralText, this);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, this);
        }

        // AlertDialog.Builder has no outside-touch option, so that flag is applied to the created
        // dialog.
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelableOnTouch);
        return dialog;
    }

    @Override
    public void onLinkClick(TextView textView, String link) {
        if (callback != null) {
            // link clicks are reported with a value outside the dialog button range
            Bundle args = BundleBuilder.wrap(getArguments())
                    .putInt(BUTTON_WHICH_KEY, -4)
                    .getBundle();
            Object args1[] = {args};
            callback.execute(getActivity(), args1);
        }
    }

    /**
     * Wraps the fragment in a FragmentCallback that names DialogCallback's method, and stores it
     * the same way setCallback does; a null callback leaves everything unchanged.
     */
    public GenericDialogFragment setDialogCallback(final DialogCallback callback, final Fragment fragment) {
        if (callback == null) {
            return this;
        }
        // DialogCallback declares exactly one method, so index 0 is onDialogButtonPressed; @Keep
        // preserves that name after shrinking.
        final String methodName = DialogCallback.class.getMethods()[0].getName();
        this.callback = new FragmentCallback(methodName, fragment);
        putParcelableArgument("com.garlevio.android.voicestorm.Callback", this.callback);
        return this;
    }

    /**
     * Stored as a parcelable argument so onCreate can restore it after recreation; null is ignored
     * rather than clearing an earlier callback.
     */
    public GenericDialogFragment setCallback(final Callback callback) {
        if (callback == null) {
            return this;
        }
        this.callback = callback;
        putParcelableArgument("com.garlevio.android.voicestorm.Callback", callback);
        return this;
    }

    /**
     * Sets the flag passed to the builder's setCancelable in onCreateDialog, not
     * DialogFragment.setCancelable.
     */
    public GenericDialogFragment setCancelable2(boolean isCancelable) {
        cancelable = isCancelable;
        putBooleanArgument(CANCELABLE_KEY, isCancelable);
        return this;
    }

    public GenericDialogFragment setCancelableOnTouch(boolean cancelableOnTouch) {
        this.cancelableOnTouch = cancelableOnTouch;
        putBooleanArgument(CANCELABLE_ON_TOUCH_KEY, cancelableOnTouch);
        return this;
    }

    /**
     * Null is ignored and existing keys are overwritten, which lets callers add extra data for the
     * callback bundle or a GLOBAL_LAYOUT_KEY callback.
     */
    public GenericDialogFragment addArguments(Bundle additionalArgs) {
        if (additionalArgs != null) {
            mergeArguments(additionalArgs);
        }
        return this;
    }

    /**
     * Uses the same key as newInstance, so onCreate restores the value whichever path set it.
     */
    public GenericDialogFragment setMessage(String message) {
        this.message = message;
        putStringArgument("com.garlevio.android.voicestorm.Message", message);
        return this;
    }

    public GenericDialogFragment setNegativeButtonText(final String text) {
        negativeText = text;
        putStringArgument(NEG_BUTTON_KEY, negativeText);
        return this;
    }

    public GenericDialogFragment setNeutralButtonText(String text) {
        this.neutralText = text;
        putStringArgument(NEU_BUTTON_KEY, neutralText);
        return this;
    }

    public GenericDialogFragment setPositiveButtonText(String text) {
        this.positiveText = text;
        putStringArgument(POS_BUTTON_KEY, text);
        return this;
    }

    /**
     * Only matters once setShowProgressBar(true) is also set; onCreateDialog combines the two
     * flags.
     */
    public GenericDialogFragment setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        putBooleanArgument(INDETERMINATE_KEY, indeterminate);
        return this;
    }

    public GenericDialogFragment setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
        putBooleanArgument(SHOW_PROGRESS_KEY, showProgressBar);
        return this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            Bundle args = BundleBuilder.wrap(getArguments()).putInt(BUTTON_WHICH_KEY, which).getBundle();
            Object args1[] = {args};
            callback.execute(getActivity(), args1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            message = args.getString("com.garlevio.android.voicestorm.Message");
            subMessage = args.getString("com.garlevio.android.voicestorm.SubMessage");
            title = args.getString("com.garlevio.android.voicestorm.Title");
            // The cast requires that whatever was stored under this key implements Callback.
            callback = (Callback) args.getParcelable("com.garlevio.android.voicestorm.Callback");
            positiveText = args.getString(POS_BUTTON_KEY);
            negativeText = args.getString(NEG_BUTTON_KEY);
            neutralText = args.getString(NEU_BUTTON_KEY);
            showProgressBar = args.getBoolean(SHOW_PROGRESS_KEY);
            indeterminate = args.getBoolean(INDETERMINATE_KEY);
            cancelable = args.getBoolean(CANCELABLE_KEY);
            cancelableOnTouch = args.getBoolean(CANCELABLE_ON_TOUCH_KEY);
            globalLayoutCallback = args.getParcelable(GLOBAL_LAYOUT_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return dialogView;
    }

    @Override
    public void onGlobalLayout() {
        if (globalLayoutCallback != null) {
            globalLayoutCallback.execute(getActivity(), dialogView);
        }
    }
}
