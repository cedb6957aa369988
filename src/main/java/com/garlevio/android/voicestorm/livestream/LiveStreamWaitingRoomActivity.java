/*
 * Shows a waiting screen for a post whose live stream has not started, and moves on to
 * LiveStreamActivity once the post reports it is running. onCreate finds the post in ContentCache
 * by the post ID extra, binds it to the layout, fills in or hides the start date, and registers as
 * the post's observer. It also shows a one-off welcome tip when allowed. When onPostLoaded sees
 * the Running state, it schedules the launch one second later on the main looper. openLiveStream
 * then starts the stream screen and finishes this one. onDestroy cancels pending launches,
 * dismisses the dialog and unregisters the observer.
 */
package com.garlevio.android.voicestorm.livestream;

import app.locale.DateFormatter;
import app.locale.LanguageManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;

import config.EncryptedKeys;

import app.api.ContentCache;

import java.util.Date;

import app.databinding.LiveStreamWaitingRoomBinding;

public class LiveStreamWaitingRoomActivity extends HelperActivity implements ContentCache.PostObserver {
	/**
	 * Created on the first delayed launch. onDestroy clears it, so a launch still pending cannot
	 * start the stream after this activity is gone.
	 */
	private Handler handler;

	private void onCloseClicked(View view) {
		finish();
	}

	private void launchStream(DsApiPost post) {
		openLiveStream(post);
	}

	/**
	 * Each call posts its own runnable. Two Running loads inside the 1000 ms window would each
	 * call launchStream.
	 */
	private void launchStreamDelayed(DsApiPost post) {
		if (handler == null) {
			handler = new Handler(getMainLooper());
		}
		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				launchStream(post);
			}
		};
		handler.postDelayed(myRunnable, 1_000);
	}

	/**
	 * EncryptedKeys decides from the tooltip id whether the welcome tip may still be shown.
	 */
	private boolean shouldShowWelcome() {
		boolean mayShow = EncryptedKeys.shouldShowTip(asContext(), "tooltip_id_show_live_stream_welcome_dialog");
		return mayShow;
	}

	private void showWelcomeDialog() {
		AlternativeDialogFragment.AlternativeDialogBuilder dialogBuilder = new AlternativeDialogFragment.AlternativeDialogBuilder()
				.setTitleRes(R.string.live_stream_welcome_dialog_title)
				.setMessageRes(R.string.live_stream_welcome_dialog_body_text)
				.setPositiveButton(android.R.string.ok);
		dialogBuilder.show(getSupportFragmentManager());
	}

	/**
	 * The post ID is passed under the same extra key this activity reads in onCreate.
	 * FLAG_ACTIVITY_FORWARD_RESULT hands any result the caller expects on to LiveStreamActivity.
	 * finish() removes the waiting room from the back stack.
	 */
	private void openLiveStream(DsApiPost post) {
		Intent intent = new Intent(asContext(), LiveStreamActivity.class);
		intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

	@Override
	public void onPostChanged(DsApiPost post) {
	}

	@Override
	public void onPostLoaded(DsApiPost post) {
		// Only the Running state triggers a launch; for any other state the waiting screen stays
		// as it is.
		if (post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running) {
			launchStreamDelayed(post);
		}
	}

	@Override
	public void onResponse(DsApiResponse response, int responseCode, Object notes) {
	}

	@Override
	public void onPostEvent(DsApiPost post, int eventType, Object... values) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With an empty ID or a post missing from the cache, onCreate returns before
		// setContentView. The activity then shows no layout, registers no observer and never
		// launches on its own.
		String postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
		if (TextUtils.isEmpty(postId)) {
			return;
		}
		DsApiPost post = ContentCache.getPost(postId);
		if (post == null) {
			return;
		}
		LiveStreamWaitingRoomBinding binding = DataBindingUtil.setContentView(this, R.layout.live_stream_waiting_room);
		binding.hiddenView.setVisibility(View.GONE);
		binding.setPost(post);
		// With a start date, the full date-time goes into startDate, and the date alone is placed
		// into the "starting on" text using the app locale. Without one, both views are hidden.
		Date startDate = post.eventStartDate;
		if (startDate != null) {
			CharSequence startDatetimeText = DateFormatter.DateFormatter3.formatDateTime(startDate);
			binding.startDate.setText(startDatetimeText);
			CharSequence startMonthText = DateFormatter.DateFormatter3.formatDate(post.eventStartDate);
			binding.startingOn.setText(String.format(LanguageManager.getLocale(), getString(R.string.live_stream_starting_on_s), startMonthText));
		} else {
			binding.startDate.setVisibility(View.GONE);
			binding.startingOn.setVisibility(View.GONE);
		}

		binding.closeButton.setOnClickListener(v -> onCloseClicked(v));
		// Registering here is what makes onPostLoaded fire. If the observable is null, the post's
		// state is never delivered and no automatic launch happens.
		ContentCache.PostObservable postObservable = ContentCache.getPostObservable(postId);
		if (postObservable != null) {
			postObservable.registerObserver(this);
		}

		if (shouldShowWelcome()) {
			showWelcomeDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// A null token removes every pending runnable and message on this handler, including
			// all queued launches.
			handler.removeCallbacksAndMessages(null);
		}
		AlternativeDialogFragment.dismissExisting(getSupportFragmentManager());
		// The post ID is read again from the intent, since it is not kept in a field. The
		// isRegistered check avoids unregistering when onCreate returned early, before
		// registering.
		String postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
		if (!TextUtils.isEmpty(postId)) {
			ContentCache.PostObservable postObservable = ContentCache.getPostObservable(postId);
			if (postObservable != null && postObservable.isRegistered(this)) {
				postObservable.unregisterObserver(this);
			}
		}
	}

	@Override
	public void onSurveyResults(DsApiPost post, DsApiSurveyResults surveyResults) {
	}

	@Override
	public void onViewed() {

	}
}
