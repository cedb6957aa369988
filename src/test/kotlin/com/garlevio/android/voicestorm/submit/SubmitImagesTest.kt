/*
 * Walks a manager's post from the compose form through the image picker, the all-images view and
 * the preview, then reads it back from the category feed and from the API. The content resolver is
 * primed with three small JPEGs of widths 40, 41 and 42 at gallery URIs. The picker's started
 * activity is answered with one ClipData holding all three. Removing the first image in the
 * all-images list leaves widths 41 and 42, which the final assertion expects in the sent post's
 * gallery.
 */
package com.garlevio.android.voicestorm.submit

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import api.ApiRequestor
import api.requests.CategoryApi
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.dsapi.v1.type.DsApiPostStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Images from the gallery (Robolectric's content resolver holds them): pick, view all, remove one, send them with the post. */
@RunWith(RobolectricTestRunner::class)
class SubmitImagesTest : StandIn() {
    /**
     * Encodes a black RGB image, width by 30 pixels, as JPEG bytes with the JVM's ImageIO, so each
     * gallery item has a distinct width to recognise later.
     */
    private fun jpeg(width: Int): ByteArray =
        ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()

    @Test
    fun imagesPickedFromTheGalleryGoWithThePost() {
        val a = composeFromHome("ana@crew.example.com", "ana-pass-1")
        assertTrue(settle { a.shown<ManagerSubmitPostFragment>() != null })
        val form = a.shown<ManagerSubmitPostFragment>()!!.requireView()
        form.findViewById<EditText>(R.id.input_title).setText("Roof party photos")
        form.findViewById<EditText>(R.id.input_content).setText("From Friday")

        // With a camera, the camera button offers an image (the community takes images) and a video (no audience picked yet).
        shadowOf(a.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        form.findViewById<View>(R.id.og_launch_button).performClick()
        assertTrue(settle { dialogTexts(a).containsAll(listOf("Video", "Image")) })
        // Every dialog fragment is dismissed before going on. The settle after it only waits for
        // them to close, and its result is not asserted.
        a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismiss() }
        settle { dialogTexts(a).isEmpty() }
        val gallery = (1..3).map { Uri.parse("content://com.garlevio.gallery/images/$it") }
        // Each URI gets a supplier that opens a fresh stream over its bytes, so the app can read
        // the same image more than once.
        gallery.forEachIndexed { i, uri -> jpeg(40 + i).let { bytes -> shadowOf(a.contentResolver).registerInputStreamSupplier(uri) { bytes.inputStream() } } }

        form.findViewById<View>(R.id.og_fetch_button).performClick()
        // The picker fragment and a pending started-for-result activity must both exist before the
        // request is taken and answered.
        assertTrue(settle { a.shown<ImagePickerFragment>() != null && shadowOf(a).peekNextStartedActivityForResult() != null })
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        // newRawUri holds the first URI and addItem appends the other two, giving a three-item
        // ClipData in gallery order.
        val picked = Intent().apply { clipData = ClipData.newRawUri(null, gallery[0]).apply { gallery.drop(1).forEach { addItem(ClipData.Item(it)) } } }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked)
        // All three picked images still show as a single child in the preview container.
        assertTrue(settle { a.shown<ManagerSubmitPostFragment>() != null && form.findViewById<ViewGroup>(R.id.preview_container).childCount == 1 })

        // All three show; removing the first leaves two.
        form.findViewById<View>(R.id.media_layout).performClick()
        assertTrue(settle { a.shown<ViewAllImagesFragment>() != null })
        val list = a.shown<ViewAllImagesFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(3, list.adapter!!.itemCount)
        // The RecyclerView lays out its rows after the adapter count is known, so a row is awaited
        // before getChildAt(0) is used.
        assertTrue(settle { list.childCount > 0 })
        list.getChildAt(0).findViewById<View>(R.id.iv_dismiss).performClick()
        assertEquals(2, list.adapter!!.itemCount)
        a.tapAction(R.id.yes)
        assertTrue(settle { a.shown<ManagerSubmitPostFragment>() != null })

        pickCategory(a, "Events")
        assertTrue(settle { a.actions() == listOf("Preview") })
        a.tapAction(R.id.menu_preview)
        assertTrue(settle { a.shown<SubmitPreviewFragment>() != null })
        a.tapAction(R.id.schedule)
        assertTrue(settle { dialogTexts(a).contains("Your post was submitted.") })

        val feed = categoryFeed(12, "Roof party photos")
        val media = mutableListOf<View>()
        // Walks the whole view tree depth-first, so media.first() is the topmost post_media view
        // in the feed.
        fun collect(v: View) { if (v.id == R.id.post_media) media += v; if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
        collect(feed.window.decorView)
        assertEquals(View.VISIBLE, media.first().visibility)
        val post = (ApiRequestor.execute(CategoryApi.getCategoryPosts(12, null, null, null, null, null)).result as DsApiPostStream).posts!!.first()
        // Widths 40, 41 and 42 were picked and the first was removed, so the sent gallery holds 41
        // and 42 in that order.
        assertEquals(listOf(41, 42), post.imageGallery!!.map { it.width })
    }
}
