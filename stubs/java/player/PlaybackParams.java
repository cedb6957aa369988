// Stands for ExoPlayer 2's PlaybackParameters, as the player's listener hands them on.
package player;

import com.google.android.exoplayer2.PlaybackParameters;

public class PlaybackParams {
    public final PlaybackParameters params;

    public PlaybackParams(PlaybackParameters params) {
        this.params = params;
    }
}
