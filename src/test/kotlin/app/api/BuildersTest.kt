package app.api

import android.app.Application
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.style.StyleSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Tests two builders: BundleBuilder writing into a Bundle it wraps, and SpannableBuilder with its
 * push and pop of spans. The second test traces one span over the text appended between push and
 * pop, then checks that a later delete outside it leaves the span's range alone and that reset
 * empties the text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildersTest {
    enum class Kind { Urgent }

    @Test
    fun bundleBuilderStoresEnumsByNameAndSkipsNulls() {
        val source = Bundle().apply { putString("kept", "yes") }
        val bundle = BundleBuilder.wrap(source)
            .putEnum("kind", Kind.Urgent)
            .putEnum("none", null)
            .putNullableLong("id", null)
            .putStringList("list", listOf("a", "b"))
            .getBundle()
        assertEquals("Urgent", bundle.getString("kind"))
        // A null enum and a null long add no key at all, rather than storing a null value.
        assertFalse(bundle.containsKey("none") || bundle.containsKey("id"))
        assertEquals("yes", bundle.getString("kept"))
        assertEquals(arrayListOf("a", "b"), bundle.getStringArrayList("list"))
        // The builder is expected to leave the source bundle without the new keys, while the built
        // bundle still holds the source's kept entry.
        assertFalse(source.containsKey("kind"))
    }

    @Test
    fun spannableBuilderClosesSpansOverTextAppendedSincePush() {
        val bold = StyleSpan(Typeface.BOLD)
        val builder = SpannableBuilder().append("To: ").pushSpan(bold).append("Ann").popSpan().append(", Bo")
        builder.deleteCharAt(builder.length() - 1)
        val text = builder.build()
        assertEquals("To: Ann, B", text.toString())
        // Bold is pushed after "To: " (4 chars) and popped after "Ann", so the span runs from 4 to
        // 7. Deleting the final "o" lies outside that range.
        assertEquals(4, text.getSpanStart(bold))
        assertEquals(7, text.getSpanEnd(bold))
        assertTrue(text.getSpanFlags(bold) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        assertEquals("", builder.reset().build().toString())
    }
}
