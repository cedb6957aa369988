/*
 * Hosts the broadcast composing flow and puts its first step fragment into frag_container. That
 * happens only on first creation, when the bundle is null; after recreation the fragment manager
 * restores the existing fragment, so nothing is replaced. The fragment receives
 * PostBroadcastParams built from the intent: an optional post id to attach and a wait-until-ready
 * flag that defaults to false.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

import session.SessionManager;
import core.AppConfig;

public class BroadcastComposeActivity extends HelperActivity {

   @Override
   protected int getTitleResId() {
      return R.string.c_broadcast_compose;
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      if (bundle == null) {
         BroadcastComposeHelper.PostBroadcastParams postBroadcastParams = new BroadcastComposeHelper.PostBroadcastParams();
         postBroadcastParams.attachmentPostId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
         postBroadcastParams.waitUntilReady = getIntent().getBooleanExtra(BroadcastComposeHelper.waitUntilReadyKey, false);
         FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
         // The first step depends on the configuration: the organization picker when the hierarchy
         // is enabled and the current user can manage the organization, otherwise the division
         // picker when divisions are enabled, otherwise the recipient picker directly.
         if (AppConfig.getInstance().getSettings().enableOrganizationalHierarchy && SessionManager.getInstance().getCurrentUser().canManageOrganization) {
            beginTransaction.replace(R.id.frag_container, BroadcastSelectOrganizationFragment.newInstance(postBroadcastParams)).commit();
         } else if (AppConfig.getInstance().getSettings().enableDivisions) {
            beginTransaction.replace(R.id.frag_container, BroadcastSelectDivisionFragment.newInstance(postBroadcastParams)).commit();
         } else {
            beginTransaction.replace(R.id.frag_container, BroadcastSelectRecipientFragment.newInstance(postBroadcastParams)).commit();
         }
      }
   }
}
