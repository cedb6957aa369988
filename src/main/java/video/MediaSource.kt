package video

import android.content.Context
import android.net.Uri

/** A picked or recorded media file: where it is and its type. */
class MediaSource(val uri: Uri, val mimeType: String?) {
    companion object {
        @JvmStatic
        fun of(context: Context, uri: Uri) = MediaSource(uri, context.contentResolver.getType(uri))
    }
}
