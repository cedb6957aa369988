// Stands for ExoPlayer 2's PlaybackException, as the player's listener hands it on.
package player;

import com.google.android.exoplayer2.PlaybackException;

public class PlaybackError extends PlaybackException {
    public PlaybackError(PlaybackException cause) {
        super(cause.getMessage(), cause, cause.errorCode);
    }
}
