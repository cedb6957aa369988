/*
 * Hosts a category picker screen: on first creation it adds a CategoriesFragment to the content
 * container, handing it the launching intent's extras, and the toolbar's up arrow closes the
 * screen.
 */
package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class CategoriesActivity extends HelperActivity {

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void onCreate(
            @Nullable Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        setNavigationIconRes(R.drawable.baseline_arrow_back_ios_new_24, R.string.ds_back);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a second copy.
        if (null == savedInstanceState) {
            Fragment fragment = new CategoriesFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_fragment, fragment, CategoriesFragment.FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(
            @NonNull MenuItem item
    ) {
        //noinspection SwitchIntDef
        switch (item.getItemId()) {
            // Up navigation just finishes the activity; the caller receives whatever result was
            // set before, if any.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
