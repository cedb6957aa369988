package video;

import android.media.MediaMetadataRetriever;

import com.garlevio.android.voicestorm.VoiceStormApp;

import java.io.IOException;

/** What is known of a video: its length in milliseconds and its frame size. */
public class MediaHelper {
    private final long duration;
    private final int width;
    private final int height;

    public MediaHelper(long duration) {
        this(duration, 0, 0);
    }

    public MediaHelper(long duration, int width, int height) {
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Reads the video's length and frame size from its source; blocking, so call it off the main thread. */
    public static MediaHelper create(MediaSource source) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(VoiceStormApp.instance, source.getUri());
            return new MediaHelper(number(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION),
                    (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                    (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } finally {
            retriever.release();
        }
    }

    private static long number(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        return value != null ? Long.parseLong(value) : 0L;
    }
}
