// Stands for ExoPlayer 2's Tracks: the track groups the player's listener reports.
package player;

import com.google.android.exoplayer2.Tracks;

import java.util.List;

public class TrackInfo {
    private final Tracks tracks;

    public TrackInfo(Tracks tracks) {
        this.tracks = tracks;
    }

    public List<Tracks.Group> getGroups() {
        return tracks.getGroups();
    }
}
