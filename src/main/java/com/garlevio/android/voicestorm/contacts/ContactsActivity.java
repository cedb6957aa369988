/*
 * Hosts ChooseContactsFragment as the invite-contacts screen. In registration mode the toolbar is
 * hidden, a registration header is inflated into the root, and the fragment goes into the header's
 * inner container; otherwise the fragment goes straight into the activity root. Intent extras
 * become the fragment's arguments.
 */
package com.garlevio.android.voicestorm.contacts;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;

import databinding.RegistrationHeaderBinding;

public class ContactsActivity extends HelperActivity {
    private int contentViewId;

    @Override
    protected int getTitleResId() { return R.string.invite_contacts; }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before building the screen when the delegate is redirecting.
        if (getActivityDelegate().isRedirecting()) return;
        contentViewId = R.id.activityRoot;
        Bundle intentExtras = this.getIntent().getExtras();
        if (intentExtras != null) {
            // The mode flag comes from the launching intent's extras; without extras the default
            // layout is used.
            boolean registrationMode = intentExtras.getBoolean("com.garlevio.android.voicestorm.RegistrationMode", false);
            if (registrationMode) {
                getToolbar().setVisibility(View.GONE);
                ViewGroup contentView = (ViewGroup) findViewById(contentViewId);
                RegistrationHeaderBinding registrationHeaderBinding = RegistrationHeaderBinding.inflate(
                        getLayoutInflater(),
                        contentView,
                        true
                );
                registrationHeaderBinding.setAccentColor(VoiceStormApp.instance.getAccentColor());
                registrationHeaderBinding.setTitle(getTitle().toString());
                // From here on the fragment container is the view inside the inflated header.
                contentViewId = R.id.registration_fragment_inner_content;
            }
        }
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would create a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = new ChooseContactsFragment();
            fragment.setArguments(intentExtras);
            fragmentManager.beginTransaction()
                    .add(contentViewId, fragment, ChooseContactsFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if(item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
