/*
 * Hosts AccountsFragment under the accounts title, adding it once on a fresh start, and keeps back
 * from leaving while no session is logged in.
 */
package com.garlevio.android.voicestorm.accounts;

import android.os.Bundle;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

import config.SessionManager2;

public class AccountsActivity extends HelperActivity {

    @Override
    protected int getTitleResId() {
        return R.string.title_activity_accounts;
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back does nothing until a session is logged in.
        if (SessionManager2.get(this).isLoggedIn()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While the delegate is redirecting elsewhere, the fragment is not added.
        if (getActivityDelegate().isRedirecting())
            return;
        // On recreation the fragment manager restores the fragment, so adding it again would
        // duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new AccountsFragment(), AccountsFragment.FRAGMENT_TAG).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves home unhandled here, so the fragment's own onOptionsItemSelected
        // decides it.
        if (item.getItemId() == android.R.id.home)
            return false;
        return super.onOptionsItemSelected(item);
    }
}
