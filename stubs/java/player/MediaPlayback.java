// Stands for ExoPlayer 2's Player (com.google.android.exoplayer2), under the control names ExoPlayerView calls.
package player;

import com.google.android.exoplayer2.Player;

public interface MediaPlayback extends Player {
    void setPlaying(boolean playing);

    void seekToStart();
}
