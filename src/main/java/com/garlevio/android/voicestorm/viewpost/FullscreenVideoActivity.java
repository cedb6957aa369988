/*
 * Plays one video full screen in an ExoPlayerView. onCreate reads the source, MIME type and
 * request headers from the intent extras that buildArguments writes, and it wires the playback,
 * error, caption and fullscreen callbacks. A window-insets listener keeps the bottom controls
 * clear of the navigation bar before playback starts. Media view events go to MediaViewTracker
 * with the post id from the extras. onPause and onResume pause and restart playback around
 * interruptions; on finishing, the activity broadcasts ACTION_DESTROY locally and releases the
 * player.
 */
package com.garlevio.android.voicestorm.viewpost;

import app.locale.ViewUtils;
import app.locale.LanguageManager;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FullscreenBaseActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.android.voicestorm.customviews.VideoPlayerView;
import com.garlevio.android.voicestorm.media.ExoVideoPlayer;
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.google.android.exoplayer2.ui.PlayerControlView;

import config.SessionManager2;

import app.api.BundleBuilder;
import app.api.FullscreenChromeClient;
import app.api.MediaViewTracker;

import com.google.android.exoplayer2.PlaybackException;

import java.io.File;
import java.util.Locale;
import java.util.Map;

public class FullscreenVideoActivity extends FullscreenBaseActivity implements MediaViewTracker.MediaViewListener, FullscreenChromeClient.FullscreenListener, ExoPlayerView.OnPlaybackErrorListener
{

	/**
	 * Local broadcast action sent from onPause while finishing; its BUNDLE_IS_VIDEO_PLAYING extra
	 * tells receivers whether the player was playable at that moment.
	 */
	public static final String ACTION_DESTROY = "INTENT.ACTION_DESTROY." + FullscreenVideoActivity.class.getName();
	private ExoPlayerView playerView;
	private VideoPlayerView.PlaybackListener playerListener;
	private PlayerControlView playbackControlView;
	/**
	 * Set when a non-finishing pause interrupted playable media, so the next onResume restarts
	 * playback and clears the flag.
	 */
	private boolean resumeOnResume;

	/**
	 * Returns insets with only the bottom system window inset replaced; left, top and right are
	 * kept.
	 */
	private WindowInsetsCompat applyBottomInset(WindowInsetsCompat windowInsets, int bottomInset)
	{
		return windowInsets.replaceSystemWindowInsets(new Rect(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(), windowInsets.getSystemWindowInsetRight(),
				bottomInset));
	}

	/**
	 * Uses the VideoUrl key: a non-empty string is parsed, a parcelled value is used as a Uri, and
	 * anything else is logged. A non-empty VideoPath extra then overrides the result with a file
	 * URI.
	 */
	private static Uri getVideoUri(Bundle bundle)
	{
		Uri videoUri = null;

		if (bundle != null)
		{
			Object uri = bundle.get("com.garlevio.android.voicestorm.VideoUrl");
			if (uri instanceof String && !TextUtils.isEmpty((String) uri))
			{
				videoUri = Uri.parse((String) uri);
			}
			else if (uri instanceof Parcelable)
			{
				videoUri = (Uri) uri;
			}
			else if (uri != null)
			{
				Log.e("FullscreenVideoActivity", "getVideoUri: URL argument wrong type: " + uri);
			}

			String videoPath = bundle.getString("com.garlevio.android.voicestorm.VideoPath");
			if (!TextUtils.isEmpty(videoPath))
			{
				videoUri = Uri.fromFile(new File(videoPath));
			}
		}

		return videoUri;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle argBundle = getIntent().getExtras();
		Uri videoUri = getVideoUri(argBundle);
		// A missing URI ends the activity before any layout is set, which leaves playerView null;
		// onPause checks for that while finishing.
		if (videoUri == null)
		{
			Log.d("FullscreenVideoActivity", "onCreate: no videoUri");
			finish();
			return;
		}
		String mimeType = argBundle.getString("com.garlevio.android.voicestorm.VideoMime");
		// Unchecked cast; the extra is the serializable map that buildArguments writes, and it may
		// be absent.
		Map<String, String> headers = (Map<String, String>) argBundle.getSerializable("com.garlevio.android.voicestorm.VideoCookies");

		Log.d("FullscreenVideoActivity", "onCreate: mimeType: " + mimeType + ", videoUri: " + videoUri);
		// Defaults to true, so the fullscreen control stays enabled unless the caller passes
		// false.
		boolean enableFullscreenExit = argBundle.getBoolean("BUNDLE_ENABLE_FULLSCREEN_EXIT", true);

		setHideDelay(0);
		setContentView(R.layout.video_fullscreen);

		playerView = findViewById(R.id.playerView);
		playerView.setFullscreenListener(this);
		playerView.setOnPlaybackErrorListener(this);

		// Tracker subclass that closes the activity once its own end-of-media handling has run.
		playerListener = new MediaViewTracker(this)
		{
			@Override
			public void onEnded()
			{
				super.onEnded();
				FullscreenVideoActivity.this.finish();
			}
		};
		playerView.addListener(playerListener);

		// Make sure we don't cover the video with soft keys
		playbackControlView = playerView.getPlaybackControlView();
		// Starts from zero padding; the insets listener below sets the real value when insets
		// arrive.
		setControlsBottomPadding(0);
		playbackControlView.addVisibilityListener(this::onControlsVisibilityChanged);
		// Example: with a 48 px navigation bar and no gap between the bottoms of the two views,
		// bottomInset is 48. The controls then get 48 px of bottom padding and the bar turns
		// transparent. If the layout already leaves 60 px, bottomInset is max(0, 48 - 60) = 0 and
		// the bar gets the translucent black colour.
		ViewCompat.setOnApplyWindowInsetsListener(playerView.getExoPlayerView(), new OnApplyWindowInsetsListener()
		{
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets)
			{
				// Distance between the player controls and the exo player view
				int bottom = playerView.getBottom() - playerView.getExoPlayerView().getBottom();
				// Part of the system bottom inset that the layout does not already leave free
				int bottomInset = Math.max(0, windowInsets.getSystemWindowInsetBottom() - bottom);
				WindowInsetsCompat insets1 = applyBottomInset(windowInsets, bottomInset);
				if (bottomInset > 0)
				{
					getWindow().setNavigationBarColor(Color.TRANSPARENT);
				}
				else
				{
					getWindow().setNavigationBarColor(0xCC000000);
				}
				// Apply the bottom inset to keep the seek bar clear of the navigation bar
				setControlsBottomPadding(bottomInset);

				// The controls' padding now handles the bottom inset
				return applyBottomInset(insets1, 0);
			}
		});

		// The signed-in user's primary language, when set, becomes the player's preferred
		// language.
		DsApiUser user = SessionManager2.getInstance().getUser();
		if (user != null)
		{
			String lang = user.primaryLanguage;
			if (!TextUtils.isEmpty(lang))
			{
				playerView.setPreferredLanguage(lang);
			}
		}

		playerView.setCaptionsChangeListener(this::showTextTrackDialog);
		playerView.setFullscreenEnabled(enableFullscreenExit);
		playerView.setVideoSource(videoUri, mimeType, headers);
		playerView.resumePlayback();
		playerView.setFullscreenController(true);
	}

	/**
	 * Changes only the bottom padding of the control view's first child, cast to LinearLayout. It
	 * does nothing before the control view is found or when that view has no child.
	 */
	private void setControlsBottomPadding(int newBottomPad)
	{
		if (playbackControlView != null)
		{
			LinearLayout controlView = (LinearLayout) playbackControlView.getChildAt(0);
			if (controlView != null)
			{
				controlView.setPadding(controlView.getPaddingLeft(), controlView.getPaddingTop(), controlView.getPaddingRight(), newBottomPad);
			}
		}
	}

	/**
	 * After a configuration change, the padding and the bar colour go back to the defaults used
	 * before any insets were applied.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		setControlsBottomPadding(0);
		getWindow().setNavigationBarColor(0xCC000000);
	}

	/**
	 * Keeps the system bars in step with the player controls: visible controls show them and
	 * hidden controls hide them.
	 */
	private void onControlsVisibilityChanged(int i)
	{
		if (i == View.VISIBLE)
		{
			showSystemUi();
		}
		else
		{
			hideSystemUi();
		}
	}

	/**
	 * Builds the extras that onCreate reads; the post's cookies become a serializable map, which
	 * onCreate passes to the player as request headers.
	 */
	public static Bundle buildArguments(DsApiPostMedia postMedia)
	{
		return BundleBuilder.of().putString("com.garlevio.android.voicestorm.VideoUrl", postMedia.url).putString("com.garlevio.android.voicestorm.VideoMime", postMedia.mimeType)
				.putSerializable("com.garlevio.android.voicestorm.VideoCookies", ViewUtils.toSerializableMap(postMedia.cookies)).getBundle();
	}

	/**
	 * Falls back to the device default locale when the language manager has none.
	 */
	public void showTextTrackDialog(ExoVideoPlayer player)
	{
		Locale currentLanguage = LanguageManager.getLocale();
		if (currentLanguage == null)
		{
			currentLanguage = Locale.getDefault();
		}

		SelectTextTrackDialog.show(getSupportFragmentManager(), player, currentLanguage);
	}

	/**
	 * Invoked by name through createActivityCallback from the error dialog; the button closes the
	 * activity.
	 */
	@CallbackKeep
	private void onPlaybackErrorAlert(int whichButton)
	{
		finish();
	}

	@Override
	public void onPlaybackError(PlaybackException error)
	{
		new AlternativeDialogFragment.AlternativeDialogBuilder()
				.setMessageRes(R.string.video_error)
				.setPositiveButton(R.string.ok)
				.setCallback(createActivityCallback("onPlaybackErrorAlert"))
				.show(getSupportFragmentManager());
	}

	/**
	 * Reports an event only when the extras carry a post id. An ActivityId of zero or less,
	 * including the default when it is absent, is sent as null.
	 */
	@Override
	public void onMediaViewEvent(MediaViewTracker source, DsApiEnums.MediaViewEventTypeEnum type)
	{
		Bundle argBundle = getIntent().getExtras();
		if (argBundle != null)
		{
			String postId = argBundle.getString("com.garlevio.android.voicestorm.PostId");

			if (!TextUtils.isEmpty(postId))
			{
				DsApiEnums.UserActivityReasonEnum reason = (DsApiEnums.UserActivityReasonEnum) HelperFragment.getEnumFromBundle(DsApiEnums.UserActivityReasonEnum.class, argBundle, "com.garlevio.android.voicestorm.Reason");
				long activityId = argBundle.getLong("com.garlevio.android.voicestorm.ActivityId", 0);
				String activityIdString = activityId > 0 ? String.valueOf(activityId) : null;
				MediaViewTracker.postMediaViewed(type, postId, reason, activityIdString);
			}
		}
	}

	@Override
	public boolean shouldShowCustomView(View view)
	{
		return false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The broadcast goes out before the player is released, so the playable state it reports
		// is still current.
		if (isFinishing())
		{
			LocalBroadcastManager.getInstance(asContext()).sendBroadcast(
					new Intent(ACTION_DESTROY).putExtra("BUNDLE_IS_VIDEO_PLAYING", playerView != null && playerView.isPlayable()));
			if (playerView != null)
			{
				playerView.releasePlayer();
				if (playerListener != null)
				{
					playerView.removeListener(playerListener);
				}
			}
		}
		else
		{
			// This branch runs only when the activity is not finishing, so onCreate got past its
			// early exit and playerView is set.
			if (playerView.isPlayable())
			{
				resumeOnResume = true;
				playerView.pausePlayback();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (resumeOnResume)
		{
			playerView.resumePlayback();
			resumeOnResume = false;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onExitFullScreen(View videoView)
	{
		finish();
	}
}
