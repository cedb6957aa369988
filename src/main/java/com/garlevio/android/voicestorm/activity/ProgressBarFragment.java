/*
 * Fragment that shows a progress spinner with an optional message. Its arguments set the message
 * text, hide the spinner, or give a string resource used only when no text is given.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlevio.android.voicestorm.R;

public class ProgressBarFragment extends HelperFragment
{
    public static final String FRAGMENT_TAG = ProgressBarFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Key derived from the class name, so it cannot clash with other argument keys.
     */
    public static final String HIDE_PROGRESS_ARG = FRAGMENT_TAG + ".BUNDLE_HIDE_PROGRESS";
    private CharSequence message;
    private boolean hideProgress;
    private int messageResId;

    public static ProgressBarFragment newInstance()
    {
        return new ProgressBarFragment();
    }

    /**
     * The Boolean is unboxed by putBoolean, so passing null throws NullPointerException.
     */
    public static ProgressBarFragment newInstanceWithMessage(CharSequence message, Boolean hideProgress)
    {
        ProgressBarFragment fragment = new ProgressBarFragment();
        Bundle b = new Bundle();
        b.putCharSequence("com.garlevio.android.voicestorm.Message", message);
        b.putBoolean(HIDE_PROGRESS_ARG, hideProgress);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArgs();
        message = args.getCharSequence("com.garlevio.android.voicestorm.Message");
        hideProgress = args.getBoolean(HIDE_PROGRESS_ARG, false);
        // Neither factory sets this key, so it reads 0 unless another caller supplies it. A value
        // of 0 means no message.
        messageResId = args.getInt("com.garlevio.android.voicestorm.ResId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.progress_bar_fragment, container, false);
        TextView messageView = view.findViewById(R.id.message);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        // Literal text wins over the resource id, and with neither one the layout's own text
        // stays.
        if (message != null)
        {
            messageView.setText(message);
        }
        else if (messageResId != 0)
        {
            messageView.setText(messageResId);
        }
        progressBar.setVisibility(hideProgress ? View.GONE : View.VISIBLE);
        return view;
    }
}
