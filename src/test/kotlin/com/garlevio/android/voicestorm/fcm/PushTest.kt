/*
 * Delivers FCM intents straight to DsApiFcmListenerService, then checks the notification it posts
 * and what tapping it opens. A tap is followed by launching MainActivity with the notification's
 * saved intent and capturing the activity it starts next. The broadcast test continues into home
 * and the broadcast detail, then checks that opening it marks notification 9004 read and lowers
 * the unread count. Other tests cover a conversation push and the registration and removal of the
 * device's push token.
 */
package com.garlevio.android.voicestorm.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.Window
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.RecyclerView
import api.CategoryApi
import app.api.ContentCache
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.accounts.AccountsActivity
import com.garlevio.android.voicestorm.activity.MainActivity
import com.garlevio.android.voicestorm.feed.HomeActivity
import com.garlevio.android.voicestorm.messaging.ConversationMessageListActivity
import com.garlevio.android.voicestorm.notification.NotificationFragment
import com.garlevio.android.voicestorm.settings.fromDrawer
import com.garlevio.android.voicestorm.settings.idle
import com.garlevio.android.voicestorm.settings.started
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push messages delivered to the app's FCM service as FCM delivers them: the notification posted, and what a tap opens. */
@RunWith(RobolectricTestRunner::class)
class PushTest : StandIn() {
    /**
     * The getter looks up the NotificationManager on each access.
     */
    private val notifications get() = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Ben is sent the broadcast that asks him to confirm he read it (seed notification 9004); answers the notification posted. */
    private fun pushBroadcast(): Notification {
        signIn("ben@crew.example.com", "ben-pass-2")
        // The extras are the fields the service reads: the type, the title, sId 1001, user 502,
        // and app notification 9004.
        val message = Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("from", "4711").putExtra("google.message_id", "0:1")
            .putExtra("type", "Article").putExtra("title", "Sign the fire safety checklist").putExtra("sId", "1001")
            .putExtra("userId", "502").putExtra("appNotifyId", "9004")
        // create() followed by startCommand passes the intent to the service as a start command.
        Robolectric.buildService(DsApiFcmListenerService::class.java, message).create().startCommand(0, 1)
        assertTrue(settle { shadowOf(notifications).allNotifications.isNotEmpty() })
        // single() requires that exactly one notification was posted.
        return shadowOf(notifications).allNotifications.single()
    }

    /** Taps the notification: the app starts and answers the screen it goes on to. */
    private fun tap(notification: Notification): Intent {
        // savedIntent is the intent the PendingIntent would fire. MainActivity is launched with it
        // and then starts the next screen.
        val main = launch(MainActivity::class.java, shadowOf(notification.contentIntent).savedIntent)
        var opened: Intent? = null
        // The screen MainActivity starts is stored in opened, which ends the wait.
        assertTrue(settle { started(main)?.also { opened = it } != null })
        return opened!!
    }

    @Test
    fun broadcastPushIsPostedAndOpensTheNotificationsTab() {
        val posted = pushBroadcast()
        // The notification title is the community name, "Crew", and the push's title becomes the
        // body text.
        assertEquals("Crew", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Sign the fire safety checklist", posted.extras.getString(NotificationCompat.EXTRA_TEXT))

        val opened = tap(posted)
        assertEquals(HomeActivity::class.java.name, opened.component!!.className)
        // Home is told to open the notifications fragment for notification 9004.
        assertEquals(NotificationFragment::class.java.name, opened.getStringExtra("BUNDLE_NAVIGATE_TO_FRAG"))
        assertEquals(9004L, opened.getLongExtra("com.garlevio.android.voicestorm.NotificationId", 0))
    }

    @Test
    fun openedBroadcastIsAcknowledgedAndTheUnreadCountFollows() {
        // The lambda asks the server again on each call and reads the "New" total.
        val unread = { CategoryApi.getUserNotifications(null, listOf(DsApiEnums.UserNotificationState.New)).result.totals!!["New"] }
        val posted = pushBroadcast()
        // Two notifications are unread before the tap.
        assertEquals(2, unread())

        val home = launch(HomeActivity::class.java, tap(posted))
        val tabs = home.view<TabLayout>(R.id.tabs)
        // Home opens on the Notifications tab, read from the selected tab's custom view.
        assertEquals("Notifications", texts(tabs.getTabAt(tabs.selectedTabPosition)!!.customView!!).first())
        var detail: Intent? = null
        assertTrue(settle { started(home)?.also { detail = it } != null })
        // the broadcast detail is opened by class name
        assertEquals("com.garlevio.android.voicestorm.broadcast.ViewBroadcastDetailActivity", detail!!.component!!.className)
        assertEquals(9004L, detail!!.getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0))

        // Opening the broadcast sets a read date on 9004, so the unread count drops from 2 to 1.
        // 9003 stays unread.
        assertTrue(settle { ContentCache.getNotification(9004L)?.groupedReadDate != null })
        assertEquals(1, unread())
        assertNotNull(ContentCache.getNotification(9003L))
        assertEquals(null, ContentCache.getNotification(9003L).groupedReadDate)
    }

    @Test
    fun messagePushOpensItsConversationFromTheMessagesTab() {
        signIn("ana@crew.example.com", "ana-pass-1")
        // The conversation push carries conversationId c-1 for Ana, who is user 501.
        val message = Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("type", "Conversation").putExtra("title", "Ben Ode: Thanks!")
            .putExtra("sId", "1001").putExtra("userId", "501").putExtra("conversationId", "c-1")
        Robolectric.buildService(DsApiFcmListenerService::class.java, message).create().startCommand(0, 1)
        assertTrue(settle { shadowOf(notifications).allNotifications.isNotEmpty() })

        val home = launch(HomeActivity::class.java, tap(shadowOf(notifications).allNotifications.single()))
        var opened: Intent? = null
        assertTrue(settle { started(home)?.also { opened = it } != null })
        // The screen home starts is launched, and it must show both messages of conversation c-1.
        val conversation = launch(ConversationMessageListActivity::class.java, opened)
        assertTrue(settle { texts(conversation.window.decorView).containsAll(listOf("Hi Ana, do you have the slides for Friday?", "Thanks!")) })
    }

    @Test
    fun theDeviceRegistersItsPushTokenForTheMemberAtTheStart() {
        // The token arrives before anyone signs in. It is registered for Ben only after sign-in
        // and home's start.
        Robolectric.buildService(DsApiFcmListenerService::class.java, Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fcm-token-2801"))
            .create().startCommand(0, 1)
        signIn("ben@crew.example.com", "ben-pass-2")
        val home = startFromMain() as HomeActivity
        assertTrue(settle { server.pushTokens("ben@crew.example.com") == listOf("fcm-token-2801") })

        // Logging out takes the registration out again.
        val accounts = launch(AccountsActivity::class.java, fromDrawer(home, "Your account"))
        // The edit action shows the account rows' logout buttons, and the first row's logout
        // removes Ben's token on the server.
        accounts.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, accounts.toolbar.menu.findItem(R.id.action_edit))
        idle()
        accounts.view<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById<View>(R.id.logout_button).performClick()
        assertTrue(settle { server.pushTokens("ben@crew.example.com").isEmpty() })
    }
}
