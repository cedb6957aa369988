package app.locale

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import com.garlevio.android.voicestorm.VoiceStormApp
import java.io.File
import java.io.IOException

/** Files the app writes to hand to other apps, and the content URIs it shares them under. */
object FileUtils {
    /** A new, empty image file in the app's cache. */
    @JvmStatic
    fun createTempImageFile(): File =
        File.createTempFile("share-", ".jpg", File(VoiceStormApp.instance.cacheDir, "images").apply { mkdirs() })

    /** The authority of the app's file provider. */
    @JvmStatic
    fun getAuthority(): String = VoiceStormApp.instance.packageName + ".fileprovider"

    /** Lets every app that can take a send intent read the URI. */
    @JvmStatic
    fun grantUriPermission(context: Context, uri: Uri) {
        val send = Intent(Intent.ACTION_SEND).setType("image/*")
        for (info in context.packageManager.queryIntentActivities(send, 0)) {
            context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    /** A new, empty file for a photo taken with the camera. */
    @JvmStatic
    @Throws(IOException::class)
    fun createImageFile(): File = createTempImageFile()

    /** A new, empty file for a video recorded with the camera. */
    @JvmStatic
    @Throws(IOException::class)
    fun createVideoFile(): File =
        File.createTempFile("video-", ".mp4", File(VoiceStormApp.instance.cacheDir, "videos").apply { mkdirs() })

    /** Lets the media store know about a new file. */
    @JvmStatic
    fun scanFile(context: Context, file: File?) {
        file ?: return
        MediaScannerConnection.scanFile(context, arrayOf(file.path), null, null)
    }

    /** The size in bytes of the content behind the URI; 0 when it cannot be read. */
    @JvmStatic
    fun getFileSize(context: Context, uri: Uri): Long =
        try {
            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length.coerceAtLeast(0L) } ?: 0L
        } catch (e: Exception) {
            0L
        }

    /** A name for a new picture in the gallery, from the time it is made. */
    @JvmStatic
    fun createImageName(): String = "IMG_" + System.currentTimeMillis()

    /** Puts the bitmap in the device's picture gallery; its content URI, or null when that fails. */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap): Uri? =
        MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, createImageName(), null)?.let { Uri.parse(it) }

    /** The bytes behind a content URI; null when it cannot be read. */
    @JvmStatic
    fun readUri(context: Context, uri: Uri): ByteArray? =
        try {
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        } catch (e: IOException) {
            null
        }

    /** The bytes of the file at the path; null when it cannot be read. */
    @JvmStatic
    fun readFile(context: Context, path: String?): ByteArray? =
        try {
            path?.let { File(it).readBytes() }
        } catch (e: IOException) {
            null
        }
}
