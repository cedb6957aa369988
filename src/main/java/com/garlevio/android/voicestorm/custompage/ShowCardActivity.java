/*
 * Full-screen host for ShowCardFragment. It slides in on creation and uses a cancel icon as its
 * navigation button. The fragment is added only on first creation, and the navigation button
 * slides the screen out and finishes it.
 */
package com.garlevio.android.voicestorm.custompage;

import android.os.Bundle;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class ShowCardActivity extends HelperActivity {

    @Override
    protected int getTitleResId() {
        return -1;
    }

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);

        overridePendingTransition(R.anim.submit_prompt_slide_in, R.anim.activity_hold);

        setNavigationIconRes(R.drawable.ic_cancel, R.string.content_description_back);

        if (savedState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder,
                    new ShowCardFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            overridePendingTransition(0, R.anim.submit_prompt_slide_out);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
