/*
 * Shows the custom page as a bottom sheet. On first creation it builds a full-screen FrameLayout
 * holding a bottom-aligned, wrap-content container, then adds a CustomPageFragment whose arguments
 * mark it as a sheet; that makes the fragment show its sheet header and close on outside touches.
 * onAttachFragment gives every attached CustomPageFragment bottom gravity and wrap-content height.
 * Opening the sheet fades it in, and finishing fades it out.
 */
package com.garlevio.android.voicestorm.custompage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

public class CustomPageSheetActivity extends HelperActivity {
    /**
     * Static, and read from the intent on every creation, so a restored activity has it again.
     */
    private static boolean publicFeed;

    public static boolean isPublicFeed() {
        return publicFeed;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade-out replaces the default exit animation.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected int getThemeResource() {
        return R.style.SheetActivityTheme;
    }

    @Override
    public void onAttachFragment(final Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof CustomPageFragment) {
            CustomPageFragment pageFragment = (CustomPageFragment) fragment;
            pageFragment.setGravity(Gravity.BOTTOM);
            pageFragment.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        // Runs only on first creation; on recreation the fragment manager restores the fragment
        // itself.
        if (savedState == null) {
            overridePendingTransition(android.R.anim.fade_in, 0);
            FrameLayout content = new FrameLayout(asContext());
            setContentView(content);

            content.setForegroundGravity(Gravity.BOTTOM);

            FrameLayout fragmentContainer = new FrameLayout(asContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            fragmentContainer.setLayoutParams(lp);
            // Uses the same holder id as CustomPageActivity, so the add below targets this
            // container.
            fragmentContainer.setId(R.id.fragment_holder);

            content.addView(fragmentContainer, lp);

            Bundle args = new Bundle();
            args.putBoolean("com.garlevio.android.voicestorm.CustomPageSheet", true);

            Fragment f = new CustomPageFragment();
            f.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.submit_prompt_slide_in, R.anim.activity_hold)
                    .add(R.id.fragment_holder, f)
                    .commit();
        }

        Intent intent = getIntent();
        publicFeed = intent.getBooleanExtra("com.garlevio.android.voicestorm.PublicFeed", false);
    }
}
