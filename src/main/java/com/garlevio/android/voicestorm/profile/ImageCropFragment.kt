/*
 * Lets the user crop an image from a Uri passed in the fragment arguments. The image is
 * downsampled, shown in a zoomable view inside a square container, and overlaid with a crop guide.
 * Before setup, the write-storage permission is requested on devices without scoped storage, and
 * setupCropper runs once it is granted. On Done, the view is rendered to a bitmap and the region
 * under the guide is cut out. That region is written as a JPEG through a FileProvider Uri, which
 * is returned to the caller in the result intent. binding is created in onCreateView and must
 * exist before any other method runs.
 */
package com.garlevio.android.voicestorm.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.databinding.ImageCropBinding
import app.locale.FileUtils
import app.state.BuildVersion
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.TaskFragment
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import crop.CropGuide
import crop.ImageBounds
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.pow

class ImageCropFragment : TaskFragment() {
    private var imageUri: Uri? = null
    lateinit var binding: ImageCropBinding

    /**
     * Hides the preview and shows the crop view and overlay, then loads the downsampled image.
     */
    private fun setupCropper() {
        binding.previewImageView.visibility = View.GONE
        binding.cropImageView.visibility = View.VISIBLE
        binding.placeholderView.visibility = View.GONE
        binding.cropOverlay.visibility = View.VISIBLE
        val image = BitmapDrawable(resources, decodeSampledBitmap(imageUri))
        val imageHeight = image.intrinsicHeight
        val imageWidth = image.intrinsicWidth
        val minimalWidth: Float = CropGuide.cropWidth() + 1f
        val minimalHeight: Float = CropGuide.cropHeight() + 1f
        // The scale makes the image's shorter side one pixel larger than the crop guide. Example:
        // a 800×600 image with a 500×500 guide gives 501/600 ≈ 0.835. Because this is also
        // minimumScale, the user cannot zoom the image smaller than the guide.
        val scale = if (imageHeight <= imageWidth) minimalHeight / imageHeight else minimalWidth / imageWidth
        binding.cropImageView.maximumScale = 9f * scale
        binding.cropImageView.mediumScale = 6f * scale
        binding.cropImageView.minimumScale = 1f * scale
        binding.cropImageView.setImageDrawable(image)
        binding.cropImageView.scale = scale
    }

    /**
     * The crop is taken from the pixels the view currently draws, so the output resolution follows
     * the on-screen size rather than the source file. The guide offsets from displayedRect are
     * multiplied by the ratio of bitmap size to displayed size. Example: LEFT 140, rect left 40
     * and ratio 1.0 give x = 100.
     */
    private fun cropBitmap(): Bitmap {
        val cropperBitmap = captureCropperBitmap()
        val displayedRect = ImageBounds.getDisplayedRect(cropperBitmap, binding.cropImageView)
        val scaleWidth: Float = cropperBitmap.width.toFloat() / displayedRect.width()
        val scaleHeight: Float = cropperBitmap.height.toFloat() / displayedRect.height()
        val x = ((CropGuide.LEFT.position() - displayedRect.left) * scaleWidth).toInt()
        val y = ((CropGuide.TOP.position() - displayedRect.top) * scaleHeight).toInt()
        val w = (CropGuide.cropWidth() * scaleWidth).toInt()
        val h = (CropGuide.cropHeight() * scaleHeight).toInt()
        return Bitmap.createBitmap(cropperBitmap, x, y, w, h)
    }

    private fun captureCropperBitmap(): Bitmap {
        // RGB_565 has no alpha channel and uses two bytes per pixel. Drawing the view captures its
        // current zoom and pan.
        val bitmap = Bitmap.createBitmap(binding.cropImageView.width, binding.cropImageView.height, Bitmap.Config.RGB_565)
        binding.cropImageView.draw(Canvas(bitmap))
        return bitmap
    }

    private fun decodeSampledBitmap(uri: Uri?): Bitmap? {
        try {
            var resource: InputStream? = context?.contentResolver?.openInputStream(uri!!)

            val options = BitmapFactory.Options()
            // The first pass reads only the image dimensions into options, without allocating
            // pixels. That stream is then used up, so it is reopened for the real decode.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(resource, null, options)
            resource?.close()

            resource = context?.contentResolver?.openInputStream(uri!!)
            val maxSize = 1024
            val sampleOptions = BitmapFactory.Options()
            sampleOptions.inSampleSize = 1
            // power-of-two sample size that brings the larger side near maxSize
            if (options.outHeight > maxSize || options.outWidth > maxSize) {
                val sampleSize =
                    Math.round(ln(maxSize / max(options.outHeight, options.outWidth).toDouble()) / ln(0.5)).toInt()
                sampleOptions.inSampleSize = 2.0.pow(sampleSize.toDouble()).toInt()
            }
            val decoded = BitmapFactory.decodeStream(resource, null, sampleOptions)

            resource?.close()
            return decoded
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Returns null when opening or reading either stream throws an IOException.
        return null
    }

    /**
     * This is recomputed on every read, so the crop view's listener always gets the guide's
     * current edges, truncated to ints.
     */
    private val cropRect: Rect
        get() = Rect(
            CropGuide.LEFT.position().toInt(),
            CropGuide.TOP.position().toInt(),
            CropGuide.RIGHT.position().toInt(),
            CropGuide.BOTTOM.position().toInt()
        )

    private fun checkStoragePermission(fragment: ImageCropFragment) {
        // With scoped storage, or once permission is granted, setup runs at once. Otherwise
        // request code 1010 sends the answer to onRequestPermissionsResult. A denial leaves the
        // cropper unset.
        if (!BuildVersion.isScopedStorage &&
            ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1010)
        } else {
            fragment.setupCropper()
        }
    }

    private fun saveCroppedImage(): Uri? {
        // create a unique output file and convert it into a Uri
        try {
            val croppedImageFile = FileUtils.createImageFile()
            val croppedImageUri = if (context != null)
                // The authority, package name plus ".fileprovider", must match a FileProvider
                // declared for this package. Otherwise getUriForFile throws
                // IllegalArgumentException, and this method returns null.
                FileProvider.getUriForFile(context!!, context?.packageName + ".fileprovider", croppedImageFile)
            else
                null
            var outputStream: OutputStream? = null
            if (croppedImageUri != null)
                outputStream = context?.contentResolver?.openOutputStream(croppedImageUri)
            outputStream?.use {
                val bitmap = cropBitmap()
                // Writes at JPEG quality 100. The saved file is then decoded back through
                // decodeSampledBitmap to fill previewImageView.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                // display cropped image in preview window
                binding.previewImageView.setImageBitmap(decodeSampledBitmap(croppedImageUri))
                bitmap.recycle()
                it.flush()
                it.close()
            }
            return croppedImageUri
        } catch (argumentException: IllegalArgumentException) {
            // no FileProvider Uri for the file, return a null
        } catch (fileNotFoundException: FileNotFoundException) {
            // if the system cannot create the file for an unknown reason, return a null
        } catch (ioException: IOException) {
            ioException.printStackTrace()
        }

        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_done, menu)
        // Applies the activity's menu tint to the newly inflated Done item.
        helperActivity!!.refreshMenuTint()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ImageCropBinding.inflate(inflater, container, false)
        // The argument key is the same one used for the result extra and for the saved state.
        imageUri = args.getParcelable("com.garlevio.android.voicestorm.ImageUri")

        val display = (activity?.windowManager?.defaultDisplay)
        val size = Point()
        display?.getSize(size)
        val width = size.x
        // Makes the crop container a square as wide as the display.
        binding.cropContainer.layoutParams = LinearLayout.LayoutParams(width, width)
        binding.cropImageView.cropRectListener { cropRect }
        this.runOrQueue { checkStoragePermission(this) }

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_done -> {
                // RESULT_OK is set even when saveCroppedImage returned null, so the caller
                // receives a null Uri extra in that case.
                val croppedImageUri = saveCroppedImage()
                val resultIntent = Intent()
                resultIntent.putExtra("com.garlevio.android.voicestorm.ImageUri", croppedImageUri)
                activity?.setResult(Activity.RESULT_OK, resultIntent)
                activity?.finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first result is checked, because only one permission is requested.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                1010 -> setupCropper()
                else -> Log.w(FRAGMENT_TAG, "onRequestPermissionsResult: unknown request code: $requestCode")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageUri?.let { outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", it) }
    }

    companion object {
        /**
         * Uses the simple class name. It serves as both the fragment tag in ImageCropActivity and
         * the log tag.
         */
        private val FRAGMENT_TAG = ImageCropFragment::class.java.getSimpleName() + ".FRAGMENT_TAG"
        val fragmentTag: String get() = FRAGMENT_TAG
    }
}
