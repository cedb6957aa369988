// Stands for ExoPlayer 2's Player listener API: EventListener is a Player.Listener that hands the events on under these names.
package player;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;

public interface Playback {
    /** Stands for Player.PositionInfo. */
    class Position {
        public final Player.PositionInfo info;

        public Position(Player.PositionInfo info) {
            this.info = info;
        }

        @Override
        public String toString() {
            return "Position{" + info.mediaItemIndex + ", " + info.positionMs + "}";
        }
    }

    interface EventListener extends Player.Listener {
        void onReasonChanged(int value);

        void onEnabledChanged(boolean enabled);

        void onActiveChanged(boolean active);

        void onMediaEntryChanged(MediaEntry entry, int value);

        void onModeChanged(int value);

        void onPlaybackParamsChanged(PlaybackParams params);

        void onPlayerError(PlaybackError error);

        void onPositionDiscontinuity(Position oldPosition, Position newPosition, int reason);

        void onTracksChanged(TrackInfo trackInfo);

        @Override
        default void onPlaybackSuppressionReasonChanged(int reason) {
            onReasonChanged(reason);
        }

        @Override
        default void onShuffleModeEnabledChanged(boolean enabled) {
            onEnabledChanged(enabled);
        }

        @Override
        default void onIsLoadingChanged(boolean loading) {
            onActiveChanged(loading);
        }

        @Override
        default void onMediaItemTransition(MediaItem item, int reason) {
            onMediaEntryChanged(new MediaEntry(item), reason);
        }

        @Override
        default void onRepeatModeChanged(int mode) {
            onModeChanged(mode);
        }

        @Override
        default void onPlaybackParametersChanged(PlaybackParameters params) {
            onPlaybackParamsChanged(new PlaybackParams(params));
        }

        @Override
        default void onPlayerError(PlaybackException error) {
            onPlayerError(new PlaybackError(error));
        }

        @Override
        default void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            onPositionDiscontinuity(new Position(oldPosition), new Position(newPosition), reason);
        }

        @Override
        default void onTracksChanged(Tracks tracks) {
            onTracksChanged(new TrackInfo(tracks));
        }
    }
}
