/*
 * Checks two incoming VIEW links, each first resolved through the package manager to confirm which
 * activity takes it. An https link on the build's link host goes to the link handler, which
 * finishes and hands a main-screen intent on; main then starts the community code share screen. A
 * link on the app scheme goes to the callback activity, which reports the new channel to the
 * object registered for onAddChannel.
 */
package com.garlevio.android.voicestorm.applink

import android.content.Intent
import android.net.Uri
import com.garlevio.android.voicestorm.BuildConfig
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.TargetCallback
import com.garlevio.android.voicestorm.activity.MainActivity
import com.garlevio.android.voicestorm.channel.VoiceStormCallbackActivity
import com.garlevio.android.voicestorm.communitycode.CommunityCodeShareActivity
import com.garlevio.android.voicestorm.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Links into the app: an app link names a screen; the social sign-in popup calls back with a channel. */
@RunWith(RobolectricTestRunner::class)
class AppLinkTest : StandIn() {
    private fun view(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    @Test
    fun anAppLinkOpensTheScreenItNames() {
        signIn("ana@crew.example.com", "ana-pass-1")
        val link = view("https://${BuildConfig.APP_LINK_HOST}/CommunityCode?sphereId=1001&userId=501")
        assertEquals(AppLinkHandlerActivity::class.java.name,
            RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)?.activityInfo?.name)
        val handler = launch(AppLinkHandlerActivity::class.java, link)
        assertTrue(handler.isFinishing)
        val main = launch(MainActivity::class.java, started(handler, MainActivity::class.java))
        started(main, CommunityCodeShareActivity::class.java)
    }

    /** Stands for the screen that started adding a channel and waits for the popup's answer. */
    class ChannelScreen {
        /**
         * Stays null unless onAddChannel is called with ok true.
         */
        var added: Long? = null

        fun onAddChannel(ok: Boolean, message: String?, channelId: Long) {
            if (ok) added = channelId
        }
    }

    @Test
    fun theSocialCallbackHandsTheNewChannelToTheWaitingScreen() {
        val screen = ChannelScreen()
        // Registers the screen and the name of the method to call back; the test expects that
        // method to get the link's userChannelId, 7003.
        TargetCallback.createFor(screen, "onAddChannel")
        val callback = view("${BuildConfig.APP_SCHEME}://AddChannel#VoiceStormSocialCallback&userChannelId=7003")
        assertEquals(VoiceStormCallbackActivity::class.java.name,
            RuntimeEnvironment.getApplication().packageManager.resolveActivity(callback, 0)?.activityInfo?.name)
        val activity = launch(VoiceStormCallbackActivity::class.java, callback)
        assertTrue(settle { screen.added == 7003L })
        assertTrue(activity.isFinishing)
        // The callback activity finishes without starting another screen.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
