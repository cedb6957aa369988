/*
 * Shows an alert dialog whose title, message and button labels come from the fragment's arguments,
 * which its nested builder fills in. The builder dismisses any dialog already shown under TAG
 * before it adds a new one. Button presses and dismissal both go through notifyCallback, which
 * passes a number to a Parcelable Callback stored in the same arguments. A press passes the
 * button's which value and a dismissal passes 0.
 */
package com.garlevio.android.voicestorm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.android.voicestorm.fragment.BaseDialogFragment;

public class AlternativeDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {
    /**
     * show and dismissExisting both use this tag, so show can find and dismiss an earlier
     * instance.
     */
    public static final String TAG = AlternativeDialogFragment.class.getName() + ".FRAGMENT_TAG";

    public static class AlternativeDialogBuilder {
        /**
         * Values go in under the keys title, message, positiveButton, negativeButton and callback,
         * and onCreateDialog reads them back.
         */
        private Bundle args = new Bundle();

        public AlternativeDialogFragment show(FragmentManager fragmentManager) {
            // Any existing dialog under TAG is dismissed first, so the new one does not stack on
            // top of it.
            AlternativeDialogFragment.dismissExisting(fragmentManager);
            AlternativeDialogFragment newFragment = createFragment();
            newFragment.setArguments(args);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(newFragment, TAG);
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, at the cost of losing it if that state is later restored.
            transaction.commitAllowingStateLoss();
            return newFragment;
        }

        /**
         * Subclasses can override this to have show add a subclass instance with the same
         * arguments.
         */
        protected AlternativeDialogFragment createFragment() {
            return new AlternativeDialogFragment();
        }

        public AlternativeDialogBuilder setCallback(Callback callback) {
            args.putParcelable("callback", callback);
            return this;
        }

        /**
         * Set the dialog message to display.
         *
         * @param resId the resource ID of the string resource to use as the message
         */
        public AlternativeDialogBuilder setMessageRes(@StringRes int resId) {
            // setMessageRes and setMessage share the message key, so the later call wins.
            // onCreateDialog tells the two apart by whether the value is an Integer or a
            // CharSequence.
            args.putInt("message", resId);
            return this;
        }

        /**
         * Set the dialog message to display.
         *
         * @param message the text to display in the message section of the dialog
         */
        public AlternativeDialogBuilder setMessage(String message) {
            args.putString("message", message);
            return this;
        }

        /**
         * The builder stores button labels only as resource ids, though onCreateDialog would also
         * accept text under these keys.
         */
        public AlternativeDialogBuilder setNegativeButton(@StringRes int res) {
            args.putInt("negativeButton", res);
            return this;
        }

        public AlternativeDialogBuilder setPositiveButton(@StringRes int res) {
            args.putInt("positiveButton", res);
            return this;
        }

        /**
         * Set the dialog title from a resource ID
         *
         * @param resId the resource ID of the string resource to use as the title
         */
        public AlternativeDialogBuilder setTitleRes(@StringRes int resId) {
            // setTitleRes and setTitle share the title key in the same way as the two message
            // setters.
            args.putInt("title", resId);
            return this;
        }

        /**
         * Set the dialog title to display.
         *
         * @param title the title to display
         */
        public AlternativeDialogBuilder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        @Override
        public String toString() {
            return args.toString();
        }
    }

    public static void dismissExisting(FragmentManager fragmentManager) {
        // The cast assumes that anything under TAG is an AlternativeDialogFragment. Any other
        // fragment type under that tag would throw ClassCastException.
        DialogFragment fragment = (AlternativeDialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
    }

    private static void applyButtonColors(AlertDialog dialog, DialogInterface dialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(VoiceStormApp.instance.getAccentColor());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(VoiceStormApp.instance.getAccentColor());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ThemedDialogBuilder builder = new ThemedDialogBuilder(getContext());
        Bundle args = getArguments();
        if (args != null) {
            // A missing key returns null, which matches neither branch, so that part of the dialog
            // is left unset.
            Object obj = args.get("title");
            if (obj instanceof Integer) {
                builder.setTitle((int) obj);
            } else if (obj instanceof CharSequence) {
                builder.setTitle((CharSequence) obj);
            }
            obj = args.get("message");
            if (obj instanceof Integer) {
                builder.setMessage((int) obj);
            } else if (obj instanceof CharSequence) {
                builder.setMessage((CharSequence) obj);
            }
            obj = args.get("positiveButton");
            if (obj instanceof Integer) {
                // Passing this as the listener sends both buttons' clicks to onClick.
                builder.setPositiveButton((int) obj, this);
            } else if (obj instanceof CharSequence) {
                builder.setPositiveButton((CharSequence) obj, this);
            }
            obj = args.get("negativeButton");
            if (obj instanceof Integer) {
                builder.setNegativeButton((int) obj, this);
            } else if (obj instanceof CharSequence) {
                builder.setNegativeButton((CharSequence) obj, this);
            }
        }
        // Dismissal is routed to onDismiss, which reports 0 to the callback.
        builder.setOnDismissListener(this);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // AlertDialog.getButton returns the buttons only once the dialog has been shown, so the
        // accent colour is applied from the show listener and not straight after create.
        dialog.setOnShowListener(dialogInterface -> {
            applyButtonColors(dialog, dialogInterface);
        });
        return dialog;
    }

    /**
     * Nothing happens unless the fragment is attached to an activity and a callback was stored in
     * the arguments.
     */
    protected void notifyCallback(int which) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Bundle args = getArguments();
            if (args != null) {
                Callback callback = args.getParcelable("callback");
                if (callback != null) {
                    callback.execute(activity, which);
                }
            }
        }
    }

    // DialogInterface.OnClickListener

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which is DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2). A button press
        // also dismisses an AlertDialog, so the callback can get -1 or -2 and then 0.
        notifyCallback(which);
    }

    // DialogInterface.OnDismissListener

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        notifyCallback(0);
    }
}
