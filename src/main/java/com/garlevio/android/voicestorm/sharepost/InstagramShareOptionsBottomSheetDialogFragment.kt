/*
 * Shows a bottom sheet for sharing a cached post to Instagram, where the user edits a share text
 * held to seven lines and a character limit and then picks a share button. The feed and chooser
 * buttons go through startShare, which downloads the post's selected image and hands a saved copy
 * to an Instagram intent. With no image, or when the download fails, shareToInstagram instead
 * renders a card template in a dialog, snapshots it into MediaStore and shares that snapshot. The
 * image button renders the same card and sends it to the story intent once the post's shortened
 * link is copied to the clipboard. dsApiPost and mediaInfo are set in onCreate, and binding and
 * shareTextHolder in onCreateView, so every share path needs both to have run first.
 */
package com.garlevio.android.voicestorm.sharepost

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView.ScaleType
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperActivity
import app.analytics.ClickedRefreshShareText
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder
import com.garlevio.android.voicestorm.customviews.MediaView
import com.garlevio.android.voicestorm.fragment.BaseBottomSheetDialogFragment
import com.garlevio.android.voicestorm.viewpost.PostMediaHolder
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiImageInfo
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dscore.ui.components.DsTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import core.AppConfig
import config.SessionManager2
import app.databinding.ImageSharingTemplateBinding
import app.databinding.InstagramShareOptionsBinding
import app.api.ContentCache
import app.api.BindingAdapters
import app.api.PostHelper
import app.analytics.AnalyticsDispatcher
import app.locale.ErrorMessages
import app.locale.FileUtils
import app.locale.AvatarLoader
import app.locale.ViewUtils2
import util.ClipboardUtils
import java.io.ByteArrayOutputStream

class InstagramShareOptionsBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {
    private lateinit var binding: InstagramShareOptionsBinding
    /**
     * Assigned in onCreateDialog and read later by the cancel button and the focus listener to
     * reach the sheet's container view.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var dsApiPost: DsApiPost
    private lateinit var mediaInfo: PostMediaHolder
    private lateinit var shareTextHolder: ShareTextHolder
    /**
     * Wall-clock time of the last "max 7 lines" toast, used to throttle repeats to one every 3000
     * ms.
     */
    private var lastToastTime: Long = 0

    /**
     * Casts on each access, so it throws ClassCastException if the host activity is not a
     * HelperActivity; it supplies screenWidth for image sizing.
     */
    private val helperActivity: HelperActivity
        get() = activity as HelperActivity

    /**
     * Snapshots a laid-out view into a new MediaStore image and returns its Uri, or null when the
     * view has no size yet or there is no activity or content resolver.
     */
    private fun captureViewToUri(view: View): Uri? {
        // A width or height of 0 means the view has not been measured yet, and Bitmap.createBitmap
        // rejects zero sizes.
        if (view.width <= 0 || view.height <= 0 || activity == null || activity?.contentResolver == null) {
            return null
        }
        return try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val bos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            // The value passed to insertImage is used as the image title.
            val uri = FileUtils.createImageName()
            Uri.parse(
                MediaStore.Images.Media.insertImage(
                    activity?.contentResolver,
                    bitmap,
                    uri,
                    null
                )
            )
        } catch (e: RuntimeException) {
            // Runtime failures from bitmap creation or the MediaStore insert end here, so callers
            // only ever see null after the user has been shown a retry message.
            e.printStackTrace()
            GenericDialogFragment.showDefaultDialog(
                activity,
                getString(R.string.error_try_again),
                false
            )
            null
        }
    }

    /**
     * Returns the drawable's own bitmap when it has one, without copying it; otherwise it paints
     * the drawable into a new bitmap at its intrinsic size.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        // Drawables with no intrinsic size report -1, so each side is raised to at least 1 pixel;
        // createBitmap throws on zero or negative sizes.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1),
            drawable.intrinsicHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Registers a GlobalLayoutRenderListener on the template root so it is notified once the view
     * is laid out.
     */
    private fun renderWhenLaidOut(imageToBeShared: View) {
        imageToBeShared.viewTreeObserver.addOnGlobalLayoutListener(
            GlobalLayoutRenderListener(
                imageToBeShared
            )
        )
    }

    /**
     * Inflates the share card template, fills in avatar, author, share text, image, title and
     * description, and shows it in an alert dialog. completion then receives the dialog and
     * binding so the caller can snapshot and dismiss it. completion fires after the image loads
     * plus 500 ms, right after a failed load, or 500 ms after the dialog shows when there is no
     * image.
     */
    private fun prepareShareImage(
        instagramShareType: InstagramShareType,
        completion: (SharePostDialogState) -> Unit
    ) {
        val localContext = context
        if (localContext == null) {
            // Without a context nothing can be inflated, so the caller gets a state built with
            // false and no dialog.
            completion.invoke(SharePostDialogState(false))
            return
        }
        val inflate = ImageSharingTemplateBinding.inflate(
            LayoutInflater.from(
                localContext
            )
        )
        // Only the feed type registers the layout listener; shareGenericWithPreview passes the
        // story type, while shareToInstagram always passes the feed type whatever type it was
        // given.
        if (instagramShareType == InstagramShareType.FeedShareType) {
            renderWhenLaidOut(inflate.root)
        }
        val create =
            CustomAlertDialogBuilder(localContext).setView(inflate.root).create()
        val result = SharePostDialogState()
        result.imageSharingTemplateBinding = inflate
        result.alertDialog = create
        inflate.loadingSpinner.visibility = View.VISIBLE
        val sSharedInstance = SessionManager2.getInstance()
        AvatarLoader.load(inflate.avatarImage)
        inflate.authorName.text = sSharedInstance.user?.displayName
        val text = shareTextHolder.shareText
        // An empty share text hides its view so it takes no space in the snapshot.
        if (!TextUtils.isEmpty(text)) {
            inflate.shareText.text = text
        } else {
            inflate.shareText.visibility = View.GONE
        }
        val selectedImageInfo = selectedImageInfo
        if (selectedImageInfo != null) {
            // Fits the image's pixel size inside the screen width and the view's maxHeight; the
            // view is only resized when both fitted sides are positive.
            val size = MediaView.computeFitSize(
                selectedImageInfo.width,
                selectedImageInfo.height,
                helperActivity.screenWidth,
                inflate.postImage.maxHeight
            )
            if (size.width > 0 && size.height > 0) {
                val layoutParams: ConstraintLayout.LayoutParams =
                    inflate.postImage.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = size.height
                layoutParams.width = size.width
                inflate.postImage.layoutParams = layoutParams
            }
            // skipMemoryCache(true) makes this load skip Glide's memory cache. submit() has no
            // view target, so the listener places the drawable itself.
            Glide.with(localContext).load(selectedImageInfo.url).override(size.width, size.height).skipMemoryCache(true)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                    ): Boolean {
                        e?.printStackTrace()
                        // Posting to the view moves the UI change and completion onto the main
                        // thread; returning true tells Glide the failure was handled.
                        inflate.postImage.post {
                            inflate.postImage.visibility = View.GONE
                            completion.invoke(result)
                        }
                        return true
                    }

                    override fun onResourceReady(
                        drawable: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        inflate.postImage.post {
                            inflate.postImage.setImageDrawable(drawable)
                            val h = drawable?.intrinsicHeight ?: 0
                            val w = drawable?.intrinsicWidth ?: 0
                            val scaleType: ScaleType
                            // Portrait images are letterboxed and others fill the frame: a
                            // 800x1200 image gets CENTER_INSIDE, while 1200x800 or 1000x1000 gets
                            // CENTER_CROP.
                            scaleType = if (h > w) {
                                ScaleType.CENTER_INSIDE
                            } else {
                                ScaleType.CENTER_CROP
                            }
                            inflate.postImage.scaleType = scaleType
                            // The 500 ms delay gives the new drawable time to be drawn before the
                            // caller snapshots the card.
                            inflate.postImage.postDelayed({
                                completion.invoke(
                                    result
                                )
                            }, 500L)
                        }
                        return true
                    }
                }).submit()
        } else {
            inflate.postImage.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(dsApiPost.title)) {
            inflate.title.text = dsApiPost.title
        } else {
            inflate.title.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(dsApiPost.description)) {
            inflate.description.text = dsApiPost.description
        } else {
            inflate.description.visibility = View.GONE
        }
        // The dialog must be showing so the template gets laid out; captureViewToUri returns null
        // for an unmeasured view.
        create.show()
        if (selectedImageInfo == null) {
            inflate.root.postDelayed({ completion.invoke(result) }, 500L)
        }
    }

    /**
     * Asks the task fragment for a shortened post link and copies it to the clipboard, then
     * reports true. It reports false for an app-handled error or a missing response. If the
     * fragment has no context when the result arrives, completion is never called.
     */
    private fun shortenAndCopyLink(completion: (Boolean) -> Unit) {
        val tryGetTaskFragment = SharePostTaskFragment.findOrAddFragment(parentFragmentManager)
        tryGetTaskFragment.shortenPostUrl(
            dsApiPost,
            false
        ) { (apiShortenUrlResponse, error) ->
            if (context != null) {
                // An error that is not app-handled still reaches the copy branch when a response
                // object is present.
                if (error != null && ErrorMessages.isAppHandledError(error)) {
                    completion.invoke(false)
                } else if (apiShortenUrlResponse == null) {
                    completion.invoke(false)
                } else {
                    context?.let {
                        ClipboardUtils.copy(
                            it,
                            apiShortenUrlResponse.shortUrl,
                            null,
                            getString(R.string.copied_to_clipboard)
                        )
                    }
                    completion.invoke(true)
                }
            }
            // The callback's return value is not used here, so it returns null.
            null
        }
    }

    /**
     * Picks the image to share: for a multi-image gallery, the entry at the position passed in the
     * arguments, with images sized to screen width and half the screen height; otherwise the
     * post's single image at screen width. Returns null when the gallery is missing.
     */
    private val selectedImageInfo: DsApiImageInfo?
        get() {
            val retVal: DsApiImageInfo?
            if (PostHelper.hasMultipleGalleryImages(dsApiPost)) {
                var position = arguments?.getInt("com.garlevio.android.voicestorm.PostSelectedImagePosition", 0) ?: 0
                val gallery = dsApiPost.imageGallery
                    ?: return null
                val imageList: List<DsApiImageInfo?> = DsApiUtilities.getGalleryImages(
                    gallery,
                    helperActivity.screenWidth, resources.displayMetrics.heightPixels / 2
                )
                // An out-of-range position falls back to the first image, so position 5 in a
                // 3-image gallery yields index 0.
                if (position < 0 || position >= imageList.size) {
                    position = 0
                }
                retVal = imageList[position]
            } else {
                retVal = DsApiUtilities.getPostImage(dsApiPost, helperActivity.screenWidth)
            }
            return retVal
        }

    /**
     * The app config switch shows either the single chooser button or the separate feed and image
     * buttons, never both sets.
     */
    private fun updateShareButtons() {
        val singleButton = AppConfig.getInstance().settings.enableSingleButtonSharingtoInstagram
        if (singleButton) {
            binding.chooserShareButton.visibility = View.VISIBLE
            binding.feedShareButton.visibility = View.GONE
            binding.imageShareButton.visibility = View.GONE
        } else {
            binding.chooserShareButton.visibility = View.GONE
            binding.feedShareButton.visibility = View.VISIBLE
            binding.imageShareButton.visibility = View.VISIBLE
        }
    }

    /**
     * Posts with an image or gallery share the downloaded picture directly; others share a
     * snapshot of the rendered card.
     */
    private fun startShare(instagramShareType: InstagramShareType) {
        if (mediaInfo.hasImage() ||
            mediaInfo.hasGallery()
        ) {
            loadImageThenShare(instagramShareType)
        } else {
            shareToInstagram(instagramShareType)
        }
    }

    /**
     * Returns silently with no context or no selected image. The second component of the image
     * info is used as the download URL.
     */
    private fun loadImageThenShare(instagramShareType: InstagramShareType) {
        val localContext = context ?: return
        val (_, url) = selectedImageInfo ?: return
        Glide.with(localContext).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
            ): Boolean {
                e?.printStackTrace()
                // On a failed download it falls back to sharing the rendered card.
                view?.post { shareToInstagram(instagramShareType) }
                return true
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                val self = this@InstagramShareOptionsBottomSheetDialogFragment
                val tryGetTaskFragment = SharePostTaskFragment.findOrAddFragment(
                    self.parentFragmentManager
                )
                // The shortened link result is only checked for an app-handled error, which closes
                // the sheet; otherwise the image is saved and shared.
                tryGetTaskFragment.shortenPostUrl(
                    self.dsApiPost,
                    true
                ) { (_, error) ->
                    if (error != null && ErrorMessages.isAppHandledError(error)) {
                        self.dismiss()
                    } else {
                        val imageUri =
                            FileUtils.saveBitmap(localContext, drawableToBitmap(resource))
                        self.view?.post {
                            // The edited share text goes to the clipboard; when it is empty, the
                            // post description goes instead, if there is one. This lets the user
                            // paste a caption into Instagram, since only the image travels in the
                            // intent.
                            val text: CharSequence = shareTextHolder.shareText
                            if (text.length > 0) {
                                localContext.let {
                                    ClipboardUtils.copy(
                                        it,
                                        shareTextHolder.shareText,
                                        null,
                                        self.getString(R.string.copied_to_clipboard_share)
                                    )
                                }
                            } else {
                                if (self.dsApiPost.description != null && self.dsApiPost
                                        .description!!
                                        .isNotEmpty()
                                ) {
                                    localContext.let {
                                        ClipboardUtils.copy(
                                            it,
                                            self.dsApiPost.description,
                                            null,
                                            self.getString(R.string.copied_to_clipboard_description)
                                        )
                                    }
                                }
                            }
                        }
                        // saveBitmap can return null, and then nothing is shared and no message is
                        // shown.
                        if (imageUri != null) {
                            self.shareImageIntent(imageUri, instagramShareType)
                        }
                    }
                    null
                }
                return true
            }
        }).submit()
    }

    /**
     * Renders the card, copies the short link, then snapshots the card and sends it to the story
     * intent. A failed link copy closes both the dialog and the sheet.
     */
    private fun shareGenericWithPreview() {
        prepareShareImage(
            InstagramShareType.StoryShareType
        ) { result ->
            shortenAndCopyLink { success ->
                if (!success) {
                    result.alertDialog.dismiss()
                    dismiss()
                } else {
                    result.imageSharingTemplateBinding.loadingSpinner.visibility = View.GONE
                    val uri = captureViewToUri(
                        result.imageSharingTemplateBinding.root
                    )
                    // When the snapshot fails, the preview dialog stays open behind the error
                    // dialog.
                    if (uri == null) {
                        GenericDialogFragment.showDefaultDialog(
                            activity,
                            getString(R.string.error_try_again),
                            false
                        )
                    } else {
                        result.alertDialog.dismiss()
                        val intent = Intent("com.instagram.share.ADD_TO_STORY")
                        intent.setDataAndType(uri, "image/jpeg")
                        intent.putExtra("android.intent.extra.STREAM", uri)
                        intent.flags = 1
                        try {
                            startActivity(intent)
                        } catch (e: RuntimeException) {
                            e.printStackTrace()
                            GenericDialogFragment.showDefaultDialog(
                                activity,
                                activity?.getString(R.string.error_try_again),
                                false
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Always renders the card with the feed type, snapshots it once the link request returns, and
     * shares it with the given type. An app-handled error closes the dialog and the sheet instead.
     */
    fun shareToInstagram(instagramShareType: InstagramShareType) {
        prepareShareImage(
            InstagramShareType.FeedShareType
        ) { result ->
            val tryGetTaskFragment = SharePostTaskFragment.findOrAddFragment(parentFragmentManager)
            tryGetTaskFragment.shortenPostUrl(dsApiPost, false) { (_, error) ->
                if (error != null && ErrorMessages.isAppHandledError(error)) {
                    result.alertDialog.dismiss()
                    dismiss()
                } else {
                    result.imageSharingTemplateBinding.loadingSpinner.visibility = View.GONE
                    val uri = captureViewToUri(
                        result.imageSharingTemplateBinding.root
                    )
                    // The dialog is closed before sharing whether or not the snapshot succeeded; a
                    // null Uri ends the flow silently.
                    result.alertDialog.dismiss()
                    if (uri != null) {
                        shareImageIntent(uri, instagramShareType)
                    }
                }
                null
            }
        }
    }

    /**
     * The chooser type sends a standard SEND intent limited to the Instagram package and wrapped
     * in a system chooser. Every other type uses the feed intent. A missing target activity is
     * caught and shown as a retry message.
     */
    fun shareImageIntent(imageUri: Uri?, instagramShareType: InstagramShareType) {
        if (instagramShareType == InstagramShareType.ChooserShareType) {
            val intent = Intent("android.intent.action.SEND")
            intent.setDataAndType(imageUri, "image/jpeg")
            intent.setPackage("com.instagram.android")
            intent.putExtra("android.intent.extra.STREAM", imageUri)
            try {
                startActivity(Intent.createChooser(intent, "Share to"))
            } catch (e: RuntimeException) {
                e.printStackTrace()
                GenericDialogFragment.showDefaultDialog(
                    activity,
                    getString(R.string.error_try_again),
                    false
                )
            }
        } else {
            val intent = Intent("com.instagram.share.ADD_TO_FEED")
            intent.setDataAndType(imageUri, "image/jpeg")
            intent.putExtra("android.intent.extra.STREAM", imageUri)
            intent.flags = 1
            try {
                startActivity(intent)
            } catch (e: RuntimeException) {
                e.printStackTrace()
                GenericDialogFragment.showDefaultDialog(
                    activity,
                    getString(R.string.error_try_again),
                    false
                )
            }
        }
    }

    /**
     * When the sheet is shown, its container height is set to MATCH_PARENT so the sheet can expand
     * to full height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheetDialog.setOnShowListener { _: DialogInterface? ->
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(
                R.id.design_bottom_sheet
            )
                ?: return@setOnShowListener
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams = layoutParams
        }
        return bottomSheetDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads the post from the cache by the id in the arguments; later code reads dsApiPost
        // without null checks.
        dsApiPost =
            ContentCache.getPost(arguments?.getString("com.garlevio.android.voicestorm.PostId"))
        mediaInfo = PostMediaHolder.fromPost(dsApiPost)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InstagramShareOptionsBinding.inflate(
            LayoutInflater.from(context)
        )
        shareTextHolder = InstagramShareTextHolder(binding.shareText, binding.refreshButton)
        binding.shareText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // More than 7 rendered lines removes the last character, which undoes the
                // keystroke that added the line.
                if ((binding.shareText.layout?.lineCount ?: 0) > 7) {
                    if (s != null) {
                        s.delete(s.length - 1, s.length)
                    }
                    // Throttles the toast: after one at 10000 ms, an overflow at 11500 ms shows
                    // nothing, while one at 13000 ms shows it again.
                    if (System.currentTimeMillis() - lastToastTime >= 3000) {
                        lastToastTime = System.currentTimeMillis()
                        ViewUtils2.showToast(
                            context,
                            getString(R.string.max_7_lines)
                        )
                    }
                }
            }
        })
        val rules = dsApiPost.shareCommentRules
        if (rules != null) {
            // Every Instagram-native rule sets the limit in turn, so the last matching rule wins.
            for (rule in rules) {
                if (ChannelTypeHelper.isInstagramNative(rule.provider)) {
                    binding.charProgress.setCharLimit(rule.shareMaxCharacterLimit)
                }
            }
        }
        binding.shareText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The refresh button is enabled when there are several suggestions or the text
                // differs from the suggested one. With one suggestion "Hi" and text "Hi" it is
                // disabled, and typing "Hi!" enables it.
                shareTextHolder.updateButton(
                    (dsApiPost.instagramSuggestedShareTextList?.size ?: 0) > 1
                            || (binding.shareText.text.toString() != dsApiPost.instagramSuggestedShareText),
                )
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        binding.charProgress.bindInputField(binding.shareText)
        shareTextHolder.setSuggestions(
            dsApiPost.instagramSuggestedShareTextList,
            dsApiPost.instagramSuggestedShareText
        )
        binding.refreshButton.setOnClickListener {
            shareTextHolder.applySuggestion()
            AnalyticsDispatcher.dispatchEvent(ClickedRefreshShareText())
        }
        // Sets the initial state from the suggestion count alone, before any text change.
        shareTextHolder.updateButton((dsApiPost.instagramSuggestedShareTextList?.size ?: 0) > 1)
        binding.cancelButton.setOnClickListener { bottomSheetDialog.dismiss() }
        binding.imageShareButton.setOnClickListener { shareGenericWithPreview() }
        binding.feedShareButton.setOnClickListener {
            startShare(
                InstagramShareType.FeedShareType
            )
        }
        binding.chooserShareButton.setOnClickListener {
            startShare(
                InstagramShareType.ChooserShareType
            )
        }
        updateShareButtons()
        val color = VoiceStormApp.instance.accentColor
        if (color != null) {
            binding.feedShareButton.backgroundTintList = ColorStateList.valueOf(color)
            binding.imageShareButton.backgroundTintList = ColorStateList.valueOf(color)
            binding.chooserShareButton.backgroundTintList = ColorStateList.valueOf(color)
        }
        // Expand the sheet the first time the share text gets focus
        binding.shareText.onFocusChangeListener =
            OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    // If the sheet view or its behavior is missing, the listener stays in place,
                    // so a later focus tries again.
                    val shareBottomSheet =
                        bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)?.let {
                            BottomSheetBehavior.from(
                                it
                            )
                        }
                        ?: return@OnFocusChangeListener
                    shareBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED)
                    binding.shareText.onFocusChangeListener = null
                }
            }
        return binding.root
    }

    /**
     * Adapts ShareTextHolder to this sheet's text field and refresh button, with its type fixed at
     * -1.
     */
    class InstagramShareTextHolder(shareText: EditText, refreshButton: DsTextView) :
        ShareTextHolder(shareText, refreshButton) {
        override val type: Int
            get() = -1
    }

    companion object
}
