/*
 * Builds the intent that the navigator makes for the newsletter destination, using the one
 * notification that carries a newsletter. It launches the newsletter screen with that intent and
 * checks that the screen's WebView is handed content containing the expected newsletter text.
 */
package com.garlevio.android.voicestorm.activity

import android.webkit.WebView
import api.CategoryApi
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.find
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsletterTest : StandIn() {
    /** Opened as a newsletter notification opens it (NotificationFragment.buildNewsletterArgs). */
    @Test
    fun aNewsletterNotificationOpensTheNewsletter() {
        signIn("ben@crew.example.com", "ben-pass-2")
        // single fails the test unless exactly one notification has a broadcast with a newsletter.
        val item = CategoryApi.getNotifications(null, null, null, null, null).result.notifications!!.single { it.broadcast?.newsletter != null }
        val intent = ActivityNavigator.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityNavigator.Destination.ViewNewsletter,
            android.os.Bundle().apply {
                putLong("com.garlevio.android.voicestorm.BroadcastId", item.broadcast!!.broadcastId)
                putString("BUNDLE_NEWSLETTER_ID", item.broadcast!!.newsletter!!.newsletterId)
            })
        val newsletter = launch(NewsletterActivity::class.java, intent)
        var web: WebView? = null
        assertTrue(settle { find(newsletter.window.decorView) { it is WebView }.firstOrNull()?.also { web = it as WebView } != null })
        // The page may be loaded with or without a base URL, so both recorded loads are read, with
        // an empty string when neither happened.
        assertTrue(settle { (shadowOf(web).lastLoadDataWithBaseURL?.data ?: shadowOf(web).lastLoadData?.data ?: "").contains("June at the crew") })
    }
}
