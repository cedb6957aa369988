package video

import android.media.MediaMetadataRetriever
import com.garlevio.android.voicestorm.VoiceStormApp

/** A video's size and length, read from its file. */
class MediaHelper(val source: MediaSource, val width: Int, val height: Int, val durationMs: Long) {
    companion object {
        /** Reads the metadata; blocking, so call it off the main thread. */
        @JvmStatic
        fun create(source: MediaSource): MediaHelper {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(VoiceStormApp.instance, source.uri)
                fun read(key: Int) = retriever.extractMetadata(key)?.toLongOrNull() ?: 0L
                return MediaHelper(source, read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt(),
                    read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt(), read(MediaMetadataRetriever.METADATA_KEY_DURATION))
            } finally {
                retriever.release()
            }
        }
    }
}
