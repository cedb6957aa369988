package viewmodel

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import core.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The current community's name and its QR code, which the app's QR sign-in scanner opens. */
class CommunityCodeViewModel : ViewModel() {
    val communityName: String?
        get() = AppConfig.getInstance().community.translatedName

    /** The community's link: its web address with /Link/ and the community's id. */
    val communityLink: String
        get() = AppConfig.getInstance().let { "${it.baseUrlForNonApiCall}/Link/${it.currentSphereId}" }

    /** The link as a black-on-white QR code of size by size pixels. */
    fun qrCodeBitmap(size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(communityLink, BarcodeFormat.QR_CODE, size, size)
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    /** Saves the bitmap as a JPEG named fileName in the device's pictures; onSaved gets its address, or null when saving fails. */
    fun saveBitmap(context: Context?, fileName: String, bitmap: Bitmap, onSaved: (Uri?) -> Unit) {
        val resolver = context?.contentResolver ?: return onSaved(null)
        viewModelScope.launch {
            onSaved(withContext(Dispatchers.IO) { runCatching { writeImage(resolver, fileName, bitmap) }.getOrNull() })
        }
    }

    private fun writeImage(resolver: ContentResolver, fileName: String, bitmap: Bitmap): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } ?: return null
        return uri
    }
}
