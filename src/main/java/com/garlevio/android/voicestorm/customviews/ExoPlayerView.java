/*
 * A video view that places a full-size PlayerView inside itself, gets a player from ExoVideoPlayer
 * for a given source, and turns player callbacks into VideoPlayerView's started, paused, hook and
 * complete events. The constructors build the PlayerView and look up its caption and fullscreen
 * buttons. setVideoSource must run before any call that uses mediaPlayer without a null check.
 * Button clicks go to the captions listener or the fullscreen listener, and a playback error goes
 * to the error listener before the player is released. playbackStarted records whether the start
 * event has fired, so that later ready-and-playing changes raise hooks and pauses instead.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.media.ExoVideoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import app.api.FullscreenChromeClient;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Tracks;

import java.util.Map;

public class ExoPlayerView extends VideoPlayerView implements View.OnClickListener, Player.Listener {
    /**
     * Names indexed by player state value, 1 to 4.
     */
    private static final String[] playbackStateNames = {"", "STATE_IDLE", "STATE_BUFFERING", "STATE_READY", "STATE_ENDED"};
    private CaptionsChangeListener captionsChangeListener;
    private ImageButton captionsOffButton;
    private ImageButton captionsOnButton;
    private boolean captionsEnabled = true;
    private boolean fullscreenEnabled = true;
    /**
     * Set on the first ready-and-playing callback, cleared when playback ends.
     */
    private boolean playbackStarted;
    private ImageButton fullscreenEnterButton;
    private ImageButton fullscreenExitButton;
    private ExoVideoPlayer mediaPlayer;
    private ImageButton pauseButton;
    private ImageButton playButton;
    private PlayerView playerView;
    private String preferredLanguage;
    private FullscreenChromeClient.FullscreenListener fullscreenListener;
    private OnPlaybackErrorListener onPlaybackErrorListener;

    public interface CaptionsChangeListener {
        void onCaptionsChange(ExoVideoPlayer exoVideoPlayer);
    }

    public interface OnPlaybackErrorListener {
        void onPlaybackError(PlaybackException error);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int value) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {
    }

    @Override
    public void onIsLoadingChanged(boolean active) {
    }

    @Override
    public void onMediaItemTransition(MediaItem entry, int value) {
    }

    @Override
    public void onRepeatModeChanged(int value) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters params) {
    }

    /**
     * Looks only at direct children and returns the first control view, or null when there is
     * none.
     */
    private static PlayerControlView findPlayerControlView(PlayerView playerView) {
        for (int i = 0; i < playerView.getChildCount(); i++) {
            View childAt = playerView.getChildAt(i);
            if (childAt instanceof PlayerControlView) {
                return (PlayerControlView) childAt;
            }
        }
        return null;
    }

    public ExoPlayerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initState();
    }

    public ExoPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initState();
    }

    public ExoPlayerView(Context context) {
        super(context);
        initState();
    }

    private void initControlButtons() {
        PlayerControlView findPlayerControlView = findPlayerControlView(this.playerView);
        if (findPlayerControlView != null) {
            // If a control view exists, all six IDs must be in its layout. Otherwise the
            // setVisibility calls below throw.
            this.playButton = (ImageButton) findPlayerControlView.findViewById(R.id.exo_play);
            this.pauseButton = (ImageButton) findPlayerControlView.findViewById(R.id.exo_pause);
            this.fullscreenEnterButton = (ImageButton) findPlayerControlView.findViewById(R.id.exo_fullscreen_enter);
            this.fullscreenExitButton = (ImageButton) findPlayerControlView.findViewById(R.id.exo_fullscreen_exit);
            this.captionsOnButton = (ImageButton) findPlayerControlView.findViewById(R.id.exo_captions_on);
            this.captionsOffButton = (ImageButton) findPlayerControlView.findViewById(R.id.exo_captions_off);
            // Initially only the fullscreen-enter and captions-off buttons can show.
            this.fullscreenExitButton.setVisibility(View.GONE);
            this.captionsOnButton.setVisibility(View.GONE);
            this.fullscreenEnterButton.setOnClickListener(this);
            this.fullscreenExitButton.setOnClickListener(this);
            this.captionsOnButton.setOnClickListener(this);
            this.captionsOffButton.setOnClickListener(this);
        }
    }

    private void notifyCaptionsChange() {
        CaptionsChangeListener captionsChangeListener = this.captionsChangeListener;
        if (captionsChangeListener != null) {
            captionsChangeListener.onCaptionsChange(this.mediaPlayer);
        }
    }

    private void updateCaptionsState() {
        // Caption buttons show only when captions are allowed here and the player has a text
        // renderer enabled. Otherwise both are hidden.
        if (this.captionsEnabled && this.mediaPlayer.isTextRendererEnabled()) {
            setCaptionsController(this.mediaPlayer.isTextTrackDisabled());
        } else {
            hideCaptionsControls();
        }
    }

    private void initState() {
        PlayerView playerView = new PlayerView(getContext());
        this.playerView = playerView;
        // -1 is MATCH_PARENT and 17 is Gravity.CENTER. Resize mode 0 fits the video inside the
        // view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        addView(playerView, layoutParams);
        this.playerView.setResizeMode(0);
        initControlButtons();
    }

    private void setCaptionsController(boolean captionsOn) {
        Log.d("ExoPlayerView", "setCaptionsController: captionsOn: " + captionsOn);
        // 8 is GONE and 0 is VISIBLE. captionsOn = true shows the off button and hides the on
        // button.
        this.captionsOnButton.setVisibility(captionsOn ? 8 : 0);
        this.captionsOffButton.setVisibility(captionsOn ? 0 : 8);
    }

    /**
     * Without a fullscreen listener, the request is only logged.
     */
    private void setFullscreenMode(boolean enter) {
        FullscreenChromeClient.FullscreenListener fullscreenListener = this.fullscreenListener;
        if (fullscreenListener != null) {
            if (enter) {
                fullscreenListener.shouldShowCustomView(this);
            } else {
                // The controls are shown again before the listener leaves fullscreen.
                this.playerView.showController();
                this.fullscreenListener.onExitFullScreen(this);
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("changeFullscreenMode: ");
            sb.append(enter ? "enter" : "exit");
            sb.append(", no fullscreen listener");
            Log.e("ExoPlayerView", sb.toString());
        }
    }

    public void attachVideoSurface() {
        // The cast assumes PlayerView's video surface is a SurfaceView.
        this.mediaPlayer.setVideoSurfaceView((SurfaceView) this.playerView.getVideoSurfaceView());
    }

    /**
     * Requires the control view to have been found, since playButton is otherwise null.
     */
    public void clickPlayButton() {
        this.playButton.performClick();
        attachVideoSurface();
    }

    @Override
    public long getDuration() {
        return this.mediaPlayer.getDuration();
    }

    public PlayerView getExoPlayerView() {
        return this.playerView;
    }

    public OnPlaybackErrorListener getOnPlaybackErrorListener() {
        return this.onPlaybackErrorListener;
    }

    public PlayerControlView getPlaybackControlView() {
        return findPlayerControlView(this.playerView);
    }

    @Override
    public long getPosition() {
        return this.mediaPlayer.getCurrentPosition();
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // The listener is told first; after that the player is detached from this view.
        Log.e("ExoPlayerView", "onPlayerError: exception: " + error, error);
        if (this.onPlaybackErrorListener != null) {
            this.onPlaybackErrorListener.onPlaybackError(error);
        }
        releasePlayer();
    }

    public void hideCaptionsControls() {
        this.captionsOnButton.setVisibility(View.GONE);
        this.captionsOffButton.setVisibility(View.GONE);
    }

    public void hideFullscreenControls() {
        this.fullscreenEnterButton.setVisibility(View.GONE);
        this.fullscreenExitButton.setVisibility(View.GONE);
    }

    @Override
    protected void onPlaybackHook() {
        super.onPlaybackHook();
        // The surface is attached only when the player reports this view as the top of its stack.
        if (this.mediaPlayer.isTopOfStack(this)) {
            attachVideoSurface();
        }
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Log.d("ExoPlayerView", "onPositionDiscontinuity() called with: oldPosition = [" + oldPosition + "], newPosition = [" + newPosition + "], reason = [" + reason + "]");
    }

    @Override
    public void onClick(View view) {
        if (view instanceof ImageButton) {
            int id = view.getId();
            // Both caption buttons only notify the listener, which gets the player and decides
            // what to do.
            if (id == R.id.exo_captions_off || id == R.id.exo_captions_on) {
                notifyCaptionsChange();
            } else if (id == R.id.exo_fullscreen_exit) {
                setFullscreenMode(false);
            } else if (id == R.id.exo_fullscreen_enter) {
                setFullscreenMode(true);
            } else {
                Log.e("ExoPlayerView", "onClick: unknown ID: " + view);
            }
        }
    }

    public void pausePlayback() {
        Player playback = this.mediaPlayer;
        if (playback != null) {
            playback.setPlayWhenReady(false);
        }
    }

    @Override
    public void releasePlayer() {
        if (this.mediaPlayer != null) {
            // Removes the listener and unbinds the view, and pauses only when the player is ready
            // (3) and playing. mediaPlayer keeps its reference, so later calls still reach the
            // player.
            resetFiredEvents();
            this.mediaPlayer.removeListener(this);
            this.playerView.setPlayer(null);
            if (this.mediaPlayer.getPlaybackState() == 3 && this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void restartPlayer() {
        // Seeks to the default position and leaves the player paused.
        this.mediaPlayer.seekToDefaultPosition();
        this.mediaPlayer.setPlayWhenReady(false);
    }

    public void resumePlayback() {
        Player playback = this.mediaPlayer;
        if (playback != null) {
            playback.setPlayWhenReady(true);
        }
    }

    public void setCaptionsChangeListener(CaptionsChangeListener captionsChangeListener) {
        this.captionsChangeListener = captionsChangeListener;
    }

    public void setCaptionsEnabled(boolean enabled) {
        // Turning captions on again does not show the buttons. They reappear only when
        // updateCaptionsState runs, on a track change or a new source.
        this.captionsEnabled = enabled;
        if (!enabled) {
            hideCaptionsControls();
        }
    }

    public void setCaptionsOn(boolean captionsOn) {
        this.mediaPlayer.setTextTrackEnabled(captionsOn);
        setCaptionsController(captionsOn);
    }

    public void setFullscreenController(boolean fullscreen) {
        // fullscreen = true shows the exit button. Nothing changes while fullscreen is disabled.
        if (this.fullscreenEnabled) {
            this.fullscreenEnterButton.setVisibility(fullscreen ? 8 : 0);
            this.fullscreenExitButton.setVisibility(fullscreen ? 0 : 8);
        }
    }

    public void setFullscreenEnabled(boolean enabled) {
        this.fullscreenEnabled = enabled;
        if (!enabled) {
            hideFullscreenControls();
        }
    }

    public void setFullscreenListener(FullscreenChromeClient.FullscreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    public void setOnPlaybackErrorListener(OnPlaybackErrorListener onPlaybackErrorListener) {
        this.onPlaybackErrorListener = onPlaybackErrorListener;
    }

    /**
     * With a player present the language applies at once. Otherwise it is kept and passed to
     * obtainPlayer by setVideoSource.
     */
    public void setPreferredLanguage(String str) {
        Log.d("ExoPlayerView", "setPreferredLanguage: language: " + str);
        this.preferredLanguage = str;
        ExoVideoPlayer exoVideoPlayer = this.mediaPlayer;
        if (exoVideoPlayer != null) {
            exoVideoPlayer.setTextLanguage(getContext(), this.preferredLanguage);
        }
    }

    public void setVideoSource(Uri uri, String str, Map map) {
        // The player returned may already have this view registered, which is why the remove call
        // comes before the add.
        this.mediaPlayer = ExoVideoPlayer.obtainPlayer(getContext(), uri, str, map, this.preferredLanguage);
        // Drop a previous registration before listening again.
        this.mediaPlayer.removeListener(this);
        this.mediaPlayer.addListener(this);
        this.playerView.setPlayer(this.mediaPlayer);
        // Brings the caption buttons in line with the new player's text renderer state.
        updateCaptionsState();
    }

    @Override
    public boolean isPlayable() {
        return this.mediaPlayer != null && this.mediaPlayer.getPlaybackState() == 3 && this.mediaPlayer.isPlaying();
    }

    @Override
    public void onTracksChanged(Tracks trackInfo) {
        Log.d("ExoPlayerView", "EventListener.onTracksChanged: trackGroups: " + trackInfo.getGroups());
        // New tracks can add or remove a text renderer, so the caption buttons are re-evaluated.
        updateCaptionsState();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // 4: playback ended, 3: ready.
        if (state == 4) {
            // Completion fires first, then the flag resets so the next ready-and-playing counts as
            // a new start, and the player is handed back to ExoVideoPlayer.
            onPlaybackComplete();
            this.playbackStarted = false;
            ExoVideoPlayer.releasePlayer(this.mediaPlayer);
        } else if (state == 3) {
            // For example, ready and playing → started (the controller is hidden and no hook
            // fires). Ready and paused → paused. Ready and playing again → hook. Ready while
            // paused before any start does nothing.
            if (this.mediaPlayer.isPlaying()) {
                if (!this.playbackStarted) {
                    this.playbackStarted = true;
                    onPlaybackStarted();
                    this.playerView.hideController();
                    return;
                }
                onPlaybackHook();
            } else if (this.playbackStarted) {
                onPlaybackPaused();
            }
        }
    }
}
