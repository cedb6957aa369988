package com.garlevio.android.voicestorm.activity;

import app.api.BundleBuilder;
import app.locale.ErrorMessages;
import app.locale.ViewUtils;
import config.SessionManager2;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.dsapi.v1.DsApiError;

import java.util.List;

/**
 * Routes API errors. A usage-compliance error opens the compliance screen for request 4735; an
 * unauthorized error signs out and restarts at Main.
 */
public abstract class MUCHandlerActivity extends BaseActivity
{
    /**
     * Handle error(s) coming back from our API.
     *
     * @return Return true if the errors were handled by starting another activity.
     */
    public boolean handleDsApiErrors(boolean showErrorDialog, String errorTag, Callback callback, DsApiError... errors)
    {
        if (null != errors && 0 < errors.length)
        {
            if (!ViewUtils.isEmpty(errors))
            {
                // The first error that matches either kind decides the outcome; the errors after
                // it are not examined.
                for (DsApiError dsApiError : errors)
                {
                    if (ErrorMessages.isUsageComplianceError(dsApiError))
                    {
                        // The payload is taken from the error that matched. The
                        // callback travels in the extras so onCallbackResult can run it on return.
                        startActivityForResult(ActivityNavigator.createIntent(this, ActivityNavigator.Destination.MemberUsageCompliance, BundleBuilder.ofString("com.garlevio.android.voicestorm.Data", dsApiError.data.toString())
                                        .putParcelable("com.garlevio.android.voicestorm.Callback", callback).getBundle(), Integer.valueOf(Intent.FLAG_ACTIVITY_CLEAR_TOP)),
                                4735);
                        return true;
                    }
                    else if (ErrorMessages.isUnauthorizedError(dsApiError))
                    {
                        SessionManager2.clearSession(this);
                        // This activity finishes before Main opens with CLEAR_TASK | NEW_TASK,
                        // which starts Main in a fresh task.
                        finish();
                        ActivityNavigator.navigate(this, ActivityNavigator.Destination.Main, null, Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Log.d("Unauthorized", "Reason: " + ErrorMessages.getReason(dsApiError.data));
                        return true;
                    }
                }
                // Reached only when no error caused navigation; the method still returns false
                // after showing the dialog.
                if (showErrorDialog)
                {
                    String message = ErrorMessages.getMessage(this, errorTag, errors);
                    if (!TextUtils.isEmpty(message))
                    {
                        GenericDialogFragment.showSimpleAlert(this, message, false);
                    }
                }
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 4735 is the request code used for the compliance screen above.
        if (requestCode == 4735)
        {
            onCallbackResult(resultCode, data);
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void onCallbackResult(int resultCode, Intent data)
    {
        if (RESULT_OK == resultCode)
        {
            // Only RESULT_OK is acted on. A returned callback runs and no fragment sees the
            // result; otherwise (none, or a call that met the gate without one) HelperFragments
            // are offered it in list order until one returns true.
            if (null != data && null != data.getParcelableExtra("com.garlevio.android.voicestorm.Callback"))
            {
                Callback callback = data.getParcelableExtra("com.garlevio.android.voicestorm.Callback");
                callback.execute(this);
            }
            else
            {
                FragmentManager fm = getSupportFragmentManager();
                List<Fragment> fragments = fm.getFragments();
                for (Fragment fragment : fragments)
                {
                    if (fragment instanceof HelperFragment)
                    {
                        if (((HelperFragment) fragment).handleActivityResult(resultCode, data))
                        {
                            break;
                        }
                    }
                }
            }
        }
    }
}
