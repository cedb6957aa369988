package video;

/** What is known of a video: its length in milliseconds and its frame size. */
public class MediaHelper {
    private final long duration;

    public MediaHelper(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
