/*
 * Hosts a screen for inviting people, either by picking device contacts or by sharing an invite
 * link. The activity adds one InviteFragment under a fixed tag. When the app settings enable
 * mobile apps, the fragment fetches a shortened invite link in a background job, shows it and
 * builds a share intent around it; otherwise the link section stays hidden.
 */
package com.garlevio.android.voicestorm.contacts;

import app.locale.ShareIntents;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import app.analytics.EventInviteShare;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;

import core.AppConfig;
import api.CategoryApi;
import config.SessionManager2;

import app.api.ApiRequestTask;
import app.api.DsApiTask;

import app.analytics.AnalyticsDispatcher;

import app.databinding.InviteFragmentBinding;

public class InviteActivity extends HelperActivity {
	@Override
	protected int getTitleResId() {
		return R.string.invite_to_community;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// While the delegate is redirecting, the saved state is cleared and no fragment is added.
		if (getActivityDelegate().isRedirecting()) {
			if (savedInstanceState != null) {
				savedInstanceState.clear();
			}
			return;
		}
		// The tag lookup avoids adding a second fragment when the fragment manager has already
		// restored the first one.
		if (getSupportFragmentManager().findFragmentByTag(InviteFragment.TAG) == null) {
			getSupportFragmentManager().beginTransaction().add(
					R.id.container0, new InviteFragment(), InviteFragment.TAG)
					.commit();
		}
	}

	public static class InviteFragment extends ProgressFragment {
		InviteFragmentBinding binding;
		public static final String TAG = "com.garlevio.android.voicestorm.contacts.InviteActivity$InviteFragment";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			binding = InviteFragmentBinding.inflate(getLayoutInflater());
			// Passes this fragment into the layout's binding variable.
			binding.setFragment(this);
			setContentView(binding.getRoot());
			if(AppConfig.getInstance().getSettings().enableMobileApps){
				loadInviteLink();
			}else{
				binding.inviteLinkLayout.setVisibility(View.GONE);
			}
			return getRootView();
		}

		public void openInviteContacts(){
			ActivityNavigator.navigate(this.getHelperActivity(), ActivityNavigator.Destination.InviteContacts);
		}

		public void shareInviteLink(){
			String communityTypeName = AppConfig.getInstance().getCommunity().translatedName;
			// The message embeds the user's first name, the community name and whatever link text
			// loadInviteLink last put on screen.
			Intent shareIntent = ShareIntents.buildShareIntent(getHelperActivity(), this.getString(R.string.share_invite_title, communityTypeName), this.getString(R.string.share_invite_message, SessionManager2.getInstance().getUser().firstName, communityTypeName, binding.inviteLinkText.getText().toString()), true, true);
			startActivity(shareIntent);
			// The share is logged as an invitation-link event with an empty second argument.
			AnalyticsDispatcher.INSTANCE.dispatchEvent(new EventInviteShare(DsApiEnums.UserActivityReasonEnum.InvitationLink, ""));
		}

		private void loadInviteLink(){
			// The loading text stays up until onRequestComplete posts hideProgress.
			updateState(this.getString(R.string.loading_ellipsis), true);
			VoiceStormApp.instance.getJobManager().addJobInBackground(new ApiRequestTask(this.getContext()) {
				@Override
				public DsApiResponse createRequest() {
					return CategoryApi.getInviteLink(DsApiEnums.InviteLinkTypeEnum.Downloads);
				}

				@Override
				protected void showLinkUrl() {
					binding.inviteLinkLayout.setVisibility(View.VISIBLE);
					// The response result is cast to DsApiShortenUrl, and its short URL becomes
					// the link text used by shareInviteLink.
					DsApiShortenUrl shortenUrl = (DsApiShortenUrl)this.getResponse().result;
					binding.inviteLinkText.setText(shortenUrl.shortUrl);
				}

				@Override
				protected void hideLinkView() {
					binding.inviteLinkLayout.setVisibility(View.GONE);
				}

				private void hideProgress(){
					InviteFragment.this.updateState(null, false);
				}
				@Override
				protected void onRequestComplete(boolean shouldFinish) {
					super.onRequestComplete(shouldFinish);
					// Progress is hidden on the main thread
					DsApiTask.MAIN_HANDLER.post(()-> hideProgress());
				}
			});
		}
	}
}
