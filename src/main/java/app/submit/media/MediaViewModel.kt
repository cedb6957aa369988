/*
 * Holds the media chosen for a post being submitted and turns user picks into MediaState changes,
 * a step number and one-shot events. Pick methods such as addImages, addImage, selectVideo and
 * setVideoFile check their input, write mediaState and move step. Because mediaState is backed by
 * LiveData, observers see each change. The report and open methods read the current state to
 * choose which event to fire or which navigation to request. Post text is kept separately in post,
 * and uploadId is set only by generateUploadId.
 */
package app.submit.media

import video.MediaHelper
import video.MediaSource
import android.content.Context
import android.net.Uri
import android.text.Html
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.locale.BitmapUtils
import app.locale.FileUtils
import app.locale.SingleLiveEvent
import com.garlevio.android.voicestorm.submit.PostSubmitHelper
import com.garlevio.dsapi.v1.type.DsApiPost
import java.util.UUID
import kotlin.math.min

open class MediaViewModel : BaseViewModel() {

    private val mediaStateData = MutableLiveData<MediaState>(MediaState.EmptyState)
    val mediaStateLiveData: LiveData<MediaState>
        get() = mediaStateData

    val step = ObservableInt(MEDIA_STEP_FIRST)

    /**
     * Reads never return null because a missing LiveData value falls back to EmptyState. Writes go
     * through setValue, so they must happen on the main thread.
     */
    protected var mediaState: MediaState
        get() = mediaStateData.value ?: MediaState.EmptyState
        set(v) = mediaStateData.setValue(v)

    /**
     * This is false only when addImages last kept exactly MAX_IMAGES_PER_POST images, and reset
     * sets it back to true.
     */
    val canAddMore = ObservableBoolean(true)

    var post: DsApiPost = DsApiPost()
        protected set

    var uploadId: String? = null
        private set

    val videoTooLongEvent = SingleLiveEvent()
    val invalidVideoEvent = SingleLiveEvent()
    val imageSizeEvent = SingleLiveEvent()
    val imageDimensionEvent = SingleLiveEvent()
    val missingUriEvent = SingleLiveEvent()
    val errorEvent = SingleLiveEvent()
    val mediaErrorEvent = SingleLiveEvent()
    val noImageEvent = SingleLiveEvent()
    val noVideoEvent = SingleLiveEvent()
    val noMediaEvent = SingleLiveEvent()
    val noVideoOrImageEvent = SingleLiveEvent()
    val navigationEvent = SingleLiveEvent()

    open fun onReset() {}

    fun reset() {
        setStep(MEDIA_STEP_FIRST)
        mediaState = MediaState.EmptyState
        canAddMore.set(true)
    }

    fun isVideoSupported(): Boolean {
        return PostSubmitHelper.isDocumentSubmissionAllowed()
    }

    fun isVideoEnabled(): Boolean {
        return PostSubmitHelper.isVideoSubmissionAllowed()
    }

    fun isImageSupported(): Boolean {
        return PostSubmitHelper.isMediaSubmissionAllowed()
    }

    fun isImageEnabled(): Boolean {
        return PostSubmitHelper.isImageSubmissionAllowed()
    }

    private fun setStep(integer: Int) {
        step.set(integer)
    }

    fun setVideoFile(
        videoSource: MediaSource.FileSource,
        helper: MediaHelper
    ) {
        mediaState = MediaState.VideoFile(videoSource, helper)
        setStep(MEDIA_STEP_THIRD)
    }

    fun setImageUri(imageUri: Uri) {
        mediaState = MediaState.Image(imageUri)
        setStep(MEDIA_STEP_SECOND)
    }

    /**
     * The picks are filtered first, and the state then depends on how many survive. With none, a
     * video state is left untouched and anything else is cleared to EmptyState. One image becomes
     * Image at step SECOND, and two or more become Images at step FOURTH.
     */
    fun addImages(context: Context, imageUriList: List<Uri>) {
        val postUris = Companion.filterImages(imageSizeEvent, imageDimensionEvent, context, imageUriList)

        when {
            postUris.isEmpty() -> {
                if (mediaState !is MediaState.FileState) {
                    setStep(MEDIA_STEP_FIRST)
                    mediaState = MediaState.EmptyState
                }
            }
            postUris.size == 1 -> {
                setStep(MEDIA_STEP_SECOND)
                mediaState = MediaState.Image(postUris[0])
            }
            else -> {
                setStep(MEDIA_STEP_FOURTH)
                mediaState = MediaState.Images(postUris)
            }
        }

        // For example, 16 surviving images give false and 15 give true.
        canAddMore.set(postUris.size != MAX_IMAGES_PER_POST)
    }

    fun selectVideo(
        uri: Uri?,
        helper: MediaHelper?,
        videoSource: MediaSource.UriSource
    ) {
        // A missing uri or helper fails here, before any duration is read.
        if (uri == null || helper == null) {
            invalidVideoEvent.clear()
        } else {
            when {
                // Only strictly longer videos are refused. A duration of 241000 passes, while
                // 241001 fires videoTooLongEvent.
                MAX_VIDEO_LENGTH_MILLI < helper.getDuration() -> videoTooLongEvent.clear()
                else -> setVideoUriState(uri, helper, videoSource)
            }
        }
    }

    fun reportVideoError() {
        if (mediaState is MediaState.FileState) {
            errorEvent.setEvent(5)
        } else {
            noVideoEvent.clear()
        }
    }

    fun addImage(context: Context, uri: Uri?) {
        val imageList: List<Uri>

        if (uri == null) {
            missingUriEvent.clear()
            return
        }

        // Only an Images state is extended. A single Image is not carried over, so the new uri
        // replaces it. addImages then filters the whole combined list again.
        if (mediaState is MediaState.Images) {
            imageList = (mediaState as MediaState.Images).images
        } else {
            imageList = emptyList()
        }

        addImages(context, imageList + uri)
    }

    fun reportNoImageError() {
        if (mediaState is MediaState.FileState) {
            errorEvent.setEvent(8)
        } else {
            noImageEvent.clear()
        }
    }

    fun reportMediaError() {
        if (mediaState is MediaState.FileState) {
            errorEvent.setEvent(6)
        } else if (mediaState is MediaState.Images || mediaState is MediaState.Image) {
            mediaErrorEvent.setEvent(6)
        } else {
            noVideoOrImageEvent.clear()
        }
    }

    open fun getVideoSource(): MediaSource? {
        return (mediaState as? MediaState.FileState)?.videoSource
    }

    /**
     * Returns the Uri of a single Image state, and null for every other state, video states
     * included.
     */
    fun getVideoUri(): Uri? {
        return (mediaState as? MediaState.Image)?.image
    }

    fun getImageUris(): Array<Uri> {
        return (mediaState as? MediaState.Images)?.images?.toTypedArray() ?: arrayOf()
    }

    /**
     * The states are exclusive, so at most one of the two sources adds anything: either the Images
     * list or the single Image uri.
     */
    fun getAllMediaUris(): List<Uri> {
        var uris = getImageUris().toList()
        val uri = getVideoUri()
        if (uri != null) {
            uris = uris + uri
        }

        return uris
    }

    open fun updatePostContent(title: String?, content: String?, creatorComments: String?) {
        post.title = title
        post.content = content
        // Builds a plain-text summary: the HTML is rendered to text, every whitespace run becomes
        // one space, and the result is cut to 300 characters. Using min keeps substring in range
        // when the text is shorter. For example, "<b>Hi</b>\n  there" becomes "Hi there".
        post.description = Html.fromHtml(content).toString().replace("\\s+".toRegex(),
                " ").let { it.substring(0,
                        min(it.length, POST_DESCRIPTION_MAX_LENGTH)
                ) }

        post.creatorComments = creatorComments
    }

    fun openMedia() {
        // Binding the property to a local lets the when smart-cast it, which a property with a
        // custom getter cannot be. EmptyState requests no navigation.
        when(val mediaState = mediaState) {

            is MediaState.FileState -> {
                val bundle = mediaState.toBundle()
                navigationEvent.value = NavigationEvent.OpenFullscreenVideo(bundle)
            }

            is MediaState.Image -> {
                val bundle = mediaState.toBundle()
                navigationEvent.value = NavigationEvent.OpenFullscreenImage(bundle)
            }

            is MediaState.Images -> {
                navigationEvent.value = NavigationEvent.OpenImageGallery
            }

            is MediaState.EmptyState -> {
            }
        }
    }

    fun notifyMediaStatus() {
        // The branches cover every MediaState subtype, so each state fires exactly one event.
        when(val mediaState = mediaState) {

            is MediaState.FileState -> {
                errorEvent.setEvent(7)
            }

            is MediaState.Images, is MediaState.Image -> {
                mediaErrorEvent.setEvent(7)
            }

            is MediaState.EmptyState -> {
                noMediaEvent.clear()
            }
        }
    }

    /**
     * Each call replaces any earlier id with a fresh random UUID. uploadId stays null until the
     * first call.
     */
    fun generateUploadId() {
        uploadId = UUID.randomUUID().toString()
    }

    private fun setVideoUriState(
        videoUri: Uri,
        helper: MediaHelper,
        videoSource: MediaSource.UriSource
    ) {
        mediaState = MediaState.VideoUri(videoUri, videoSource, helper)
        setStep(MEDIA_STEP_THIRD)
    }

    companion object {

        /**
         * selectVideo compares this limit against helper.getDuration().
         */
        const val MAX_VIDEO_LENGTH_MILLI = 241000L
        private const val POST_DESCRIPTION_MAX_LENGTH = 300
        /**
         * The step values mean: FIRST with no media, SECOND for one image, THIRD for a video, and
         * FOURTH for several images.
         */
        const val MEDIA_STEP_FIRST = 0
        const val MEDIA_STEP_SECOND = 1
        const val MEDIA_STEP_THIRD = 2
        const val MEDIA_STEP_FOURTH = 3

        private const val MAX_IMAGES_PER_POST = 16

        /**
         * Runs two passes and returns a new list, leaving the input unchanged. The first pass
         * drops files at or above 5242880 bytes, and the second drops images that fail the bounds
         * check. Each warning event fires at most once per call, and only when its own pass
         * removed something. Oversized files never reach the bounds check.
         */
        fun filterImages(
            showImageExceedSizeEvent: SingleLiveEvent,
            showImageExceedMaxHeightWidthEvent: SingleLiveEvent,
            context: Context,
            imageUriList: List<Uri>
        ): MutableList<Uri> {
            val filteredUriList: MutableList<Uri> = mutableListOf()
            var uri: Uri?
    
            // Keep only images under 5 MB
            for (x in imageUriList.indices) {
                uri = imageUriList[x]
                if (FileUtils.getFileSize(context, uri) < 5242880L) {
                    filteredUriList.add(uri)
                } 
            }
    
            if (imageUriList.size != filteredUriList.size) {
                showImageExceedSizeEvent.clear()
            }
    
            val finalUriList: MutableList<Uri> = mutableListOf()
    
            // Check Height/Width
            for (x in filteredUriList.indices) {
                uri = filteredUriList[x]
                // The image must pass isWithinBounds with both argument orders, 7360 by 4912 and
                // 4912 by 7360.
                if (
                    (BitmapUtils.isWithinBounds(context, uri!!, 7360, 4912))
                    && (BitmapUtils.isWithinBounds(context, uri, 4912, 7360))
                ) {
                    finalUriList.add(uri)
                }
            }
    
            if (filteredUriList.size != finalUriList.size) {
                showImageExceedMaxHeightWidthEvent.clear()
            }
    
            return finalUriList
        }
    }
}
