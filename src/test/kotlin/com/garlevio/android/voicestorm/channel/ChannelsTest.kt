/*
 * Checks connecting a social channel from home's drawer. Picking a network starts a VIEW intent
 * for the sign-in page; signInToNetwork loads that page over HTTP and opens its redirect target in
 * VoiceStormCallbackActivity, as a browser would. A good sign-in finishes the add screen with the
 * new channel's id and stores the channel on the session user; a bad token leaves the screen open
 * with an error dialog.
 */
package com.garlevio.android.voicestorm.channel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.sharepost.clickText
import com.garlevio.android.voicestorm.sharepost.drawerItem
import com.garlevio.android.voicestorm.sharepost.follow
import com.garlevio.android.voicestorm.sharepost.home
import com.garlevio.android.voicestorm.sharepost.nextStarted
import com.garlevio.android.voicestorm.sharepost.visibleTexts
import config.SessionManager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Connecting a social channel from home's drawer, through the stand-in for the network's sign-in. */
@RunWith(RobolectricTestRunner::class)
class ChannelsTest : StandIn() {
    /** Does what the browser tab does with the network's sign-in page: follows it back to the app. */
    private fun signInToNetwork(from: Activity, url: String) {
        val page = URL(url).openConnection() as HttpURLConnection
        // Redirects are not followed, so the 302 and its Location header can be read and the
        // callback URL handed to the app.
        page.instanceFollowRedirects = false
        assertEquals(302, page.responseCode)
        // The Location value becomes the VIEW intent's data, the URL the callback activity reads.
        launch(VoiceStormCallbackActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))))
    }

    @Test
    fun connectALinkedInChannel() {
        val home = home("ben@crew.example.com", "ben-pass-2")
        drawerItem(home, "Connect a channel")
        val add = follow(home, AddChannelActivity::class.java)
        assertTrue(visibleTexts(add.window.decorView).containsAll(listOf("Twitter", "LinkedIn", "Facebook")))

        clickText(add.window.decorView, "LinkedIn")
        // The sign-in page is opened as a VIEW intent, and its data is the URL a browser would
        // load.
        val tab = nextStarted(add) { it.action == Intent.ACTION_VIEW }!!.data.toString()
        assertTrue(tab, tab.startsWith("http://127.0.0.1:${server.port()}/v1/Api/MobileSocialPopup?source=Android&channel=LinkedIn"))
        signInToNetwork(add, tab)
        assertTrue(settle { add.isFinishing })
        // The add screen's result lists added channel ids; single requires exactly one.
        val added = shadowOf(add).resultIntent.getLongArrayExtra("BUNDLE_CHANNELS_ADDED")!!.single()
        val channel = SessionManager2.getInstance().user!!.channels!!.single()
        // Comparing a Triple shows id, provider and name together when the assertion fails.
        assertEquals(Triple(added, "LinkedIn", "Ben Ode"), Triple(channel.userChannelId, channel.provider, channel.displayName))
    }

    @Test
    fun aFailedNetworkSignInIsShown() {
        val home = home("ben@crew.example.com", "ben-pass-2")
        drawerItem(home, "Connect a channel")
        val add = follow(home, AddChannelActivity::class.java)
        clickText(add.window.decorView, "Twitter")
        val tab = nextStarted(add) { it.action == Intent.ACTION_VIEW }!!.data.toString()
        // The regex replaces the accessToken value up to the next & or the end, leaving the rest
        // of the URL as it was.
        signInToNetwork(add, tab.replace(Regex("accessToken=[^&]*"), "accessToken=expired"))
        assertTrue(settle { add.supportFragmentManager.fragments.any { it is androidx.fragment.app.DialogFragment } })
        assertTrue(visibleTexts((add.supportFragmentManager.fragments.last { it is androidx.fragment.app.DialogFragment } as androidx.fragment.app.DialogFragment).dialog!!.window!!.decorView).contains("Not signed in"))
        // On failure the add screen stays open and the session user still has no channels.
        assertTrue(!add.isFinishing && SessionManager2.getInstance().user!!.channels.isNullOrEmpty())
    }
}
