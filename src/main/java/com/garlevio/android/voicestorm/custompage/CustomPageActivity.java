/*
 * Shows a custom page full screen. The title and the public-feed flag come from the launching
 * intent, and the flag is kept where isPublicFeed can read it. The fragment is looked up by its
 * tag before one is added, so a recreated activity keeps the restored fragment instead of stacking
 * a second one. The home button goes to the home destination only when isTopActivity reports true
 * for this class; otherwise the base class handles it.
 */
package com.garlevio.android.voicestorm.custompage;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class CustomPageActivity extends HelperActivity {
    /**
     * Static, so it is shared by all instances and overwritten by the most recently created one;
     * it is false when the intent lacks the extra.
     */
    private static boolean publicFeed;

    public static boolean isPublicFeed() {
        return publicFeed;
    }

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);

        Intent intent = getIntent();
        String title = intent.getStringExtra("com.garlevio.android.voicestorm.CustomPageName");
        setTitle(title);
        publicFeed = intent.getBooleanExtra("com.garlevio.android.voicestorm.PublicFeed", false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(CustomPageFragment.TAG);
        if (fragment == null) {
            fragmentManager.beginTransaction().add(R.id.fragment_holder,
                    new CustomPageFragment(), CustomPageFragment.TAG).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (isTopActivity(this.getClass())) {
                ActivityNavigator.navigate(this, ActivityNavigator.Destination.Home, null);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
