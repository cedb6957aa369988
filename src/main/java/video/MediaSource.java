package video;

import android.content.Context;

import android.net.Uri;

import java.io.File;

/** Where a post's video comes from: a file the member picked or recorded, or a uri shared to the app. */
public abstract class MediaSource {
    /** A video the member picked, by its uri. */
    public static MediaSource of(Context context, Uri uri) {
        return new UriSource(uri);
    }

    public abstract Uri getUri();

    /** A video file on the device. */
    public static class FileSource extends MediaSource {
        private final File file;

        public FileSource(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        @Override
        public Uri getUri() {
            return Uri.fromFile(file);
        }
    }

    /** A video uri, e.g. from another app's share. */
    public static class UriSource extends MediaSource {
        private final Uri uri;

        public UriSource(Uri uri) {
            this.uri = uri;
        }

        @Override
        public Uri getUri() {
            return uri;
        }
    }
}
