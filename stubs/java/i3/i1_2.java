// Stands for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer2), with the MediaPlayback controls ExoPlayerView calls.
package i3;

import com.google.android.exoplayer2.SimpleExoPlayer;

import player.MediaPlayback;

public class i1_2 extends SimpleExoPlayer implements MediaPlayback {
    protected i1_2(SimpleExoPlayer.Builder builder) {
        super(builder);
    }

    @Override
    public void setPlaying(boolean playing) {
        setPlayWhenReady(playing);
    }

    @Override
    public void seekToStart() {
        seekToDefaultPosition();
    }
}
