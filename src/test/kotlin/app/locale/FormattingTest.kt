package app.locale

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.garlevio.android.voicestorm.R
import com.garlevio.dsapi.v1.DsApiError
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Locale

/**
 * Tests locale-dependent text helpers under the en-US resource qualifier. DateFormatter's
 * schedule, day-of-week and relative formats are checked first, then ViewUtils' string, count,
 * percent, URL, email and JSON helpers. The last test covers how ErrorMessages chooses message
 * text and classifies errors.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS")
class FormattingTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun datesSplitIntoDayAndTimeAndReadAsText() {
        // The JVM default locale is set as well as the resource qualifier, so formats that read
        // the default locale give the US forms asserted below.
        Locale.setDefault(Locale.US)
        // Calendar.set leaves the seconds as they are now; the formats checked show only hours and
        // minutes.
        val date = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 15, 7) }.time
        val parts = DateFormatter.ScheduleFormat.format(date).split(" ")
        assertEquals(2, parts.size)
        // The day part is joined by a no-break space, so splitting on a plain space yields exactly
        // the two parts, day and time.
        assertEquals("Mar\u00A05", parts[0])
        assertEquals("3:07PM", parts[1])
        assertEquals("Tuesday", DateFormatter.Format.formatDayOfWeek(date))
        assertEquals("Mar 5, 2024", DateFormatter.Format.formatDate(date))
        assertEquals("", DateFormatter.format(null as java.util.Date?))
        // The relative form is taken from the time in millis; five minutes before now reads as "5
        // minutes ago".
        assertEquals("5 minutes ago", DateFormatter.formatDate(context, System.currentTimeMillis() - 5 * 60_000))
    }

    @Test
    fun namesCountsAndLinksAreShortened() {
        assertEquals("handle", ViewUtils.firstNonEmpty(null, "", "handle", "name"))
        assertEquals("", ViewUtils.firstNonEmpty(null, ""))
        assertEquals("", ViewUtils.emptyIfNull(null))
        assertEquals("999", ViewUtils.formatCount(999))
        // Counts above 999 shrink with a suffix: 1,549 gives 1.5K with one decimal, and 2,000,000
        // gives 2M with no trailing .0.
        assertEquals("1.5K", ViewUtils.formatCount(1_549))
        assertEquals("2M", ViewUtils.formatCount(2_000_000))
        // 1 of 3 rounds down to 33%, and a zero total gives 0% instead of dividing by zero.
        assertEquals("33%", ViewUtils.formatPercent(1, 3))
        assertEquals("0%", ViewUtils.formatPercent(5, 0))
        assertEquals("example.com/a", ViewUtils.formatDisplayUrl("https://www.example.com/a/"))
        assertEquals("a b", ViewUtils.normalizeText(" a\n\n b "))
        assertEquals("Hi & bye", ViewUtils.formatText("<b>Hi</b> &amp; bye<br>"))
        assertTrue(ViewUtils.isValidEmail(" someone@example.com "))
        assertFalse(ViewUtils.isValidEmail("someone@"))
        assertTrue(ViewUtils.textEquals(12L, "12"))
        assertArrayEquals(arrayOf("c", "b", "a"), ViewUtils.reverse(arrayOf("a", "b", "c")))
        // Nested objects flatten to dotted keys, and numbers come back as strings.
        assertEquals(mapOf("a" to "1", "b.c" to "x"), ViewUtils.parseFlatMap("""{"a":1,"b":{"c":"x"}}"""))
    }

    @Test
    fun errorTextsPreferServerMessagesThenFallbackThenGeneral() {
        val withMessages = DsApiError("server_error").apply { messages = listOf("Disk full", "", "Try later") }
        val silent = DsApiError("unauthorized")
        // Server messages win over the fallback string resource; the empty message is dropped and
        // the rest are joined with newlines.
        assertEquals("Disk full\nTry later", ErrorMessages.getMessage(context, R.string.percent_string, withMessages))
        assertEquals("Could not load", ErrorMessages.getMessage(context, "Could not load", silent))
        // With no server messages and no fallback, the general error string is used.
        assertEquals(context.getString(R.string.error_message_general), ErrorMessages.getMessage(context, null, silent))
        // The first error with messages supplies the text, even when it is not the first argument.
        assertEquals("Disk full\nTry later", ErrorMessages.format(context, null, silent, withMessages))
        assertTrue(ErrorMessages.isRetryable(withMessages))
        assertTrue(ErrorMessages.isRetryable(null))
        assertTrue(ErrorMessages.isFatalError(silent))
        assertTrue(ErrorMessages.isUnauthorizedError(silent))
        // replaceErrorCode changes the code on the same error object, as the next line reads it
        // back.
        ErrorMessages.replaceErrorCode(silent, "unauthorized", "expired")
        assertEquals("expired", silent.code)
        assertEquals("42", ErrorMessages.getDataValue(mapOf("duplicateId" to 42), "duplicateId"))
    }
}
