/*
 * Checks the category screens with category discovery turned on: exploring and subscribing from
 * home's "View all", opening a category page and toggling its subscription, and reaching a
 * category page from a post's category label. The flag is set on the shared AppConfig before each
 * test and cleared after. home signs in a member and waits for the feed; find walks the view tree;
 * started picks one activity out of those an activity launched. Subscriptions are checked both on
 * screen and through CategoryApi.
 */
package com.garlevio.android.voicestorm.category

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import api.CategoryApi
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.feed.CategoriesActivity
import com.garlevio.android.voicestorm.feed.HomeActivity
import com.garlevio.feed.ui.CategoryScrollBar
import androidx.test.platform.app.InstrumentationRegistry
import config.SessionManager2
import core.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The category screens of a community with category discovery: explore and subscribe, a post's categories, a category's page. */
@RunWith(RobolectricTestRunner::class)
class CategoryScreensTest : StandIn() {
    @Before
    fun discovery() {
        // AppConfig.getInstance() is shared by every test in the run, so the flag set here must be
        // reset in noDiscovery or later tests would see it.
        AppConfig.getInstance().settings.enableCategoryDiscovery = true
    }

    @After
    fun noDiscovery() {
        AppConfig.getInstance().settings.enableCategoryDiscovery = false
    }

    /** Home for a member without a compose row, so a category page's first posts show under its header. */
    private fun home(): HomeActivity {
        signIn("ben@crew.example.com", "ben-pass-2")
        val home = launch(HomeActivity::class.java)
        // Both texts must be shown before the tests look for the explore button or the post's
        // category label.
        assertTrue(settle { texts(home.window.decorView).containsAll(listOf("View all", "Quarterly results")) })
        return home
    }

    /** The views under v that pass the test. */
    private fun find(v: View, test: (View) -> Boolean): List<View> =
        listOf(v).filter(test) + if (v is ViewGroup) (0 until v.childCount).flatMap { find(v.getChildAt(it), test) } else emptyList()

    /** The activity of class cls that a started (the permission request and others are passed over). */
    private fun started(a: Activity, cls: Class<*>): Intent {
        var intent: Intent? = null
        settle {
            // generateSequence stops at the first null, so each pass drains the started intents up
            // to the first match; the non-matching ones are consumed and lost.
            intent = generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
            intent != null
        }
        // settle's Boolean result is not checked here, so a missing activity surfaces as a
        // NullPointerException on this line.
        return intent!!
    }

    @Test
    fun viewAllOpensDiscoveryWhereACategoryIsSubscribed() {
        val home = home()
        find(home.window.decorView) { it.id == R.id.explore_categories_button }.single().performClick()
        val discovery = launch(CategoryDiscoveryActivity::class.java, started(home, CategoryDiscoveryActivity::class.java))
        val root = discovery.window.decorView
        assertTrue(settle { texts(root).containsAll(listOf("Featured categories", "Explore categories", "Sports club")) })

        // Only the visible subscribe button counts, and single fails if there are none or several.
        find(root) { it.id == R.id.category_card_subscribe && it.isShown }.single().performClick()
        // After subscribing, the Explore section is expected to disappear while the category stays
        // listed.
        assertTrue(settle { !texts(root).contains("Explore categories") && texts(root).contains("Sports club") })
        // The server's subscriptions for the signed-in user confirm the tap reached the server and
        // not just the screen.
        val feed = CategoryApi.getSubscriptions(SessionManager2.getInstance().userId).result.categories!!
        assertTrue(feed.single { it.id == 15L }.isSubscribed)

        // Back on home (it was in the background under discovery), the category bar has it.
        discovery.finish()
        // The lifecycle calls are driven by hand, pause through resume, so home goes back through
        // restart and start as it would on returning from discovery.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(home); callActivityOnStop(home); callActivityOnRestart(home); callActivityOnStart(home); callActivityOnResume(home) }
        assertTrue(settle { find(home.window.decorView) { it is CategoryScrollBar }.any { texts(it).contains("Sports club") } })
    }

    @Test
    fun aCategoryPageShowsItsCategorySubscribesAndUnsubscribes() {
        val home = home()
        find(home.window.decorView) { it.id == R.id.explore_categories_button }.single().performClick()
        val discovery = launch(CategoryDiscoveryActivity::class.java, started(home, CategoryDiscoveryActivity::class.java))
        assertTrue(settle { texts(discovery.window.decorView).contains("Sports club") })
        // Opening a row only opens its page: the member subscribes there.
        find(discovery.window.decorView) { it.hasOnClickListeners() && texts(it).contains("Sports club") }.first().performClick()
        val root = launch(CategoryDetailActivity::class.java, started(discovery, CategoryDetailActivity::class.java)).window.decorView
        // Predicates over the page's views are rebuilt on each call, so they see the current tree
        // every time settle asks.
        val shown = { id: Int -> find(root) { it.id == id && it.isShown }.isNotEmpty() }
        val title = { find(root) { it.id == R.id.category_card_title }.flatMap { texts(it) } }
        assertTrue(settle { title() == listOf("Sports club") && shown(R.id.category_card_subscribe) })
        // Opening the page alone must leave the category unsubscribed on the server.
        assertFalse(CategoryApi.getSubscriptions(SessionManager2.getInstance().userId).result.categories!!.single { it.id == 15L }.isSubscribed)

        find(root) { it.id == R.id.category_card_subscribe }.single().performClick()
        assertTrue(settle { shown(R.id.category_card_unsubscribe) })
        find(root) { it.id == R.id.category_card_unsubscribe }.single().performClick()
        // After unsubscribing, the page goes back to its subscribe state with the same title.
        assertTrue(settle { title() == listOf("Sports club") && shown(R.id.category_card_subscribe) })
        assertFalse(CategoryApi.getSubscriptions(SessionManager2.getInstance().userId).result.categories!!.single { it.id == 15L }.isSubscribed)
    }

    @Test
    fun aPostsCategoryOpensTheCategoryPage() {
        val home = home()
        // The first shown topicSelected label belongs to the top post, whose category is News.
        val label = find(home.window.decorView) { it.id == R.id.topicSelected && it.isShown }.first() as TextView
        assertEquals("News", label.text.toString())
        label.performClick()
        val request = started(home, CategoriesActivity::class.java)
        val categories = launch(CategoriesActivity::class.java, request)
        val list = categories.findViewById<ListView>(R.id.category_listview)
        // The list shows one row, the post's single category.
        assertTrue(settle { list.childCount == 1 })
        assertEquals(listOf("News"), texts(list))

        // The row click returns a result and finishes, instead of starting the page itself.
        list.performItemClick(list.getChildAt(0), 0, 0)
        assertTrue(categories.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(categories).resultCode)
        assertEquals(11L, shadowOf(categories).resultIntent.getLongExtra("BUNDLE_CATEGORY_ID", 0))
        // The result is handed to home by hand; home reacts by starting the category page read
        // below.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(categories).resultIntent)

        val detail = launch(CategoryDetailActivity::class.java, started(home, CategoryDetailActivity::class.java))
        assertEquals(11L, detail.intent.getLongExtra("com.garlevio.android.voicestorm.CategoryId", 0))
        val root = detail.window.decorView
        assertTrue(settle { texts(root).contains("Quarterly results") })
        // A post outside the category must not appear on its page.
        assertFalse(texts(root).contains("Summer meetup"))
        // Besides the title, the required marker must be shown for this category.
        assertTrue(settle { find(root) { it.id == R.id.category_card_title }.flatMap { texts(it) } == listOf("News") && find(root) { it.id == R.id.category_card_required && it.isShown }.isNotEmpty() })
    }
}
