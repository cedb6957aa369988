/*
 * Checks the drawer's Community code screen. The test decodes its QR image with ZXing, shares it
 * from the bottom sheet, and confirms the shared JPEG holds the same code. DevicePictures is
 * registered under MediaStore's authority, so images the app saves to MediaStore are written to
 * temp files the test can read back by Uri.
 */
package com.garlevio.android.voicestorm.communitycode

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.BitmapFactory
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.feed.HomeActivity
import com.garlevio.android.voicestorm.find
import com.garlevio.android.voicestorm.started
import com.garlevio.android.voicestorm.tapDrawerRow
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The device's pictures (MediaStore images): each insert is a new file. */
class DevicePictures : ContentProvider() {
    /**
     * Maps each Uri handed out by insert to the temp file that backs it.
     */
    val files = mutableMapOf<Uri, File>()

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        Uri.withAppendedPath(uri, "${files.size + 1}").also { files[it] = File.createTempFile("picture", ".jpeg") }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files.getValue(uri), ParcelFileDescriptor.parseMode(mode))

    override fun onCreate() = true
    /**
     * Only insert and openFile are used by saving a picture; the others do nothing.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class CommunityCodeShareTest : StandIn() {
    private fun decode(bitmap: Bitmap): String {
        // Pixels are read row by row with the bitmap's width as stride, the layout
        // RGBLuminanceSource expects.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // QRCodeReader throws if it finds no code, so a blank or damaged image fails the test
        // here.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    @Test
    fun drawerRowShowsTheCommunityQrCodeAndSharesIt() {
        // The provider returned is the instance the app writes to, so its files map can be read
        // after sharing.
        val pictures = Robolectric.setupContentProvider(DevicePictures::class.java, MediaStore.AUTHORITY)
        signIn("ana@crew.example.com", "ana-pass-1")
        val home = launch(HomeActivity::class.java)
        tapDrawerRow(home, "Community code")
        val share = launch(CommunityCodeShareActivity::class.java, started(home, CommunityCodeShareActivity::class.java))
        val root = share.window.decorView
        assertTrue(texts(root).containsAll(listOf("Community code", "Crew Community")))
        val qr = (share.findViewById<ImageView>(R.id.community_qr_code).drawable as BitmapDrawable).bitmap
        // Only the end of the decoded link is checked.
        assertTrue(decode(qr).endsWith("/Link/1001"))

        share.findViewById<android.view.View>(R.id.share_button).performClick()
        // Waiting lets the bottom sheet fragment attach before it is looked up.
        settle()
        val sheet = share.supportFragmentManager.fragments.filterIsInstance<com.garlevio.android.voicestorm.customviews.BottomSheetFragment>().single()
        find(sheet.requireView()) { it is android.widget.TextView && it.text.toString() == "Share QR code" }.single().performClick()
        var chooser: Intent? = null
        // Other started intents are passed over until the chooser appears.
        assertTrue(settle { generateSequence { shadowOf(share).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }?.also { chooser = it } != null })
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        val image = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared Uri is looked up in the provider's files, and decoding that saved file must
        // give the same text as the image on screen.
        assertEquals(decode(BitmapFactory.decodeFile(pictures.files.getValue(image).path)), decode(qr))
    }
}
