/*
 * Shows one NewCommentFragment built from the launching intent's extras, under the comment screen
 * title; the tag check stops a recreated activity from adding a second copy over the restored one.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class CommentActivity extends HelperActivity {
    @Override
    protected int getTitleResId() {
        return R.string.commentActivityTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(NewCommentFragment.FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(
                    R.id.activity_content, NewCommentFragment.newInstance(getIntent().getExtras()),
                    NewCommentFragment.FRAGMENT_TAG
            ).commit();
        }
    }
}
