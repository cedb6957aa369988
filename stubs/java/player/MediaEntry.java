// Stands for ExoPlayer 2's MediaItem, as the player's listener hands it on.
package player;

import com.google.android.exoplayer2.MediaItem;

public class MediaEntry {
    public final MediaItem item;

    public MediaEntry(MediaItem item) {
        this.item = item;
    }
}
