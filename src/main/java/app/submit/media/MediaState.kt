/*
 * Models what media a post currently holds: nothing, one image, several images, or a video from a
 * file or from a Uri. Each state builds its own argument Bundle through toBundle, and the two
 * video states share FileState so callers can test for any video with one check.
 */
package app.submit.media

import video.MediaHelper
import video.MediaSource
import android.net.Uri
import android.os.Bundle

sealed class MediaState {

    /**
     * The bundle carries the file's absolute path rather than the file itself, and fullscreen exit
     * is switched off.
     */
    data class VideoFile(
        override val videoSource: MediaSource.FileSource,
        override val helper: MediaHelper
        ): FileState() {

        override fun toBundle(): Bundle {
            return Bundle().apply {
                putString(
                    "com.garlevio.android.voicestorm.VideoPath",
                    videoSource.getFile().absolutePath
                )
                putBoolean(
                    "BUNDLE_ENABLE_FULLSCREEN_EXIT",
                    false
                )
            }
        }
    }

    data class Image(val image: Uri): MediaState() {
        override fun toBundle(): Bundle {
            return Bundle().apply { putParcelable("com.garlevio.android.voicestorm.ImageUri", image) }
        }
    }

    data class Images(val images: List<Uri>): MediaState() {
        override fun toBundle(): Bundle {
            return Bundle()
        }
    }

    /**
     * videoUri is stored, but the bundle is built from videoSource.getUri() instead.
     */
    data class VideoUri(
        val videoUri: Uri,
        override val videoSource: MediaSource.UriSource,
        override val helper: MediaHelper
    ): FileState() {

        override fun toBundle(): Bundle {
            return Bundle().apply {
                putParcelable("com.garlevio.android.voicestorm.VideoUrl", videoSource.getUri())
                putBoolean("BUNDLE_ENABLE_FULLSCREEN_EXIT", false)
            }
        }
    }

    object EmptyState: MediaState() {
        override fun toBundle(): Bundle {
            return Bundle()
        }
    }

    /**
     * Both video states extend this class, so every "is FileState" check in callers matches either
     * kind of video.
     */
    abstract class FileState: MediaState() {
        abstract val videoSource: MediaSource
        abstract val helper: MediaHelper
    }

    abstract fun toBundle(): Bundle
}
