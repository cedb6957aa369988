/*
 * Shows one broadcast notification as a dialog over an empty activity and keeps showing later ones
 * until none are left. Before showing, it reads the cached notification preferences, fetching them
 * when stale, and finishes at once if the urgent-broadcast mobile preference is turned off. The
 * notification itself comes from ContentCache or, when missing, is fetched through
 * NotificationTaskFragment; the reply arrives in onResponse, and later cache updates in
 * onNotification. Ids arriving by onNewIntent wait in a static queue that showNextPending drains
 * whenever the dialog is dismissed. While isActive is true, pausing schedules a check that brings
 * the popup back to the front if another helper activity has covered it.
 */
package com.garlevio.android.voicestorm.broadcast;

import app.locale.ErrorMessages;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityCallback;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.customviews.MessageDialogBuilder;
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsPrioritySummary;

import config.SessionManager2;
import api.CategoryApi;

import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.DsApiTask;
import app.api.SpannableBuilder;

import databinding.BroadcastPopupBinding;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

public class BroadcastPopupActivity extends HelperActivity implements
		ContentCache.UserNotificationObserver,
		View.OnClickListener, DialogInterface.OnDismissListener
{
	/**
	 * Cleared wherever the popup is meant to go away (finish, button tap, fatal error), so onPause
	 * stops relaunching it.
	 */
	boolean isActive;
	/**
	 * Static, so it is shared by every instance; it is null rather than empty whenever no ids are
	 * waiting.
	 */
	private static Queue<Long> pendingNotificationIds;
	private AlertDialog dialog;
	public final static String unsupportedBroadcastAction = BroadcastPopupActivity.class.getName() + "unsupported_broadcast";
	Long notificationId;
	BroadcastPopupBinding binding4;
	DsApiUserNotification notification;
	SpannableBuilder textBuilder;

	private final static String TAG = "com.garlevio.android.voicestorm.broadcast.BroadcastPopupActivity";


	@Override
	protected int getTitleResId() {
		return R.string.broadcast_title;
	}

	static String getTag() { return TAG; }

	/**
	 * Reached by name through createActivityCallback("fetchNotification"), so the name must stay
	 * in step with that string.
	 */
	@CallbackKeep
	private void fetchNotification()
	{
		setLoading(true);
		// The number is the whatForId that onResponse checks to recognise the reply to this fetch.
		NotificationTaskFragment.fetchUserNotification(this, notificationId, 2343454);
	}


	@CallbackKeep
	private void onPreferencesFetched(NotificationTaskFragment.PreferenceSplit preferenceSplit) {
		if (DsApiUtilities.isSuccess(preferenceSplit.response)) {
			ContentCache.setNotificationTask(preferenceSplit);
			showNotification();
		} else {
			// On error, the callback built for "fetchPreferences" is handed to the shared error
			// handling.
			handleDsApiErrors(true, null, createActivityCallback("fetchPreferences"), preferenceSplit.response.error);
		}
	}

	private void showNotification()
	{
		if (ContentCache.isTaskStale())
		{
			// The preferences must be current before anything is shown; this returns and comes
			// back through onPreferencesFetched, which calls showNotification again.
			fetchPreferences();
			return;
		}
		else
		{
			NotificationTaskFragment.PreferenceSplit preferenceSplit = ContentCache.getNotificationTaskState();
			for (DsApiUserNotificationPreference preference : (List<DsApiUserNotificationPreference>) preferenceSplit.mobilePreferences)
			{
				// Only the UrgentBroadcastMobile entry matters: enabled goes on to show, disabled
				// finishes without showing, and if no such entry exists the loop ends and the
				// notification is shown.
				if (!preference.id.equals("UrgentBroadcastMobile")) { continue; }
				if (preference.enabled)
				{
					break;
				}
				finish();
				return;
			}
		}

		notification = ContentCache.getNotification(notificationId);
		if (notification == null)
		{
			// notification has not been fetched yet.
			if (notificationId >= 0)
			{
				fetchNotification();
			}
			else
			{
				Log.e(TAG, "onCreate: no notificationId: " + getIntent().getExtras());
				showNextPending();
			}
			return;
		}

		// When a queued notification follows, the same view is still inside the previous dialog; a
		// View can have only one parent, so it is detached before setView reuses it.
		if (binding4.getRoot().getParent() instanceof ViewGroup)
		{
			((ViewGroup)(binding4.getRoot().getParent())).removeAllViews();
		}
		setLoading(false);
		// The builder is reused across notifications, so it is cleared before each headline.
		textBuilder.reset();
		Drawable priorityDrawable = ViewUtils.getPriorityDrawable(asContext(),
				notification.getPriority());

		if (priorityDrawable != null)
		{
			Rect bounds = new Rect();
			// Measures the headline's first character, which requires a non-empty headline.
			binding4.headlineText.getPaint().getTextBounds(notification.broadcast.headline,
					0, 1, bounds);
			// Scales the priority icon to the text height, keeping its proportions: text 30px high
			// and an icon of 60x60 gives scale 0.5 and bounds of 30x30.
			float scale = (float) bounds.height() / priorityDrawable.getIntrinsicHeight();
			priorityDrawable.setBounds(0, 0,
					(int) (priorityDrawable.getIntrinsicWidth() * scale),
					bounds.height());

			textBuilder.appendSpan(new ImageSpan(priorityDrawable, ImageSpan.ALIGN_BASELINE),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
					.appendText(" ")
					.appendLine()
			;
			textBuilder.appendText(" ");
		}

		textBuilder.appendText(ViewUtils.formatHeadline(
				notification.broadcast.headline));

		binding4.headlineText.setText(textBuilder.build());
		ViewUtils2.setOptionalText(binding4.messageText,
				notification.broadcast.customMessage);
		binding4.notificationView.setOnClickListener(this);
		binding4.notificationView.setText(getString(isReadConfirmationPending() ? R.string.broadcast_acknowledge : R.string.broadcast_close));
		dialog = new MessageDialogBuilder(asContext())
				.setView(binding4.getRoot())
				.setCancelable(!isReadConfirmationPending())
				.setOnDismissListener(this)
				.show()
		;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A redirecting delegate ends setup here, so the binding, the builder and the observer
		// registration are skipped.
		if (getActivityDelegate().isRedirecting()) { isActive = false; return; }

		setContentView(new FrameLayout(asContext()));
		binding4 = DataBindingUtil.inflate(getLayoutInflater(),
				R.layout.activity_broadcast_popup, null, false);
		notificationId = getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1L);
		textBuilder = new SpannableBuilder();

		isActive = true;
		// Registered before the first load so cache updates for this id are not missed; onDestroy
		// unregisters it.
		ContentCache.registerNotificationObserver(this);
		loadNotification(getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1L));
	}

	private void loadNotification(long notificationId)
	{
		this.notificationId = notificationId;
		showNotification();
	}


	@Override
	protected void onDestroy()
	{
		Log.i(TAG, "onDestroy " + String.valueOf(isActive));
		ContentCache.unregisterNotificationObserver(this);
		super.onDestroy();
	}

	/**
	 * Waits one second after a pause, then finds the last BroadcastPopupActivity in the helper
	 * list; with [Main, Popup, Other] its index 1 is not the last index 2, so it is finished and
	 * restarted with its own intent to come back on top.
	 */
	private void relaunchIfNotTop() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				List<AppCompatActivity> helperActivities = HelperActivity.getActivities();
				AppCompatActivity thisActivity = null;
				int index = -1;
				for (int i = 0; i < helperActivities.size(); i++) {
					if (helperActivities.get(i).getClass().equals(BroadcastPopupActivity.class)) {
						thisActivity = helperActivities.get(i);
						index = i;
					}
				}
				if (index != helperActivities.size() - 1 // not the last activity
						&& thisActivity != null)         // not finished
				{
					thisActivity.finish();
					thisActivity.startActivity(thisActivity.getIntent());
				}
			}
		}, 1000);
	}

	@Override
	public void onNotification(DsApiUserNotification userNotification, int reason, Bundle payload) {
		// Every registered observer hears every notification, so updates for other ids are
		// ignored.
		if (!ContentCache.getNotificationId(userNotification).equals(notificationId)) {
			// this is for a different notification
			return;
		}
		setLoading(false);
		switch (reason) {
			// Reason 0 moves on at once; reason 1 moves on only when no read confirmation was
			// requested; 4 and 5 are ignored; any other reason redraws the current notification.
			case 0:
				showNextPending();
				break;
			case 1:
				// Only go away if we don't need a read confirmation
				if (!userNotification.readConfirmationRequested) {
					showNextPending();
				}
				break;
			case 4:
			case 5:
				break;
			default:
				loadNotification(notificationId);
				break;
		}
	}

	@Override
	public void onResponse(DsApiResponse dsApiResponse, int whatForId, Object data) {
		setLoading(false);
		// After a fatal error the popup no longer relaunches itself from onPause.
		if (ErrorMessages.isFatalError(dsApiResponse.error)) {
			isActive = false;
		}
		if (whatForId == 2343454) {
			// An unsupported broadcast is removed from the cached summary bucket of the same
			// priority, and the store and toast happen only when its id was actually in that
			// bucket; the activity finishes either way.
			if (unsupportedBroadcastAction.equals(dsApiResponse.error.code)) {
				// Drop the unsupported broadcast from the cached summary
				ContentCache.NotificationSummaryHolder summaryHolder = ContentCache.getNotificationSummaryHolder();
				for (DsApiUserNotificationsPrioritySummary prioritySummary : summaryHolder.summary.notifications) {
					if (prioritySummary.getPriority().equals(((DsApiUserNotification) dsApiResponse.result).getPriority())
							&& prioritySummary.ids.remove(notificationId)) {
						ContentCache.storeSummary(summaryHolder);
						ViewUtils2.showToast(getApplicationContext(), getString(R.string.broadcast_not_supported));
					}
				}
				finish();
			} else if (!handleDsApiErrors(false, null, createActivityCallback("fetchNotification"), dsApiResponse.error)) {
				ViewUtils2.showToast(this, ErrorMessages.getMessage(getApplicationContext(), null, dsApiResponse.error));
				finish();
			}
		}
	}

	private void setLoading(boolean val) {
		binding4.loadingView.setVisibility(val ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onListLoaded(List notifications, DsApiCursors cursors, int type) {
		// Nothing to do - not used - loading them one at a time
	}

	@Override
	public void onSummary(ContentCache.NotificationSummaryHolder summaryHolder, int type) {
		// Nothing to do - we don't need this info
	}

	@Override
	public void finish() {
		Log.i(TAG, "onFinish");
		// Dismisses the dialog before finishing so it is not left attached to a finished activity.
		if (dialog != null) { dialog.dismiss(); dialog = null; }
		isActive = false;
		super.finish();
	}


	@Override
	public void onBackPressed()
	{
		// Same test as isReadConfirmationPending, with a null check so back works before a
		// notification is loaded.
		if (notification != null && notification.readConfirmationRequested && notification.readConfirmationDate == null)
		{
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.notification_view) {
			// Dismissing also runs onDismiss, which loads the next pending id or finishes;
			// isActive is cleared so leaving for the detail screen doesn't trigger the relaunch
			// check.
			if (dialog != null) { dialog.dismiss(); dialog = null; }
			isActive = false;
			// Newsletter broadcasts open the newsletter viewer with reason Notification; all
			// others open the broadcast detail with reason Broadcast; both pass the first of the
			// notification's ids.
			if (notification.broadcast.newsletter != null) {
				ActivityNavigator.navigate(asContext(), ActivityNavigator.Destination.ViewNewsletter, BundleBuilder.create()
						.putLongValue("com.garlevio.android.voicestorm.NotificationId", notification.notificationIds.get(0))
						.putLong("com.garlevio.android.voicestorm.BroadcastId", notification.broadcast.broadcastId)
						.putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification)
						.putLong("com.garlevio.android.voicestorm.ActivityId", notification.broadcast.broadcastId)
						.putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString())
						.putString("BUNDLE_NEWSLETTER_ID", notification.broadcast.newsletter.newsletterId)
						.getBundle());
			} else {
				ActivityNavigator.navigate(asContext(), ActivityNavigator.Destination.ViewBroadcastDetail, BundleBuilder.create()
								.putLongValue("com.garlevio.android.voicestorm.NotificationId", notification.notificationIds.get(0))
								.putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Broadcast)
								.putLong("com.garlevio.android.voicestorm.ActivityId", notification.broadcast.broadcastId)
								.putLong("com.garlevio.android.voicestorm.BroadcastId", notification.broadcast.broadcastId)
								.getBundle());
			}
		}
	}


	private void showNextPending() {
		// With nothing waiting the popup closes; otherwise the oldest id is shown, and a queue of
		// [7] becomes null once 7 is taken.
		if (pendingNotificationIds == null || pendingNotificationIds.size() < 1) {
			finish();
		} else {
			Long pendingNotificationId = pendingNotificationIds.remove();
			loadNotification(pendingNotificationId);
			if (pendingNotificationIds.size() < 1) {
				pendingNotificationIds = null;
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog = null;
		showNextPending();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Long notificationId = intent.getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1L);
		// Only valid ids other than the one on screen are queued, and each at most once; the
		// current notification stays up until it is dismissed.
		if (notificationId >= 0 && !notificationId.equals(this.notificationId)) {
			if (pendingNotificationIds == null) {
				pendingNotificationIds = new ArrayDeque<Long>(2);
			}
			if (!pendingNotificationIds.contains(notificationId)) {
				pendingNotificationIds.add(notificationId);
			}
		}
	}

	@Override
	protected int getThemeResource()
	{
		return R.style.SheetActivityTheme;
	}

    @Override
    protected void onPause()
	{
        super.onPause();
        if (isActive)
		{
        	relaunchIfNotTop();
        }
    }

	private void fetchPreferences () {
		final ActivityCallback preferencesCallback = new ActivityCallback("onPreferencesFetched");
		// Runs the preferences request on the job manager and wraps the parsed split in a new
		// response, so the raw server response reaches onPreferencesFetched inside the
		// PreferenceSplit.
		VoiceStormApp.instance.getJobManager().addJobInBackground(new DsApiTask()
		{
			@Override
			public DsApiResponse call()
			{
				DsApiResponse preferencesResponse = CategoryApi.getUserNotificationPreferences(SessionManager2.getInstance().getUserId());
				DsApiUtilities.logResponse(BroadcastPopupActivity.getTag(), "getUserNotificationsPreferences", preferencesResponse);

				return new DsApiResponse<>(
						NotificationTaskFragment.parsePreferences(preferencesResponse));
			}

			@Override
			protected void onSuccess()
			{
				if (preferencesCallback != null) {
					preferencesCallback.execute(BroadcastPopupActivity.this, getResponse().result);
				}
			}

			@Override
			protected void onFailure()
			{
				if (preferencesCallback != null) {
					// Failure delivers the same way as success; onPreferencesFetched tells them
					// apart by the response inside the split.
					preferencesCallback.execute(BroadcastPopupActivity.this, getResponse().result);
				}
			}
		});
	}

	/**
	 * Expects notification to be loaded; callers reach it only after showNotification has set it.
	 */
	public boolean isReadConfirmationPending()
	{
		return (notification.readConfirmationRequested && notification.readConfirmationDate == null);
	}

}
