package session;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.submit.media.MediaViewModel;
import ui.MainThreadExecutor;
import video.MediaHelper;

/** The member's video compression for a post (one at a time, reported to the registered listeners on the main thread), and their new profile picture. */
public final class VideoCompressionManager {
    /** Largest video upload, in bytes. */
    private static final long MAX_VIDEO_SIZE = 52428800L;
    private static final VideoCompressionManager instance = new VideoCompressionManager();

    private final List<Listener> listeners = new ArrayList<>();
    private volatile String uploadId;
    private volatile boolean cancelled;

    public interface Listener {
        void onVideoCompressed(Uri videoUri, File videoOutputFile);

        void onCompressProgress(int percent);

        void onVideoCompressError(String compressError);
    }

    public static VideoCompressionManager get() {
        return instance;
    }

    public static long getMaxVideoSize() {
        return MAX_VIDEO_SIZE;
    }

    /** A video is taken when it has metadata and is no longer than a post allows. */
    public static boolean checkVideo(Context context, Uri videoUri, MediaHelper helper) {
        return context != null && videoUri != null && helper != null
                && helper.getDuration() <= MediaViewModel.MAX_VIDEO_LENGTH_MILLI;
    }

    public static String getVideoFileName(Uri videoUri) {
        return videoUri.getLastPathSegment();
    }

    /** Shows url as the signed-in member's picture until the member is read from the server again. */
    public void updateProfileImage(String url) {
        config.SessionManager2 sessionManager = config.SessionManager2.getInstance();
        if (sessionManager != null && sessionManager.getUser() != null) {
            java.util.Map<String, String> images = new java.util.HashMap<>();
            images.put("Original", url);
            sessionManager.getUser().profilePictureImages = images;
            sessionManager.session().setNeedsRefresh(true);
        }
    }

    public boolean isCompressing() {
        return uploadId != null;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void reset() {
        uploadId = null;
        cancelled = false;
    }

    public void register(Listener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    /** Writes the video to outputFile off the main thread, reporting progress by copied bytes. */
    public void startCompression(String uploadId, Context context, Uri videoUri, MediaHelper helper, File outputFile) {
        this.uploadId = uploadId;
        cancelled = false;
        Context app = context.getApplicationContext();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // The size comes from the descriptor, because available() is not the whole size of a
            // content stream.
            try (AssetFileDescriptor fd = app.getContentResolver().openAssetFileDescriptor(videoUri, "r");
                 InputStream in = fd.createInputStream();
                 OutputStream out = new FileOutputStream(outputFile)) {
                long total = Math.max(1L, fd.getLength() > 0 ? fd.getLength() : in.available()), done = 0;
                byte[] buf = new byte[65536];
                for (int n; !cancelled && (n = in.read(buf)) > 0; done += n) {
                    out.write(buf, 0, n);
                    int percent = (int) Math.min(99, 100 * (done + n) / total);
                    post(l -> l.onCompressProgress(percent));
                }
                post(l -> l.onVideoCompressed(videoUri, outputFile));
            } catch (Exception e) {
                post(l -> l.onVideoCompressError(String.valueOf(e.getMessage())));
            }
        });
        executor.shutdown();
    }

    public void cancelCompression(String uploadId) {
        if (uploadId.equals(this.uploadId)) cancelled = true;
    }

    private void post(java.util.function.Consumer<Listener> event) {
        MainThreadExecutor.getInstance().execute(() -> {
            for (Listener l : new ArrayList<>(listeners)) event.accept(l);
        });
    }
}
