package video;

import android.media.MediaMetadataRetriever;

import com.garlevio.android.voicestorm.VoiceStormApp;

import java.io.IOException;

/** What is known of a video: its length in milliseconds and its frame size. */
public class MediaHelper {
    private final long duration;

    public MediaHelper(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /** Reads the video's length from its source; blocking, so call it off the main thread. */
    public static MediaHelper create(MediaSource source) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(VoiceStormApp.instance, source.getUri());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return new MediaHelper(duration != null ? Long.parseLong(duration) : 0L);
        } finally {
            retriever.release();
        }
    }
}
