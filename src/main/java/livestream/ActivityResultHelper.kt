package livestream

import android.app.Activity
import android.content.Intent
import com.garlevio.dsapi.v1.type.DsApiPost

/** Opens a post's live stream in its waiting room and recognises the room's result. */
class ActivityResultHelper(private val activity: Activity?) {
    fun openLiveStream(post: DsApiPost) {
        val activity = activity ?: return
        val intent = Intent().setClassName(activity, "com.garlevio.android.voicestorm.livestream.LiveStreamWaitingRoomActivity")
            .putExtra("com.garlevio.android.voicestorm.PostId", post.postId)
        activity.startActivityForResult(intent, REQUEST_LIVE_STREAM)
    }

    /** True when the result came from the waiting room; nothing else needs doing then. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = requestCode == REQUEST_LIVE_STREAM

    private companion object {
        const val REQUEST_LIVE_STREAM = 4107
    }
}
