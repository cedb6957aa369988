/*
 * Hosts the email settings screen. After the base onCreate it stops if the activity delegate
 * reports a redirect; otherwise it adds EmailSettingFragment into the container on first creation,
 * passing along the launching intent's extras. The home button finishes the activity with
 * RESULT_OK.
 */
package com.garlevio.android.voicestorm.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class EmailSettingActivity extends HelperActivity {

    @Override
    protected int getTitleResId() {
        return R.string.title_email_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivityDelegate().isRedirecting()) {
            return;
        }

        // A restored activity gets its fragment back from the fragment manager, so adding another
        // here would stack a duplicate under the same tag.
        if (savedInstanceState == null) {
            Fragment fragment = new EmailSettingFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.activity_container, fragment, EmailSettingFragment.FRAGMENT_TAG).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
