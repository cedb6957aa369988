/*
 * Drives the app under Robolectric through each way a post can be shared: now from the post share
 * screen, through the share sheet with channels picked, scheduled for a later day, and handed to
 * other apps or the clipboard. Each test signs in and opens home, then taps a post's share
 * control. It follows the started screen with the ShareScreens helpers and checks both what the
 * screen shows and what CategoryApi reports afterwards. Tests that change community settings
 * depend on communityDefaults running after each one, because AppConfig is a single shared
 * instance.
 */
package com.garlevio.android.voicestorm.sharepost

import android.app.Dialog
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import api.CategoryApi
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ScheduledDateDialogFragment
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment
import com.garlevio.android.voicestorm.channel.ChannelsActivity
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment
import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig
import core.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Sharing a post from home: now, from the share sheet, scheduled, and through other apps. */
@RunWith(RobolectricTestRunner::class)
class SharePostTest : StandIn() {
    /** Home's newest post (Quarterly results), from the app's start, opened in the post share screen from its share button. */
    private fun shareScreen(): SharePostV8Activity {
        signIn("ana@crew.example.com", "ana-pass-1")
        val home = startFromMain()
        // The title is awaited first because findAll below takes the first share checkbox in
        // layout order, and that belongs to this post only once the feed has loaded.
        assertTrue(settle { texts(home.window.decorView).contains("Quarterly results") })
        home.window.decorView.findAll { it.id == R.id.share_checkbox }.first().performClick()
        // follow fails with a null error if home never asked for SharePostV8Activity. idle lets
        // the new screen run its start-up work before the caller reads it.
        return follow(home, SharePostV8Activity::class.java).also { idle() }
    }

    /**
     * Opens the share menu and taps choice in the bottom sheet it raises. Each idle lets the
     * previous tap's posted work run, since the sheet exists only after the menu item is handled.
     */
    private fun pick(share: SharePostV8Activity, choice: String) {
        shadowOf(share).clickMenuItem(R.id.share_post)
        idle()
        clickText(share.dialog<BottomSheetFragment>().requireView(), choice)
        idle()
    }

    /** The community settings some tests set go back to a fresh start's. */
    @After
    fun communityDefaults() {
        // AppConfig is one shared instance, so flags set by one test, such as enhancedSharingFlow
        // and the other-sharing list, could otherwise reach later tests in the same process. Both
        // are replaced with fresh values.
        AppConfig.getInstance().settings = DsApiCommunitySettings()
        AppConfig.getInstance().otherSharingOptionConfigs = emptyList()
    }

    /**
     * BUTTON_POSITIVE maps to the dialog's first button, and every other value maps to the second,
     * not only BUTTON_NEGATIVE.
     */
    private fun Dialog.press(which: Int) = findViewById<Button>(if (which == DialogInterface.BUTTON_POSITIVE) android.R.id.button1 else android.R.id.button2).performClick()

    @Test
    fun shareNowFromThePostsShareButton() {
        val share = shareScreen()
        val text = share.findViewById<EditText>(R.id.text_input)
        // The suggested text can be either of two, so the check accepts both rather than fixing
        // one.
        assertTrue(text.text.toString() in listOf("Our quarter in numbers: have a look.", "A strong quarter for the crew."))
        text.setText("Great quarter, team!")
        pick(share, "Share now")
        assertTrue(settle { share.isFinishing })
        assertEquals("Shared!", shadowOf(share).resultIntent.getStringExtra("BUNDLE_SHARE_MESSAGE"))

        // single() also proves exactly one share was recorded, so a double submit would fail here.
        // The share count of 1 shows the post's statistics moved with the share.
        val shared = CategoryApi.getUserComments(501, 0, 20).result.comments!!.single()
        assertEquals("p-105" to "LinkedIn", shared.postId to shared.channel!!.provider)
        assertEquals(1L, CategoryApi.getPosts(listOf("p-105"), 0, null).result.posts!![0].statistics!!.shareCount)
    }

    @Test
    fun shareSheetFromTheFeedsShareRowWithTheChannelsPicked() {
        AppConfig.getInstance().settings.enhancedSharingFlow = true // as the community sets it
        val home = home("ana@crew.example.com", "ana-pass-1")
        // With enhancedSharingFlow set, the feed row's other-share button leads to
        // SharePostActivity, and follow waits for that screen.
        home.window.decorView.findAll { it.id == R.id.icon_button_other }.first().performClick()
        val share = follow(home, SharePostActivity::class.java)
        assertTrue(settle { visibleTexts(share.window.decorView).contains("Ana Lima") })

        clickText(share.window.decorView, "Ana Lima")
        val channels = follow(share, ChannelsActivity::class.java)
        val boxes = channels.window.decorView.findAll { it is CheckBox }.map { it as CheckBox }
        // The picker opens with the first channel checked and the second not. Tapping the second
        // box adds it, so both are checked on Done.
        assertEquals(listOf("Ana Lima" to true, "@ana" to false), boxes.map { it.text.toString() to it.isChecked })
        boxes[1].performClick()
        clickText(channels.window.decorView, "Done")
        // Done only finishes the picker. deliverResult passes its result back by hand, and idle
        // lets the share screen redraw its cards.
        deliverResult(channels, share)
        idle()

        val tweet = share.findViewById<EditText>(R.id.twitter_share_text)
        assertTrue(visibleTexts(share.window.decorView).containsAll(listOf("Ana Lima", "@ana", "Share to X")))
        tweet.setText("Read this https://crew.example.com/posts/p-105")
        // The counter reads 33, not the text's 46 characters. That is 10 for "Read this " plus 23,
        // so the 36-character link is counted as 23.
        assertEquals("33", texts(share.findViewById<TwitterCharProgressView>(R.id.char_counter))[0])

        share.findViewById<View>(R.id.share_submit_button).performClick()
        idle()
        // The submit button raises the same bottom sheet that pick reaches through the menu, so
        // the choice is tapped there directly.
        clickText(share.dialog<BottomSheetFragment>().requireView(), "Share now")
        assertTrue(settle { share.isFinishing })
        // Sorting makes the check independent of the order in which the two shares were recorded.
        assertEquals(listOf("LinkedIn", "Twitter"),
            CategoryApi.getUserComments(501, 0, 20).result.comments!!.map { it.channel!!.provider!! }.sorted())
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the feed's second post on screen
    fun shareSheetOfAPostWithNoSuggestedTexts() {
        AppConfig.getInstance().settings.enhancedSharingFlow = true
        val home = home("ana@crew.example.com", "ana-pass-1")
        // A second share button exists only once the feed has laid out two posts, which the
        // @Config screen size allows. Indexing [1] before that would throw.
        assertTrue(settle { home.window.decorView.findAll { it.id == R.id.icon_button_other }.size > 1 })
        home.window.decorView.findAll { it.id == R.id.icon_button_other }[1].performClick()
        val share = follow(home, SharePostActivity::class.java)
        // The intent's post id shows the tap reached the second post. The screen must still list
        // the member's channel even though that post has no suggested texts.
        assertEquals("p-104", share.intent.getStringExtra("com.garlevio.android.voicestorm.PostId"))
        assertTrue(settle { visibleTexts(share.window.decorView).contains("Ana Lima") })
    }

    @Test
    fun bothOfTheMembersChannelsPickedAreSharedTo() {
        val share = shareScreen()
        // X is among the networks the app learned at its start, so its card picks Ana's @ana beside LinkedIn.
        clickText(share.window.decorView, "Select Twitter")
        val channels = follow(share, ChannelsActivity::class.java)
        // single() fails if the handle appears on no box or on more than one.
        channels.window.decorView.findAll { it is CheckBox && it.text.toString() == "@ana" }.single().performClick()
        clickText(channels.window.decorView, "Done")
        deliverResult(channels, share)
        idle()
        pick(share, "Share now")
        assertTrue(settle { share.isFinishing })
        assertEquals(listOf("LinkedIn", "Twitter"),
            CategoryApi.getUserComments(501, 0, 20).result.comments!!.map { it.channel!!.provider!! }.sorted())
    }

    @Test
    fun scheduleAShareForTomorrow() {
        val share = shareScreen()
        pick(share, "Schedule manually")
        val options = share.dialog<ScheduledOptionsDialogFragment>()
        options.dialog!!.findViewById<View>(R.id.scheduled_date).performClick()
        idle()
        val date = share.dialog<ScheduledDateDialogFragment>()
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so the parts pass across
        // unchanged. On a month's last day, add rolls the month, and the year if needed, forward
        // too.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        date.content().findAll { it is DatePicker }.map { it as DatePicker }.single()
            .updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH))
        // The date dialog sits above the options dialog and is confirmed first. The options
        // dialog's positive button is what ends the share screen.
        date.dialog!!.press(DialogInterface.BUTTON_POSITIVE)
        idle()
        options.dialog!!.press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(settle { share.isFinishing })

        val scheduled = CategoryApi.getScheduledShares(501).result.shares!!.single()
        val at = Calendar.getInstance().apply { time = scheduled.nextShareDate!! }
        // Only the day of the year is compared, so the time chosen on that day does not matter.
        // The empty comment list shows nothing was shared at once.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR))
        assertTrue(CategoryApi.getUserComments(501, 0, 20).result.comments!!.isEmpty())
    }

    @Test
    fun shareThroughAnotherAppWithTheStandInsShortLink() {
        // The ways to share besides the member's channels come with the community's settings at the start.
        val share = shareScreen()
        share.findViewById<View>(R.id.share_more_button).performClick()
        // nextStarted drains started intents until it meets the ShareMoreActivity one, and launch
        // builds that screen from it.
        val more = launch(ShareMoreActivity::class.java, nextStarted(share) { it.component?.className == ShareMoreActivity::class.java.name })
        idle()
        assertTrue(visibleTexts(more.window.decorView).containsAll(listOf("Send by email", "More")))

        clickText(more.window.decorView, "Send by email")
        var chooser: Intent? = null
        // Each settle attempt calls nextStarted again, draining started intents until a chooser
        // appears. The var keeps the found intent after settle returns.
        assertTrue(settle { chooser = nextStarted(more) { it.action == Intent.ACTION_CHOOSER }; chooser != null })
        val text = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Passing text as the assertion message prints what was sent if the check fails. The
        // pattern asks for a short-link path of lowercase letters or digits anywhere in the text.
        assertTrue(text, Regex("https://crew\\.example\\.com/s/[0-9a-z]+").containsMatchIn(text))

        clickText(more.window.decorView, "More")
        var sheet: Intent? = null
        // The started list was already drained up to the email chooser, so this finds the chooser
        // that More raised.
        assertTrue(settle { sheet = nextStarted(more) { it.action == Intent.ACTION_CHOOSER }; sheet != null })
        val sent = sheet!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(sent, Regex("https://crew\\.example\\.com/s/[0-9a-z]+").containsMatchIn(sent))
    }

    @Test
    fun instagramSheetFromTheShareSheetCopiesTheShortLink() {
        AppConfig.getInstance().settings.enhancedSharingFlow = true
        AppConfig.getInstance().otherSharingOptionConfigs =
            listOf(DsApiOtherSharingOptionConfig(DsApiEnums.ChannelTypeEnum.InstagramNative, "Instagram", 1))
        // Registering a package under Instagram's name lets the package manager report that app as
        // installed when the share sheet lists the configured Instagram option.
        shadowOf(VoiceStormApp.instance.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.instagram.android"
            applicationInfo = ApplicationInfo().apply { packageName = "com.instagram.android"; enabled = true }
        })
        val home = home("ana@crew.example.com", "ana-pass-1")
        home.window.decorView.findAll { it.id == R.id.icon_button_other }.first().performClick()
        val share = follow(home, SharePostActivity::class.java)
        assertTrue(settle { visibleTexts(share.window.decorView).contains("Instagram") })
        clickText(share.window.decorView, "Instagram")
        idle()
        val sheet = share.dialog<InstagramShareOptionsBottomSheetDialogFragment>()
        assertTrue(visibleTexts(sheet.requireView()).containsAll(listOf("Share to Instagram", "Share to Instagram story")))

        // The image button copies the short link. This check waits for a clip and must match the
        // whole first item, not just a part of it as the chooser checks allow.
        sheet.requireView().findViewById<View>(R.id.image_share_button).performClick()
        val clipboard = share.getSystemService(ClipboardManager::class.java)
        assertTrue(settle { clipboard.primaryClip != null })
        assertTrue(Regex("https://crew\\.example\\.com/s/[0-9a-z]+").matches(clipboard.primaryClip!!.getItemAt(0).text))
    }
}
