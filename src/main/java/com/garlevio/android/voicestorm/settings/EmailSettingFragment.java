/*
 * Lets the user set, change, verify or delete the account email. onCreateView seeds the email and
 * emailVerified fields from the session user. Any edit clears emailVerified and rebuilds the menu,
 * whose submit item decides between saving a valid address through ProfileTaskFragment and, when
 * the field is empty, deleting the stored one through EmailTaskFragment. Results come back to the
 * @CallbackKeep methods named in createCallback. A successful save shows a dialog whose button
 * opens PIN entry; a six-character PIN is sent to verifyEmail, and on success the providers are
 * refetched before the screen marks the email verified.
 */
package com.garlevio.android.voicestorm.settings;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;

import databinding.EmailSettingBinding;

import support.ApiResponseChecks;
import config.SessionManager2;

public class EmailSettingFragment extends HelperFragment implements GenericDialogFragment.DialogCallback {
    public static final String FRAGMENT_TAG = EmailSettingFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Email as last known on the server: taken from the session user when the view is built,
     * replaced on a successful save or verify refresh, and set to null after a delete. onSendEmail
     * writes it back onto the session user when a save fails.
     */
    private String email;
    /**
     * True only while the shown address is known to be verified. Every text change sets it false,
     * so editing a verified address brings the submit item back.
     */
    private boolean emailVerified;
    private EmailSettingBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for the fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
        // Submit is offered only when the address is not verified and there is either a stored
        // email or typed text. For example, a verified user sees no submit until they type, which
        // clears emailVerified and invalidates the menu.
        if (!emailVerified && (email != null || !TextUtils.isEmpty(binding.emailInput.getText()))) {
            inflater.inflate(R.menu.menu_submit, menu);
        }
        getHelperActivity().refreshMenuTint();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_submit) {
            String newEmail = binding.emailInput.getText().toString();
            if (!TextUtils.isEmpty(newEmail)) {
                // A malformed address only shows an error; the event is not consumed and no
                // request is made.
                if (!Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
                    showError(R.string.enter_valid_email_address);
                    return super.onOptionsItemSelected(item);
                }
                // Clears any earlier error or info before the save starts.
                binding.messageLayout.setVisibility(View.GONE);
                updateEmail(newEmail);
                return true;
            } else if (!TextUtils.isEmpty(email)) {
                EmailTaskFragment.getInstance(getFragmentManager()).deleteEmail(SessionManager2.getInstance().getUser().id, createCallback("onDeleteEmail"));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = EmailSettingBinding.inflate(inflater, container, false);

        // The message area and clear button start hidden; the branch below and the text watcher
        // reveal them as needed.
        binding.messageLayout.setVisibility(View.GONE);
        hideClearButton();

        DsApiUser user = SessionManager2.getInstance().getUser();
        // A stored but unverified email opens the PIN entry directly, with the not-verified error
        // above it.
        if (!user.isEmailVerified && user.email != null) {
            showError(R.string.email_is_not_verified);
            binding.verifyLayout.setVisibility(View.VISIBLE);
            binding.pinView.requestFocus();
        } else {
            binding.verifyLayout.setVisibility(View.GONE);
        }

        emailVerified = user.isEmailVerified;
        email = user.email;
        // The text is set before the watcher is attached at the next step, so seeding the field
        // neither resets emailVerified nor rebuilds the menu.
        binding.emailInput.setText(email);

        binding.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit, including clearing the field, hides the old message, marks the
                // address unverified and forces the submit item to be recomputed.
                if (s.length() != 0) {
                    showClearButton();
                } else {
                    hideClearButton();
                }
                getActivity().invalidateOptionsMenu();

                binding.messageLayout.setVisibility(View.GONE);
                emailVerified = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        binding.emailInput.setOnFocusChangeListener((v, hasFocus) -> onEmailFocusChanged(v, hasFocus));

        // PINView calls this once six characters are in its hidden field.
        binding.pinView.setListener(pin -> verifyPin(pin));
        binding.resendButton.setOnClickListener(v -> resendVerificationEmail(v));

        return binding.getRoot();
    }

    private void onEmailFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (binding.emailInput.getText().length() != 0) {
                showClearButton();
            }
        } else {
            hideClearButton();
        }
    }

    private void verifyPin(String pin) {
        DsApiUser user = SessionManager2.getInstance().getUser();
        EmailTaskFragment.getInstance(getFragmentManager()).verifyEmail(user.id, pin, createCallback("onVerifyEmail"));
    }

    private void resendVerificationEmail(View v) {
        EmailTaskFragment taskFragment = EmailTaskFragment.getInstance(getFragmentManager());
        DsApiUser user = SessionManager2.getInstance().getUser();
        // Resends to the address currently in the field, not to the stored email.
        String email = binding.emailInput.getText().toString();
        taskFragment.sendVerifyEmail(user.id, email, createCallback("onResendEmail"));
    }

    /**
     * Grows the clear button's touch rectangle by 100 pixels on each side and installs it as v's
     * touch delegate, so taps near the small button still reach it.
     */
    private void expandClearButtonHitArea(final View v) {

        // increase hit area of clear button
        Rect hit = new Rect();
        binding.clearButton.getHitRect(hit);
        hit.top -= 100;
        hit.left -= 100;
        hit.bottom += 100;
        hit.right += 100;
        v.setTouchDelegate(new TouchDelegate(hit, binding.clearButton));

    }


    /**
     * The click listener is removed too, so the invisible button cannot clear the text.
     */
    private void hideClearButton() {
        binding.clearButton.setVisibility(View.INVISIBLE);
        binding.clearButton.setOnClickListener(null);
    }

    private void clearEmailText(View view) {
        binding.emailInput.setText("");
    }

    private void showClearButton() {

        binding.clearButton.setVisibility(View.VISIBLE);
        setupClearButtonTouchArea();
        binding.clearButton.setOnClickListener(v -> clearEmailText(v));
    }

    private void setupClearButtonTouchArea() {
        // The hit rectangle is read in a runnable posted to the parent, so it is measured later on
        // the UI thread rather than inside the current focus or text callback.
        View parent = (View) binding.clearButton.getParent();
        parent.post(() -> expandClearButtonHitArea(parent));
    }

    private void updateEmail(String email) {
        // The new address is written into the user returned by the session before saving. If the
        // save fails, onSendEmail puts the previous email back on the session user.
        ProfileTaskFragment taskFragment = ProfileTaskFragment.Companion.getOrCreateFragment(getParentFragmentManager());
        DsApiUser updatedUser = SessionManager2.getInstance().getUser();
        updatedUser.email = email;
        taskFragment.saveUser(updatedUser, true, createCallback("onSendEmail"));
    }

    private void showEmailSentDialog() {
        GenericDialogFragment dialog = GenericDialogFragment.newInstance(null, getString(R.string.verification_sent_title), getString(R.string.verification_sent_summary));
        dialog.setPositiveButtonText(getString(R.string.ok));
        // This fragment is registered as the dialog callback, so pressing OK reaches
        // onDialogButtonPressed and opens PIN entry.
        dialog.setDialogCallback(EmailSettingFragment.this, EmailSettingFragment.this);
        dialog.show(getFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
    }

    /**
     * Shows the message area with only the error branch visible.
     */
    private void showError(int stringId) {
        binding.messageLayout.setVisibility(View.VISIBLE);
        binding.infoLayout.setVisibility(View.GONE);
        binding.errorLayout.setVisibility(View.VISIBLE);
        binding.errorText.setText(stringId);
    }

    /**
     * Shows the message area with only the info branch visible.
     */
    private void showInfo(int stringId) {
        binding.messageLayout.setVisibility(View.VISIBLE);
        binding.infoLayout.setVisibility(View.VISIBLE);
        binding.infoText.setText(stringId);
        binding.errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDialogButtonPressed(Bundle bundle) {
        binding.verifyLayout.setVisibility(View.VISIBLE);
        binding.pinView.requestFocus();
    }

    @CallbackKeep
    private void onSendEmail(DsApiResponse<DsApiUser> response) {
        if (DsApiUtilities.isSuccess(response)) {
            email = response.result.email;
            showEmailSentDialog();
        } else {
            SessionManager2.getInstance().getUser().email = email;
            handleApiErrors(true, null, null, response.error);
        }
    }

    @CallbackKeep
    private void onResendEmail(DsApiResponse<DsApiSuccess> response) {
        if (DsApiUtilities.isSuccess(response)) {
            showEmailSentDialog();
        } else {
            handleApiErrors(true, null, null, response.error);
        }
    }

    @CallbackKeep
    private void onVerifyEmail(DsApiResponse<DsApiSuccess> response) {
        // Success does not update the screen yet; it first refetches providers, and
        // onRefreshVerifyUser finishes the work. Failure keeps PIN entry open and focused for
        // another try.
        if (ApiResponseChecks.isSuccess(response)) {
            ProfileTaskFragment.Companion.getOrCreateFragment(getParentFragmentManager()).fetchProviders(createCallback("onRefreshVerifyUser"));
        } else {
            showError(R.string.invalid_pin);
            binding.verifyLayout.setVisibility(View.VISIBLE);
            binding.pinView.requestFocus();
        }
    }

    @CallbackKeep
    private void onRefreshVerifyUser() {
        email = SessionManager2.getInstance().getUser().email;
        emailVerified = true;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        showInfo(R.string.email_verified);
        binding.verifyLayout.setVisibility(View.GONE);
        binding.emailInput.setSelection(binding.emailInput.length());
    }

    @CallbackKeep
    private void onDeleteEmail(DsApiResponse<DsApiUser> response) {
        // On failure the error is shown and email keeps its value.
        if (ApiResponseChecks.isSuccess(response)) {
            // The screen is updated only after the providers refetch succeeds, in
            // onRefreshDeleteUser.
            ProfileTaskFragment.Companion.getOrCreateFragment(getParentFragmentManager()).fetchProviders(createCallback("onRefreshDeleteUser"));
        } else {
            handleApiErrors(true, null, null, response.error);
        }
    }

    @CallbackKeep
    private void onRefreshDeleteUser() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        showInfo(R.string.email_deleted);
        email = null;
    }

}
