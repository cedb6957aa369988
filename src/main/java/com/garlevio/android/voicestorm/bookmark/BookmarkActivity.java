package com.garlevio.android.voicestorm.bookmark;

import android.os.Bundle;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

/**
 * Hosts BookmarkFragment, the member's saved posts (ActivityNavigator's Destination.Bookmark).
 */
public class BookmarkActivity extends HelperActivity {
    @Override
    protected int getTitleResId() {
        return R.string.action_bookmarks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the list, so it is added only once.
        if (savedInstanceState == null && !getActivityDelegate().isRedirecting()) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_content, new BookmarkFragment()).commit();
        }
    }
}
