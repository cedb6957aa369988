/*
 * Turns video playback callbacks into media-view events. Each callback forwards the tracker itself
 * and the matching MediaViewEventTypeEnum value to the listener given at construction. A
 * caller-chosen tag rides along for the listener to read back. The static postMediaViewed helper
 * sends a PostMediaViewed event through AnalyticsDispatcher.INSTANCE.
 */
package app.api;

import app.analytics.AnalyticsDispatcher;

import app.analytics.PostMediaViewed;
import com.garlevio.android.voicestorm.customviews.VideoPlayerView;
import com.garlevio.dsapi.v1.type.DsApiEnums;

public class MediaViewTracker implements VideoPlayerView.PlaybackListener {
    /**
     * Required, since every callback dereferences it; a null listener throws NullPointerException
     * on the first playback event.
     */
    private MediaViewListener listener;
    /**
     * Caller object set through setTag and returned by getTag; this class never reads it
     * otherwise.
     */
    private Object listenerRef;

    public interface MediaViewListener {
        void onMediaViewEvent(MediaViewTracker mediaViewTrackingWrapper,
                              DsApiEnums.MediaViewEventTypeEnum type);
    }

    @Override // com.garlevio.android.voicestorm.customviews.VideoPlayerView.PlaybackListener
    public void onSeventyFivePercent() {
        this.listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackSeventyFivePercent);
    }

    @Override // com.garlevio.android.voicestorm.customviews.VideoPlayerView.PlaybackListener
    public void onPaused() {
        this.listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackPaused);
    }

    @Override // com.garlevio.android.voicestorm.customviews.VideoPlayerView.PlaybackListener
    public void onTwentyFivePercent() {
        this.listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackTwentyFivePercent);
    }

    @Override // com.garlevio.android.voicestorm.customviews.VideoPlayerView.PlaybackListener
    public void onStarted() {
        this.listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackStarted);
    }

    @Override // com.garlevio.android.voicestorm.customviews.VideoPlayerView.PlaybackListener
    public void onFiftyPercent() {
        this.listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackFiftyPercent);
    }

    @Override // com.garlevio.android.voicestorm.customviews.VideoPlayerView.PlaybackListener
    public void onEnded() {
        this.listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackEnded);
    }

    public MediaViewTracker(MediaViewListener mediaViewListener) {
        this.listener = mediaViewListener;
    }

    public Object getTag() {
        return this.listenerRef;
    }

    /**
     * Returns this so the tag can be set right after construction in one expression.
     */
    public MediaViewTracker setTag(Object tag) {
        this.listenerRef = tag;
        return this;
    }

    public static void postMediaViewed(DsApiEnums.MediaViewEventTypeEnum mediaViewEventType, String mediaId, DsApiEnums.UserActivityReasonEnum userActivityReasonEnum, String activityId) {
        // Events without a media id are dropped without dispatching anything.
        if (mediaId == null) {
            return;
        }
        if (userActivityReasonEnum == null) {
            // A null reason defaults to Organic; for example, postMediaViewed(PlaybackStarted, id,
            // null, act) dispatches with Organic.
            userActivityReasonEnum = DsApiEnums.UserActivityReasonEnum.Organic;
        }
        AnalyticsDispatcher.INSTANCE.dispatchEvent(new PostMediaViewed(mediaId, mediaViewEventType, userActivityReasonEnum, activityId));
    }
}
