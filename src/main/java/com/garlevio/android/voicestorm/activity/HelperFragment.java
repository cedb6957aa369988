/*
 * Base fragment that keeps its own resumed/stopped flag and passes API errors up to the host
 * HelperActivity. onStart moves the flag to resumed, but only when the visibility hint is set.
 * onPrepareOptionsMenu also moves it to resumed. onStop, onDestroyOptionsMenu and onDetach move it
 * to stopped, and each real change fires one overridable hook. onAttach caches the host activity,
 * while getHelperActivity checks the live activity on each call. Static helpers read arguments and
 * enum values from bundles.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.garlevio.dsapi.v1.DsApiError;

import java.io.Serializable;

import app.databinding.ActivityLayoutBinding;

public abstract class HelperFragment extends Fragment {
    /**
     * Set in onAttach only when the host is a HelperActivity, and cleared in onDetach.
     * getHelperContext reads it, so it returns null outside that window.
     */
    protected HelperActivity helperActivity;

    /**
     * Own copy of the visibility hint. It stays false until setUserVisibleHint(true), so until
     * then onStart does not mark the fragment resumed.
     */
    private boolean userVisibleHint;

    private static final int LIFECYCLE_RESUMED = 1;
    private static final int LIFECYCLE_STOPPED = 2;

    /**
     * Starts stopped, so the first change to resumed calls onHidden.
     */
    private int lifecycleState = LIFECYCLE_STOPPED;

    public FragmentCallback createCallback(String methodName)
    {
        return HelperFragment.newCallback(methodName, this);
    }

    public static FragmentCallback newCallback(String methodName, Fragment fragment)
    {
        return new FragmentCallback(methodName, fragment);
    }

    public ActivityLayoutBinding getHelperContext()
    {
        return null != helperActivity ? helperActivity.getBinding() : null;
    }

    public HelperActivity getHelperActivity()
    {
        if (getActivity() instanceof HelperActivity)
        {
            return (HelperActivity) getActivity();
        }
        return null;
    }

    /**
     * Reports the flag kept by updateLifecycleState, not Fragment.isResumed. It turns true at the
     * first onPrepareOptionsMenu, or at onStart with the hint set, after a stopped state.
     */
    public final boolean isResumed2()
    {
        return LIFECYCLE_RESUMED == lifecycleState;
    }

    public boolean shouldHandleErrors()
    {
        return false;
    }

    protected boolean handleActivityResult(int requestCode, Intent data) {
        return false;
    }

    protected void onVisible()
    {

    }

    protected void onHidden()
    {

    }

    public static Bundle getArgumentsBundle(Fragment fragment)
    {
        return null != fragment ? HelperActivity.nonNullBundle(fragment.getArguments()) : null;
    }

    public Bundle getArgs()
    {
        return getArgumentsBundle(this);
    }

    /**
     * A non-empty string is parsed by constant name: "RED" gives RED for an enum that has it, and
     * an unknown name gives null. Any other Serializable is cast to enumClass, and a missing key
     * gives null.
     */
    public static Enum getEnumFromBundle(Class enumClass, Bundle src, String key)
    {
        Object o = src.get(key);
        if ((o instanceof String) && !((String) o).isEmpty())
        {
            return parseEnum(enumClass, (String) o);
        }
        Enum enumValue = (o instanceof Serializable) ? (Enum)enumClass.cast((Serializable)o) : null;
        return enumValue;

    }

    /**
     * Returns null for a null or empty string and for a name the enum lacks, because the
     * IllegalArgumentException from Enum.valueOf is swallowed.
     */
    public static Enum parseEnum(Class enumClass, String enumStr)
    {
        Enum value = null;
        try
        {
            value = !TextUtils.isEmpty(enumStr) ? Enum.valueOf(enumClass, enumStr) : null;
        }
        catch (IllegalArgumentException iae)
        {
            // value doesn't exist
        }
        return value;
    }

    protected boolean handleErrors(DsApiError... errors)
    {
        return handleApiErrors(false, null, null, errors);
    }

    /**
     * When the host is not a HelperActivity this handles nothing and returns false; otherwise it
     * returns the activity's answer.
     */
    public boolean handleApiErrors(boolean showErrorDialog, String errorTag, Callback callback, DsApiError... errors)
    {
        if (null != getHelperActivity())
        {
            return getHelperActivity().handleDsApiErrors(showErrorDialog, errorTag, callback, errors);
        }
        return false;
    }

    protected void enableOptionsMenu()
    {
        setHasOptionsMenu(true);
    }

    @Override
    public boolean getUserVisibleHint()
    {
        // The framework value is read but ignored; callers get the field kept by
        // setUserVisibleHint.
        super.getUserVisibleHint();
        return userVisibleHint;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (activity instanceof HelperActivity)
        {
            helperActivity = (HelperActivity) activity;
        }
    }

    @Override
    public void onDestroyOptionsMenu ()
    {
        super.onDestroyOptionsMenu();
        updateLifecycleState(LIFECYCLE_STOPPED);
    }

    @Override
    public void onDetach()
    {
        // The cached activity is dropped before the state goes to stopped, so a hook fired by that
        // change sees helperActivity as null.
        helperActivity = null;
        updateLifecycleState(LIFECYCLE_STOPPED);
        super.onDetach();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        getHelperActivity().refreshMenuTint();
        // The menu may be prepared many times; updateLifecycleState acts only on a change, so
        // onHidden runs once per move from stopped to resumed.
        updateLifecycleState(LIFECYCLE_RESUMED);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Without the hint, starting does not resume the fragment; the next onPrepareOptionsMenu
        // does.
        if (getUserVisibleHint())
        {
            updateLifecycleState(LIFECYCLE_RESUMED);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        updateLifecycleState(LIFECYCLE_STOPPED);
    }

    // Notifies subclasses when the fragment leaves or enters the resumed state.
    private void updateLifecycleState(int newState)
    {
        // Equal states do nothing, so repeated calls fire no hook. On a change the field is
        // updated before the hook runs, so a hook that calls isResumed2 sees the new state.
        if (lifecycleState != newState)
        {
            switch (lifecycleState)
            {
                case LIFECYCLE_RESUMED:
                    lifecycleState = newState;
                    onVisible();
                    break;

                case LIFECYCLE_STOPPED:
                    lifecycleState = newState;
                    onHidden();
                    break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleHint = isVisibleToUser;
    }

    /** Handles error when it is a DsApiError; anything else, null included, is no error. */
    public boolean handleApiErrors(boolean showErrorDialog, String errorTag, Callback callback, Object error)
    {
        return error instanceof DsApiError && handleApiErrors(showErrorDialog, errorTag, callback, new DsApiError[]{(DsApiError) error});
    }
}
