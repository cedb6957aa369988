/*
 * Shows a WebFragment for the URL passed in the intent, inside R.id.flContainer, with the title
 * taken from another extra. The toolbar home button acts as back.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.R;

public class WebActivity extends HelperActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setTitle( getIntent().getStringExtra( "com.garlevio.android.voicestorm.WebActivityTitle"));
        // After recreation the fragment manager restores the tagged WebFragment, so a new one is
        // added only on the first creation.
        if( getSupportFragmentManager().findFragmentByTag( "WebFragment") == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace( R.id.flContainer, WebFragment.newInstance( getIntent().getStringExtra( "com.garlevio.android.voicestorm.PostUrl"), null), "WebFragment")
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if( item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected( item);
    }
}
