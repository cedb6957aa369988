/*
 * Base fragment for composing a post with images or a video. It creates its media view model in
 * onCreate and restores saved media in onViewCreated. It then observes the view model's state and
 * events to load Glide thumbnails, open pickers through UploadTaskFragment and show confirm or
 * error dialogs. A picked video URI is checked and compressed through the shared
 * VideoCompressionManager, which reports back through the Listener methods while this fragment is
 * registered between onStart and onStop. Dialog and picker results come back by method name
 * through createCallback, so those target methods carry @CallbackKeep.
 */
package com.garlevio.android.voicestorm.submit

import session.VideoCompressionManager
import video.MediaHelper
import video.MediaSource
import app.submit.media.MediaState
import app.submit.media.MediaViewModel
import app.submit.media.NavigationEvent
import app.locale.ErrorMessages
import app.locale.FileUtils
import app.locale.ViewUtils
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.ImageView
import androidx.databinding.ObservableInt
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garlevio.android.voicestorm.AlternativeDialogFragment
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.Callback
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.FragmentCallback
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.UploadTaskFragment
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment
import com.garlevio.android.voicestorm.viewpost.FullscreenImageActivity
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity
import java.io.File
import app.databinding.AuthorViewBinding
import kotlin.math.roundToInt

/**
 * Subclasses supply the view model, binding, target key and selection reset; T fixes which
 * MediaViewModel subclass createPresenter returns, so presenter is typed for them.
 */
abstract class BaseSubmitPostFragment<T: MediaViewModel> : BaseSubmitFragment(), VideoCompressionManager.Listener {

    /**
     * Null until onCreate assigns createPresenter(); every use goes through ?., so calls made
     * before then do nothing.
     */
    @JvmField protected var presenter: T? = null
    /**
     * Compression percent as set here: updated by onCompressProgress, set to 100 when compression
     * finishes and to 0 on error, and exposed through getProgress.
     */
    private var progress = ObservableInt(0)

    /**
     * Height is always the chosen bound. Width is the image width scaled by
     * ViewUtils.getScale(refAxis, imageHeight), rounded to the nearest pixel. Portrait or
     * square images use maxHeight as the bound, and wider ones use maxWidth.
     */
    private fun computeThumbnailSize(imageWidth: Int, imageHeight: Int, maxWidth: Int, maxHeight: Int): Size {
        val refAxis = if(imageHeight >= imageWidth) maxHeight else maxWidth
        val ratio = ViewUtils.getScale(refAxis, imageHeight)
        return Size((imageWidth*ratio).roundToInt(), refAxis)
    }

    /**
     * Dismiss callback of the compression-failure and oversize dialogs, so dismissing either one
     * closes the host activity.
     */
    @CallbackKeep
    private fun onErrorDismissed(args: Bundle?) {
        activity?.finish()
    }

    abstract fun onImagesSelected(context: Context?, selectedImageUris: MutableList<Uri>?)

    /**
     * Clears the subclass's selection first, then opens ImagePickerFragment seeded with the
     * presenter's current image URIs; its result returns through the "request_images" listener set
     * in onCreate.
     */
    private fun showImageSelection() {
        resetSelection()
        showSubmitFragment(ImagePickerFragment.FRAGMENT_TAG) { ImagePickerFragment.newInstance(getTargetKey(), presenter?.getImageUris()?.toList()) }
    }

    /**
     * Runs only for a MediaState.VideoUri state. A pick made while compression is running is
     * dropped, and nothing happens if checkVideo rejects the video or no file name can be derived.
     */
    private fun handlePickedVideo(videoUri: Uri, helper: MediaHelper) {
        val userSession = VideoCompressionManager.get()
        if(userSession.isCompressing){
            return
        }
        if(VideoCompressionManager.checkVideo(context, videoUri, helper)) {
            val fileName = VideoCompressionManager.getVideoFileName(videoUri)
            if(!TextUtils.isEmpty(fileName)) {
                val file = File(requireContext().cacheDir, fileName)
                // A non-empty file with the same name in the cache is checked against the upload
                // limit at once, and an empty one is deleted. Compression below starts only in the
                // latter case or when no such file exists.
                if(file.exists()){
                    if(0L < file.length()) {
                        compressedVideo(videoUri, file)
                        return
                    } else {
                        file.delete()
                    }
                }

                // A fresh upload id is created before compression starts; the presenter's uploadId
                // is also what onStop, clearSubmission and removeVideoDialogCallback pass to
                // cancelCompression.
                presenter?.generateUploadId()

                // Output goes to the cache file named above; the result arrives later in
                // onVideoCompressed or onVideoCompressError, and only while this fragment is
                // registered.
                userSession.startCompression(presenter?.uploadId ?: "", context, videoUri, helper, file)
            }
        }
    }

    private fun observePresenter(viewModel: MediaViewModel?) {
        // Observers are tied to viewLifecycleOwner, so they are dropped with the view and added
        // again on each onViewCreated.
        viewModel?.mediaStateLiveData?.observe(viewLifecycleOwner) {
            when (it) {
                is MediaState.Images -> onImagesSelected(context, it.images.toMutableList())
                is MediaState.VideoFile -> loadVideoThumbnail(it.videoSource.uri, it.helper)
                is MediaState.VideoUri -> {
                    loadVideoThumbnail(it.videoUri, it.helper)
                    handlePickedVideo(it.videoUri, it.helper)
                }
                is MediaState.Image -> loadImageThumbnail(it.image)
                else -> {}
            }
        }
        viewModel?.invalidVideoEvent?.observe(viewLifecycleOwner) {
            GenericDialogFragment.showSimpleAlert(
                activity,
                ErrorMessages.getMessage(context, R.string.invalid_media_loaded),
                true
            )
        }
        viewModel?.videoTooLongEvent?.observe(viewLifecycleOwner) {
            GenericDialogFragment.showDefaultDialog(
                activity,
                getString(R.string.video_post_too_long),
                false
            )
        }
        viewModel?.errorEvent?.observe(viewLifecycleOwner) {

            // The event code is attached to the callback, so the follow-up chosen in
            // removeVideoDialogCallback can depend on it; for example, code 7 shows the replace
            // dialog and, once confirmed, the video capture.
            val callback = createCallback("removeVideoDialogCallback")
            callback.withArgs(it)

            when (it) {
                // Codes other than 5 to 8 show no dialog.
                5, 8 -> showRemoveVideoConfirm(callback)
                6, 7 -> showReplaceVideoConfirm(callback)
                else -> {}
            }
        }
        viewModel?.mediaErrorEvent?.observe(viewLifecycleOwner) {
            // Every media error shows the remove-image dialog with no filter on the code;
            // removeImageDialogCallback then ignores codes outside 5 to 8.
            val callback = createCallback("removeImageDialogCallback")
            callback.withArgs(it)
            showRemoveImageConfirm(callback)
        }
        // Each of these four events opens a different picker directly, with no confirmation
        // dialog.
        viewModel?.noImageEvent?.observe(viewLifecycleOwner) {
            showImageSelection()
        }
        viewModel?.noVideoEvent?.observe(viewLifecycleOwner) {
            launchImagePicker()
        }
        viewModel?.noMediaEvent?.observe(viewLifecycleOwner) {
            launchVideoPicker()
        }
        viewModel?.noVideoOrImageEvent?.observe(viewLifecycleOwner) {
            launchVideoGallery()
        }
        viewModel?.navigationEvent?.observe(viewLifecycleOwner){ it ->
            when(it){
                NavigationEvent.OpenImageGallery -> {
                    showSubmitFragment(ViewAllImagesFragment.FRAGMENT_TAG) {
                        // viewModel is non-null inside this lambda, since the observer was only
                        // registered through viewModel?.
                        ViewAllImagesFragment.newInstance(getTargetKey(), viewModel.getImageUris().toList())
                    }
                }
                is NavigationEvent.OpenFullscreenVideo -> {
                    // Both fullscreen screens get their extras only from the bundle carried by the
                    // event.
                    val intent = Intent(context, FullscreenVideoActivity::class.java)
                    intent.putExtras(it.bundle)
                    startActivity(intent)
                }
                is NavigationEvent.OpenFullscreenImage -> {
                    val intent = Intent(context, FullscreenImageActivity::class.java)
                    intent.putExtras(it.bundle)
                    startActivity(intent)
                }
            }
        }
        // imageSizeEvent shows the video-limit dialog and imageDimensionEvent shows the
        // invalid-video dialog, both built in the companion.
        viewModel?.imageSizeEvent?.observe(viewLifecycleOwner) {
            showVideoLimitDialog(parentFragmentManager)
        }
        viewModel?.imageDimensionEvent?.observe(viewLifecycleOwner) {
            showVideoErrorDialog(parentFragmentManager)
        }
        viewModel?.missingUriEvent?.observe(viewLifecycleOwner) {
            GenericDialogFragment.showSimpleAlert(
                activity,
                ErrorMessages.getMessage(context, R.string.invalid_media_missing), true
            )
        }
    }

    /**
     * Shared by the cache-hit path in handlePickedVideo and by onVideoCompressed; only the output
     * file's length is compared, and the original size is just logged.
     */
    private fun compressedVideo(videoUri: Uri, videoOutputFile: File) {
        val originalFileSize = FileUtils.getFileSize(requireContext(), videoUri)
        val trimmedFileSize = videoOutputFile.length()
        val maxUploadSize = VideoCompressionManager.getMaxVideoSize()
        Log.i(
            TAG,
            "onCompressVideo: original file: $originalFileSize bytes, compressed to: $trimmedFileSize bytes, max: $maxUploadSize"
        )
        // The limit is shown in megabytes; for example, 52428800 bytes gives 50 in the message.
        if (maxUploadSize < trimmedFileSize) {
            GenericDialogFragment.showWithCallback(
                activity,
                getString(R.string.video_compressing_fails, (maxUploadSize / (1024 * 1024)).toInt()),
                null,
                false,
                createCallback("onErrorDismissed")
            )
        } else {
            // Within the limit, the output file becomes the presenter's video source.
            setVideoFile(videoOutputFile)
        }
    }

    /**
     * Opens video capture; the result comes back to onPickVideo by name.
     */
    private fun launchVideoPicker() {
        val callback: FragmentCallback = createCallback("onPickVideo")
        UploadTaskFragment.findOrCreate(fragmentManager).captureVideo(callback)
    }

    /**
     * Called from onViewCreated before observers are attached. A saved URI wins over a saved path,
     * and a path whose file has since vanished is only logged.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.run {
            if (containsKey(BUNDLE_KEY_VIDEO_URI)) {
                getParcelable<Uri>(BUNDLE_KEY_VIDEO_URI)?.let {
                    // No helper was saved, so setVideoSource builds one from the URI.
                    setVideoSource(it, null)
                }
            } else if (containsKey(BUNDLE_KEY_VIDEO_PATH)) {
                val path = getString(BUNDLE_KEY_VIDEO_PATH)
                if (!TextUtils.isEmpty(path)) {
                    val videoOutputFile = File(path!!)
                    if (videoOutputFile.exists()) {
                        setVideoFile(videoOutputFile)
                    } else {
                        Log.w(TAG, "restoreInstanceState: file not found: $videoOutputFile")
                    }
                }
            }
            if (containsKey(BUNDLE_KEY_IMAGE_URI)) {
                getParcelable<Uri>(BUNDLE_KEY_IMAGE_URI)?.let {
                    presenter?.setImageUri(it)
                }
            }
            if (containsKey(BUNDLE_KEY_IMAGES_URIS)) {
                getParcelableArray(BUNDLE_KEY_IMAGES_URIS)?.let{
                    val imageUris: MutableList<Uri> = ArrayList(it.size)
                    // Each array element is cast to Uri, matching the Uri array written by
                    // onSaveInstanceState.
                    for (uriNative in it) {
                        imageUris.add(uriNative as Uri)
                    }
                    presenter?.addImages(requireContext(), imageUris)
                }
            }
        }
    }

    /**
     * Common end point of both Glide loads; null drawables are ignored.
     */
    private fun showThumbnail(drawable: Drawable?){
        drawable?.let{
            val maxWidth = resources.getDimensionPixelSize(R.dimen.media_box_width)
            val maxHeight = resources.getDimensionPixelSize(R.dimen.media_box_height)
            // The view is sized from the drawable's intrinsic dimensions before the drawable is
            // set.
            sizeThumbnail(getBinding()?.thumbnail, drawable, maxWidth, maxHeight)
            getBinding()?.thumbnail?.setImageDrawable(drawable)
            if( drawable is Animatable){
                drawable.start()
                lifecycle.addObserver(SubmitPostUtils.AnimatableStarter(drawable))
            }
            // After the thumbnail shows, the presenter is asked for its media status and the menu
            // is rebuilt.
            presenter?.notifyMediaStatus()
            invalidateMenu()
        }
    }

    private fun sizeThumbnail(imageView: ImageView?, drawable: Drawable?, maxWidth: Int, maxHeight: Int) {
        // Both must be present; otherwise the layout is left unchanged.
        if (drawable == null || imageView == null) return
        val size = computeThumbnailSize(drawable.intrinsicWidth, drawable.intrinsicHeight, maxWidth, maxHeight)
        imageView.layoutParams.let { layoutParams ->
            layoutParams.width = size.width
            layoutParams.height = size.height
            // Assigning layoutParams back requests a new layout, so the new size takes effect.
            imageView.layoutParams = layoutParams
        }
    }

    /**
     * Null URIs are skipped. The image loads at Glide's default size, unlike the video frame
     * below.
     */
    private fun loadImageThumbnail(imageUri: Uri?) {
        if(imageUri == null) return
        Glide.with(this)
            .load(imageUri)
            .into(object : SimpleTarget<Drawable?>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                    showThumbnail(resource)
                }
            })
    }

    private fun loadVideoThumbnail(videoUri: Uri, helper: MediaHelper) {
        // The request size is overridden to the helper's width and height; onLoadCleared is
        // required by CustomTarget and does nothing here.
        Glide.with(this)
            .load(videoUri)
            .override(helper.width, helper.height)
            .into(object : CustomTarget<Drawable?>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                    showThumbnail(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * The capture result returns to onPickImage by name.
     */
    private fun launchImagePicker() {
        val callback: FragmentCallback = createCallback("onPickImage")
        UploadTaskFragment.findOrCreate(fragmentManager)
            .capturePhotoWithOptions(false, 5242880, callback)
    }

    /**
     * Camera branch entry point; startCameraCapture uses 6. Each known code only forwards to the
     * presenter, and unknown codes are logged.
     */
    @CallbackKeep
    protected fun onPickCameraBranch(branchId: Int) {
        when (branchId) {
            5 -> {
                presenter?.reportMediaError()
            }
            6 ->  {
                presenter?.openMedia()
            }
            7 ->  {
                presenter?.reportVideoError()
            }
            else -> Log.e(TAG, "onPickCameraBranch: unknown branch ID: $branchId")
        }
    }

    /**
     * Non-OK results, such as a cancelled capture, are ignored; an OK result is passed on even if
     * imageUri is null.
     */
    @CallbackKeep
    private fun onPickImage(resultCode: Int, imageUri: Uri?) {
        if (resultCode == Activity.RESULT_OK) {
            presenter?.addImage(requireContext(), imageUri)
        }
    }

    @CallbackKeep
    protected fun onPickVideo(resultCode: Int, videoUri: Uri?, helper: MediaHelper?) {
        if (resultCode == Activity.RESULT_OK) {
            setVideoSource(videoUri, helper)
        }
    }

    /**
     * The positive button clears the presenter and cancels compression for the current upload id,
     * then opens the follow-up for what: 5 image picker, 6 video gallery, 7 video capture, 8 image
     * selection. Other codes and other buttons do nothing more.
     */
    @CallbackKeep
    fun removeVideoDialogCallback(what: Int, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            presenter?.onReset()
            VideoCompressionManager.get().cancelCompression(presenter?.uploadId ?: "")
            when (what) {
                5 -> launchImagePicker()
                6 -> launchVideoGallery()
                7 -> launchVideoPicker()
                8 -> showImageSelection()
            }
        }
    }

    @CallbackKeep
    fun removeImageDialogCallback(what: Int, which: Int) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            presenter?.onReset()
            when (what) {
                5 -> launchImagePicker()
                6 -> launchVideoGallery()
                7 -> launchVideoPicker()
                8 -> showImageSelection()
            }
        }
    }

    /**
     * Called once per onCreate; its result becomes presenter and the binding's viewModel.
     */
    abstract fun createPresenter(): T

    protected abstract fun getBinding(): AuthorViewBinding?

    abstract fun getTargetKey(): String?

    protected abstract fun resetSelection()

    /**
     * Progress is set to 100 and the menu refreshed even for a cancelled run; the file is checked
     * only if the run was not cancelled, and the manager is reset in both cases.
     */
    override fun onVideoCompressed(videoUri: Uri, videoOutputFile: File) {
        progress.set(100)
        invalidateMenu()
        if (!VideoCompressionManager.get().isCancelled()) {
            compressedVideo(videoUri, videoOutputFile)
        }
        VideoCompressionManager.get().reset()
    }

    override fun onCompressProgress(percent: Int) {
        progress.set(percent)
    }

    protected fun launchVideoGallery() {
        val callback: FragmentCallback = createCallback("onPickVideo")
        UploadTaskFragment.findOrCreate(fragmentManager).pickVideo(callback)
    }

    /**
     * Progress drops to 0 and the error text goes into the dialog; dismissal finishes the activity
     * through onErrorDismissed.
     */
    override fun onVideoCompressError(compressError: String) {
        Log.e(TAG, "onCompressVideoError: compressError: $compressError")
        progress.set(0)
        GenericDialogFragment.showWithCallback(
            activity,
            getString(R.string.video_compressing_failed),
            compressError,
            true,
            createCallback("onErrorDismissed")
        )
        VideoCompressionManager.get().reset()
    }

    fun getProgress() = progress

    /**
     * Open so subclasses can change how the camera starts; by default it clears the selection and
     * takes branch 6, which calls the presenter's openMedia.
     */
    open fun startCameraCapture(){
        resetSelection()
        onPickCameraBranch(6)
    }

    /**
     * Calls the presenter's reset, not the onReset used by clearSubmission and the dialog
     * callbacks.
     */
    fun resetPresenter(){
        presenter?.reset()
    }

    /**
     * Clears the presenter's media, refreshes the menu, lets the subclass clear its selection,
     * then cancels any compression tied to the upload id.
     */
    fun clearSubmission(){
        presenter?.onReset()
        invalidateMenu()
        resetSelection()
        val userSession = VideoCompressionManager.get()
        userSession.cancelCompression(presenter?.uploadId ?: "")
    }

    /**
     * Each time the fragment is hidden, the navigation icon becomes the cross with the cancel
     * description.
     */
    override fun onHidden() {
        super.onHidden()
        helperActivity.setNavigationIconRes(
            R.drawable.ic_cross_dark_24_04,
            R.string.submit_post_content_description_cancel
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created before the result listeners are set, so their lambdas find a presenter.
        presenter = createPresenter()

        // Images chosen in ImagePickerFragment and ViewAllImagesFragment come back under these two
        // request keys; a null result adds an empty list.
        setFragmentResultListener("request_images") { _, bundle ->
            val result = ImagePickerFragment.getImagesResult(bundle)
            presenter?.addImages(requireContext(), result ?: emptyList())
        }

        setFragmentResultListener("request_all_images") { _, bundle ->
            val result = ViewAllImagesFragment.getSelectedImages(bundle)
            presenter?.addImages(requireContext(), result ?: emptyList())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only one video source is saved, either as a URI or as a file path, matching the two
        // branches in restoreState.
        when(val source = presenter?.getVideoSource()) {
            is MediaSource.UriSource -> outState.putParcelable(BUNDLE_KEY_VIDEO_URI, source.uri)
            is MediaSource.FileSource -> outState.putString(BUNDLE_KEY_VIDEO_PATH, source.file.absolutePath)
        }
        if(presenter?.getVideoUri() != null){
            outState.putParcelable(BUNDLE_KEY_IMAGE_URI, presenter?.getVideoUri())
        }
        // The image array is stored only when non-empty, so restoreState finds the key only then.
        if(!presenter?.getImageUris().isNullOrEmpty()){
            outState.putParcelableArray(BUNDLE_KEY_IMAGES_URIS, presenter?.getImageUris())
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration makes this fragment the receiver of compression callbacks while it is
        // started.
        VideoCompressionManager.get().register(this)
    }

    override fun onStop() {
        super.onStop()
        // A running compression is cancelled for the current upload id before the listener is
        // removed.
        if(VideoCompressionManager.get().isCompressing){
            VideoCompressionManager.get().cancelCompression(presenter?.uploadId ?: "")
        }
        VideoCompressionManager.get().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // State is restored before binding and observing, so the presenter already holds the
        // restored media when the observers attach.
        restoreState(savedInstanceState)
        getBinding()?.callbacks = this
        getBinding()?.viewModel = presenter

        observePresenter(presenter)
    }

    private fun setVideoSource(videoUri: Uri?, helper: MediaHelper?) {
        // Null URIs are ignored; a helper from the picker is reused, or else one is created from
        // the URI source.
        if(videoUri!= null) {
            val source = MediaSource.UriSource(videoUri)
            val videoHelper = helper ?: MediaHelper.create(source)
            presenter?.selectVideo(videoUri, videoHelper, source)
        }
    }

    /**
     * Used for compressed and restored files; the helper is always built fresh from the file
     * source.
     */
    private fun setVideoFile(videoOutputFile: File) {
        val source = MediaSource.FileSource(videoOutputFile)
        val helper = MediaHelper.create(source)
        presenter?.setVideoFile(source, helper)
    }

    companion object {

        private const val TAG = "SubmitPostFragment"

        /**
         * Keys shared by onSaveInstanceState and restoreState.
         */
        private const val BUNDLE_KEY_VIDEO_URI = "com.garlevio.android.voicestorm.VideoUrl"
        private const val BUNDLE_KEY_VIDEO_PATH = "com.garlevio.android.voicestorm.VideoPath"
        private const val BUNDLE_KEY_IMAGE_URI = "com.garlevio.android.voicestorm.ImageUri"
        private const val BUNDLE_KEY_IMAGES_URIS = "com.garlevio.android.voicestorm.ImagesUris"

        /**
         * Single-button dialogs with no callback, so dismissing them triggers nothing in this
         * fragment.
         */
        fun showVideoErrorDialog(fragmentManager: FragmentManager){
            AlternativeDialogFragment.AlternativeDialogBuilder()
                .setMessageRes(R.string.video_post_invalid)
                .setNegativeButton(R.string.button_ok)
                .show(fragmentManager)
        }

        fun showVideoLimitDialog(fragmentManager: FragmentManager){
            AlternativeDialogFragment.AlternativeDialogBuilder()
                .setMessageRes(R.string.video_limit)
                .setNegativeButton(R.string.button_ok)
                .show(fragmentManager)
        }
    }

    /**
     * Confirm dialog with a positive button and Cancel; the callbacks built in observePresenter
     * act only on the positive button.
     */
    private fun showConfirmDialog(titleRes: Int, messageRes: Int, positiveBtnRes: Int, callback: Callback) {
        AlternativeDialogFragment.AlternativeDialogBuilder()
            .setTitleRes(titleRes)
            .setMessageRes(messageRes)
            .setPositiveButton(positiveBtnRes)
            .setNegativeButton(R.string.Cancel)
            .setCallback(callback)
            .show(fragmentManager)
    }

    private fun showRemoveImageConfirm(callback: Callback) {
        showConfirmDialog(
            R.string.remove_media_title,
            R.string.remove_image_msg,
            R.string.remove_media_btn,
            callback
        )
    }

    private fun showRemoveVideoConfirm(callback: Callback) {
        showConfirmDialog(
            R.string.remove_video_title,
            R.string.remove_video_msg,
            R.string.remove_video_btn,
            callback
        )
    }

    /**
     * Replace uses the shared media title and the remove-video button label, with its own message.
     */
    private fun showReplaceVideoConfirm(callback: Callback) {
        showConfirmDialog(
            R.string.remove_media_title,
            R.string.replace_video_msg,
            R.string.remove_video_btn,
            callback
        )
    }

    /** Replaces the attached media with a new capture, asking first when media is attached. */
    fun onReplaceClick() {
        // Only asks the presenter for its media status; no dialog or picker is opened here
        // directly.
        presenter?.notifyMediaStatus()
    }
}
