/*
 * Unit tests for three shared custom views, each built directly in a themed context, with plain
 * Application as the test application. SubscriptionButton is stepped through its states by toggles
 * and by the assigned flag. DocumentsView is given an attribute set that caps its documents. The
 * checks on MaxHeightFrameLayout and PostImageThumbnail read their derived height and their
 * visibility after a post type is set.
 */
package com.garlevio.android.voicestorm.customviews

import android.app.Application
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.garlevio.android.voicestorm.R
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo
import com.garlevio.dsapi.v1.type.DsApiPost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedViewsTest {
    /**
     * DsTheme is layered on the application so the views resolve their theme attributes when
     * constructed.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.DsTheme)

    @Test
    fun subscriptionButtonTogglesUntilAssigned() {
        val button = SubscriptionButton(context)
        // The states as the test steps them: 0 at the start, subscribed after one toggle, 2
        // ("Subscribe") after a second, and 3 ("Assigned") once assigned.
        assertEquals(0, button.currentState)
        button.toggle()
        assertTrue(button.isSubscribed)
        assertEquals("Subscribed", button.getText().toString())
        button.toggle()
        assertEquals(2, button.currentState)
        assertEquals("Subscribe", button.getText().toString())
        // assigned disables the button and survives toggles and a false assignment
        button.setIsAssigned(true)
        button.toggle()
        button.setIsAssigned(false)
        assertEquals(3, button.currentState)
        assertFalse(button.isEnabled)
        assertEquals("Assigned", button.getText().toString())
    }

    /** A layout attribute of the ThemeAttrs set (attr ids at 0x7f04xxxx once the build swaps the types) reaches the view. */
    @Test
    fun documentsViewTakesItsLimitFromTheLayout() {
        // ushr 16 keeps the id's top 16 bits, which are the package byte 0x7f and the type byte
        // 0x04.
        assertEquals(0x7f04, R.attr.maxDocuments ushr 16)
        // maxDocuments is 1 and two documents are set, so the adapter holds only one item.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.maxDocuments, "1").build()
        val view = DocumentsView(context, attrs)
        view.setDocuments(listOf(DsApiDocumentInfo(id = "1"), DsApiDocumentInfo(id = "2")))
        assertEquals(1, view.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun frameCapsAt400dpAndThumbnailShowsPlayOnlyForVideo() {
        // 400dp in pixels is 400 × density, so at density 2.0 it is 800px. The check allows a 1px
        // difference for rounding.
        assertEquals(400 * context.resources.displayMetrics.density, MaxHeightFrameLayout(context).maxHeight.toFloat(), 1f)

        val thumbnail = PostImageThumbnail(context)
        thumbnail.layoutParams = android.view.ViewGroup.LayoutParams(200, 100)
        thumbnail.post = DsApiPost(postType = "Video")
        assertEquals(View.VISIBLE, thumbnail.videoIndicator.visibility)
        // For a Text post the play indicator is GONE, while the portrait image is INVISIBLE and
        // still keeps its space.
        thumbnail.post = DsApiPost(postType = "Text")
        assertEquals(View.GONE, thumbnail.videoIndicator.visibility)
        assertEquals(View.INVISIBLE, thumbnail.portraitImageView.visibility)
    }
}
