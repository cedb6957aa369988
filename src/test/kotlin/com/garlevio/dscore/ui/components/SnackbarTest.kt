/*
 * Robolectric tests for the snackbar helpers. findContentRoot picks the view a snackbar hangs
 * from. SnackbarBuilder builds a CustomSnackbar whose first child is a DsSnackbarContainer. The
 * presenter from buildView shows styled bars through its error, warning and success calls. Bars
 * are shown through the main looper, so the tests idle it after show() and after dismissal before
 * checking results; container() and collect() reach into the built view tree to read the text,
 * icon, background and dismiss views.
 */
package com.garlevio.dscore.ui.components

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.garlevio.android.voicestorm.R
import com.google.android.material.snackbar.Snackbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SnackbarTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * The plain view becomes the activity's content, so its parent is the android.R.id.content
     * frame.
     */
    private fun anchor(): View = View(activity).also { activity.setContentView(it) }

    /**
     * The casts fail the test unless the bar's view is a ViewGroup whose first child is a
     * DsSnackbarContainer.
     */
    private fun container(bar: CustomSnackbar) = (bar.view as android.view.ViewGroup).getChildAt(0) as DsSnackbarContainer

    @Test
    fun contentRootPrefersCoordinatorThenContentFrameThenOutermostFrame() {
        val inner = FrameLayout(activity)
        val outer = FrameLayout(activity).apply { addView(inner) }
        val leaf = View(activity).also { inner.addView(it) }
        // With neither a coordinator nor a content frame above it, the outermost FrameLayout wins
        // over the nearer inner one.
        assertSame(outer, leaf.findContentRoot())
        val coordinator = CoordinatorLayout(activity).apply { addView(outer) }
        // A CoordinatorLayout above wins over both frames, and the top-level function gives the
        // same result as the extension.
        assertSame(coordinator, findContentRoot(leaf))
        assertNull(findContentRoot(null))
        // A view with no parent yields null.
        assertNull(View(activity).findContentRoot())
        // A view set as content reaches the content frame before any outer frame.
        assertEquals(android.R.id.content, anchor().findContentRoot()!!.id)
    }

    @Test
    fun builderOffersDismissOnlyForIndefiniteBarsAndRunsActionOnDismissal() {
        val view = anchor()
        var actions = 0
        // With no duration given, the bar lasts LENGTH_LONG and hides its dismiss view.
        val long = SnackbarBuilder(view, R.drawable.snackbar_error_background, message = "Saved").build()
        assertEquals(Snackbar.LENGTH_LONG, long.duration)
        assertEquals(View.GONE, container(long).dismissView.visibility)
        assertEquals("Saved", container(long).textView.text.toString())
        val density = activity.resources.displayMetrics.density
        // The padding is in dp: at density 2.0 it would be 80 px at the bottom and 16 px at the
        // top.
        assertEquals(Math.round(40 * density), container(long).paddingBottom)
        assertEquals(Math.round(8 * density), container(long).paddingTop)

        val sticky = SnackbarBuilder(view, R.drawable.snackbar_error_background,
            duration = Snackbar.LENGTH_INDEFINITE, action = { actions++ }).build()
        assertEquals(View.VISIBLE, container(sticky).dismissView.visibility)
        // The bar must be shown and the looper idled before the dismiss click, then idled again so
        // that the dismissal runs the action once.
        sticky.show()
        shadowOf(Looper.getMainLooper()).idle()
        container(sticky).dismissView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, actions)
    }

    @Test(expected = IllegalArgumentException::class)
    fun builderNeedsAParent() {
        // A view with no parent has no content root, so build() throws.
        SnackbarBuilder(View(activity), R.drawable.snackbar_error_background).build()
    }

    @Test
    fun presenterVariantsDifferInBackgroundAndIcon() {
        // An empty configuration block is enough to get a presenter.
        val presenter = anchor().buildView { }
        presenter.showError { message = "Failed" }
        presenter.showWarning { message = "Careful" }
        presenter.showSuccess { message = "Done" }
        shadowOf(Looper.getMainLooper()).idle()
        // Searching from the root view finds every shown container; the last one in tree order is
        // the success bar.
        val shown = activity.findViewById<View>(android.R.id.content).rootView
            .let { root -> collect(root).filterIsInstance<DsSnackbarContainer>() }
        assertTrue(shown.isNotEmpty())
        val bar = shown.last()
        assertEquals("Done", bar.textView.text.toString())
        assertEquals(View.GONE, bar.dismissView.visibility)
        // createdFromResId names the resource each drawable was loaded from, which tells the
        // success variant from the others.
        assertEquals(R.drawable.snackbar_success_background, shadowOf(bar.contentView.background).createdFromResId)
        assertEquals(R.drawable.snackbar_success_icon, shadowOf(bar.iconView.drawable).createdFromResId)
    }

    /**
     * Lists a view and all its descendants depth-first, with parents before their children.
     */
    private fun collect(view: View): List<View> =
        if (view is android.view.ViewGroup) listOf(view) + (0 until view.childCount).flatMap { collect(view.getChildAt(it)) }
        else listOf(view)
}
