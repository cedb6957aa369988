/*
 * Base for video views: subclasses report duration, position and whether a video is playable,
 * release or restart their player, and call the onPlayback hooks. The base turns those calls into
 * listener events. Each event is sent at most once until resetFiredEvents clears the flags. While
 * playing, a handler runnable wakes at the next quarter mark of the duration and sends the 25, 50
 * or 75 percent event. When playback ends the view either restarts and stays visible, or releases
 * the player and hides.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoPlayerView extends FrameLayout {

    public interface PlaybackListener {
        void onEnded();
        void onFiftyPercent();
        void onPaused();
        void onSeventyFivePercent();
        void onStarted();
        void onTwentyFivePercent();
    }

    /**
     * onEnded is left abstract, so every adapter subclass must still handle the end of playback.
     */
    public static abstract class PlaybackListenerAdapter implements PlaybackListener {
        @Override
        public void onFiftyPercent() {
        }
        @Override
        public void onPaused() {
        }
        @Override
        public void onSeventyFivePercent() {
        }
        @Override
        public void onStarted() {
        }
        @Override
        public void onTwentyFivePercent() {
        }
    }

    /**
     * Holds PlaybackListener objects; each fire method casts them back.
     */
    protected List listeners;

    /**
     * A no-argument Handler runs on the looper of the thread that builds the view, so milestone
     * checks run there too.
     */
    private Handler handler = new Handler();
    /**
     * Each run checks the current position and then queues the next quarter mark, forming a chain
     * that stops when no mark is left or tracking is stopped.
     */
    private Runnable progressCheckTask = new Runnable() {
        @Override
        public void run() {
            checkMilestones();
            scheduleMilestoneCheck();
        }
    };

    /**
     * One flag per event: 0 started, 1 paused, 2 ended, 4 for 25%, 5 for 50% and 6 for 75%.
     */
    private boolean firedEvents[];
    private boolean resetOnEnd;

    public VideoPlayerView(Context context) {
        super(context);
        initState();
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState();
    }

    private void initState() {
        listeners = new ArrayList();
        firedEvents = new boolean[9];
        resetOnEnd = false;
    }

    /**
     * Runs only when there are listeners and the video is playable, because the events would go
     * nowhere otherwise.
     */
    private void checkMilestones() {
        if (listeners.size() > 0 && isPlayable()) {
            long v = getPosition();
            long d = getDuration();

            // Check if the playback progress is at one of the milestone positions.
            for (int n=1; n<4; n++) {
                // Give some flex time, so we don't miss a milestone if the progress interval isn't dead-on.
                long t = n * d / 4;
                // The window is 10 units either side. With a duration of 1000 the 25% mark is 250,
                // so a position from 241 to 259 fires it.
                if (t-10 < v && v < t+10) {
                    // We're currently in the milestone window
                    switch (n) {
                        case 1:
                            fireEventPlaybackTwentyFivePercent();
                            break;
                        case 2:
                            fireEventPlaybackFiftyPercent();
                            break;
                        case 3:
                            fireEventPlaybackSeventyFivePercent();
                            break;
                    }
                    // At most one milestone fires per check.
                    break;
                }
            }
        }
    }

    /**
     * Null is ignored; adding the same listener twice makes it receive every event twice.
     */
    public void addListener(PlaybackListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void fireEventPlaybackEnded() {
        Log.d("VideoPlayerView", "fireEventPlaybackEnded: " + firedEvents[2]);
        // The flag is set only when listeners exist. With none registered, a listener added later
        // can still receive the event.
        if (listeners.size() > 0 && !firedEvents[2]) {
            for (Object o : listeners) {
                ((PlaybackListener) o).onEnded();
            }
            firedEvents[2] = true;
        }
    }

    public void fireEventPlaybackFiftyPercent() {
        Log.d("VideoPlayerView", "fireEventPlaybackFiftyPercent: " + firedEvents[5]);
        if (listeners.size() > 0 && !firedEvents[5]) {
            for (Object o : listeners) {
                ((PlaybackListener) o).onFiftyPercent();
                firedEvents[5] = true;
            }
        }
    }

    public void fireEventPlaybackPaused() {
        Log.d("VideoPlayerView", "fireEventPlaybackPaused: " + firedEvents[1]);
        // A second pause is not reported until the flags are reset.
        if (listeners.size() > 0 && !firedEvents[1]) {
            for (Object o : listeners) {
                ((PlaybackListener) o).onPaused();
            }
            firedEvents[1] = true;
        }
    }

    public void fireEventPlaybackSeventyFivePercent() {
        Log.d("VideoPlayerView", "fireEventPlaybackSeventyFivePercent: " + firedEvents[6]);
        if (listeners.size() > 0 && !firedEvents[6]) {
            for (Object o : listeners) {
                ((PlaybackListener) o).onSeventyFivePercent();
            }
            firedEvents[6] = true;
        }
    }

    public void fireEventPlaybackStarted() {
        Log.d("VideoPlayerView", "fireEventPlaybackStarted: " + firedEvents[0]);
        if (listeners.size() > 0 && !firedEvents[0]) {
            for (Object o : listeners) {
                ((PlaybackListener) o).onStarted();
            }
            firedEvents[0] = true;
        }
    }

    public void fireEventPlaybackTwentyFivePercent() {
        Log.d("VideoPlayerView", "fireEventPlaybackTwentyFivePercent: " + firedEvents[4]);
        if (listeners.size() > 0 && !firedEvents[4]) {
            for (Object o : listeners) {
                ((PlaybackListener) o).onTwentyFivePercent();
            }
            firedEvents[4] = true;
        }
    }

    public abstract long getDuration();

    public abstract long getPosition();

    public abstract boolean isPlayable();

    /**
     * Listeners hear the end before the player is released or restarted.
     */
    protected void onPlaybackComplete() {
        // Fire an event to notify listeners
        fireEventPlaybackEnded();

        // Stop progress tracking
        stopProgressTracking();

        if (resetOnEnd) {
            restartPlayer();
            setVisibility(VISIBLE);
        } else {
            releasePlayer();
            setVisibility(GONE);
        }
    }

    /**
     * Pausing stops the milestone chain; the next onPlaybackStarted reschedules it from the
     * current position.
     */
    protected void onPlaybackPaused() {
        // Fire an event to notify listeners
        fireEventPlaybackPaused();

        // Stop progress tracking
        stopProgressTracking();
    }

    protected void onPlaybackHook() {
    }

    /**
     * Tracking is rescheduled from the current position, so resuming after a seek aims at the next
     * quarter mark.
     */
    protected void onPlaybackStarted() {
        // Fire an event to notify listeners
        fireEventPlaybackStarted();

        // Start progress tracking
        scheduleMilestoneCheck();

        // Make sure the video is visible
        setVisibility(VISIBLE);
    }

    protected void stopProgressTracking() {
        handler.removeCallbacks(progressCheckTask);
    }

    public abstract void releasePlayer();

    /**
     * Removes one occurrence; a listener added twice stays registered once.
     */
    public void removeListener(PlaybackListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Configure whether this View should reset to the beginning of playback when playback ends
     * or to empty when the end of playback is reached.
     */
    public void setResetOnEnd(boolean resetOnEnd) {
        this.resetOnEnd = resetOnEnd;
    }

    protected void resetFiredEvents() {
        firedEvents = new boolean[9];
    }

    public abstract void restartPlayer();

    /**
     * Any pending check is removed first, so at most one check is queued at a time.
     */
    protected void scheduleMilestoneCheck() {
        handler.removeCallbacks(progressCheckTask);
        if (listeners.size() > 0 && isPlayable()) {
            long v = getPosition();
            long d = getDuration();
            // Below 4, d/4 is 0 and the loop below would never move past the position.
            if (d < 4) {
                return;
            }

            // Calculate the milestone ideally closest to, but greater than, the current progress
            // of the video playback.
            long t = 0;
            // Finds the first quarter mark past the position. With d=1000 and v=300, t goes 250
            // and then 500. A position of exactly 250 also moves on to 500.
            do {
                t += d/4;
            } while (t <= v);

            // Schedule the milestone check progress if the milestone is yet to come.
            if (t < d) {
                // postDelayed takes milliseconds, so positions are treated as milliseconds. From
                // 300 the check runs 200 later; at 800 the next mark equals the duration, so
                // nothing is queued.
                handler.postDelayed(progressCheckTask, t-v);
            }
        }
    }
}
