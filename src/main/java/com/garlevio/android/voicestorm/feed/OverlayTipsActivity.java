/*
 * Shows the feature tips overlay as its own screen with a transparent theme. It builds a bare
 * FrameLayout carrying the content_fragment id and adds OverlayTipsFragment only when no fragment
 * with that tag exists, so a recreated activity keeps the restored one.
 */
package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class OverlayTipsActivity extends HelperActivity {

    /**
     * Overriding without calling super skips the default back handling, so back does nothing on
     * this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout rootLayout = new FrameLayout(asContext());
        rootLayout.setId(R.id.content_fragment);
        setContentView(rootLayout);
        if (getSupportFragmentManager().findFragmentByTag(OverlayTipsFragment.FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_fragment,
                    new OverlayTipsFragment(), OverlayTipsFragment.FRAGMENT_TAG).commit();
        }
    }

    @Override
    protected int getThemeResource() {
        return R.style.TransparentLaunchTheme;
    }
}
