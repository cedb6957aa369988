/*
 * Opens each settings screen as a member reaches it, through home's drawer and the Settings row,
 * with settingsScreen returning the intent a row started and the test launching that screen by
 * hand. Each test changes one setting, saves it through the toolbar menu or the screen's own save
 * view, and then reads it back from CategoryApi: notification preferences, the email address with
 * its pin check and removal, the password, display and content languages, and divisions. Screens
 * started for a result are launched separately, and their result is handed back with receiveResult
 * so the calling screen's update is checked too.
 */
package com.garlevio.android.voicestorm.settings

import android.content.DialogInterface
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import api.CategoryApi
import com.garlevio.android.voicestorm.DivisionsActivity
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.feed.HomeActivity
import com.garlevio.android.voicestorm.notification.NotificationSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings screen from home's drawer and the screens its rows open, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : StandIn() {
    @Test
    fun notificationPreferenceIsSaved() {
        // The Notifications row's intent from settingsScreen is what opens this screen.
        val screen = launch(NotificationSettingsActivity::class.java, settingsScreen(R.id.settings_notifications))
        val root = screen.window.decorView
        assertTrue(settle { texts(root).contains("Weekly digest") })
        assertEquals(listOf("Push notifications", "New broadcasts", "New messages", "Email notifications", "Weekly digest"),
            texts(root.findViewById<RecyclerView>(R.id.recycler_view)))

        val list = root.findViewById<RecyclerView>(R.id.recycler_view)
        // The safe call passes over rows that have no preference_text view instead of throwing.
        val digest = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.preference_text)?.text == "Weekly digest" }
        digest.findViewById<SwitchCompat>(R.id.preference_toggle).performClick()
        // idle() runs the queued work so the menu holds its Save item before it is read;
        // onMenuItemSelected with the options-panel feature stands for tapping it.
        idle()
        val save = screen.toolbar.menu.getItem(0)
        assertEquals("Save", save.title)
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, save)

        assertTrue(settle { screen.isFinishing })
        val saved = CategoryApi.getUserNotificationPreferences(501).result.preferences!!.associate { it.id to it.enabled }
        // The map holds every preference the API returns, so an extra or missing id fails as well
        // as a wrong state.
        assertEquals(mapOf("BroadcastPush" to true, "MessagePush" to true, "WeeklyDigest" to true), saved)
    }

    @Test
    fun emailIsAddedVerifiedAndDeleted() {
        val screen = launch(EmailSettingActivity::class.java, settingsScreen(R.id.settings_email))
        val input = screen.view<EditText>(R.id.email_input)
        // The field starts with the address Ana signed in with.
        assertEquals("ana@crew.example.com", input.text.toString())

        input.setText("ana.lima@crew.example.com")
        idle()
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, screen.toolbar.menu.findItem(R.id.menu_submit))
        var sent: GenericDialogFragment? = null
        // The dialog fragment is captured into sent from inside the condition so it can be used
        // once found.
        assertTrue(settle { screen.supportFragmentManager.findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG).also { sent = it as? GenericDialogFragment } != null })
        assertTrue(texts(sent!!.dialog!!.window!!.decorView).contains("Check your email"))
        (sent!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(View.VISIBLE, screen.view<View>(R.id.verify_layout).visibility)

        // The last six characters of the mail to the new address are the pin; no submit is tapped
        // after typing it, the verified text must still appear.
        val pin = server.mailTo("ana.lima@crew.example.com")!!.takeLast(6)
        screen.view<EditText>(R.id.edit_hidden).setText(pin)
        assertTrue(settle { screen.view<TextView>(R.id.info_text).text == "Your email address is verified" })
        assertEquals(View.GONE, screen.view<View>(R.id.verify_layout).visibility)

        // Submitting an empty address removes the email, after which the API returns null for it.
        input.setText("")
        idle()
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, screen.toolbar.menu.findItem(R.id.menu_submit))
        assertTrue(settle { screen.view<TextView>(R.id.info_text).text == "Your email address was removed" })
        assertEquals(null, CategoryApi.getCurrentUser(0).result.email)
    }

    @Test
    fun wrongCurrentPasswordIsRefused() {
        val screen = launch(PasswordSettingActivity::class.java, settingsScreen(R.id.settings_password))
        assertTrue(settle { screen.view<TextView>(R.id.password_requirements).text.startsWith("Password policy") })
        // The exact text, trailing newline included, is compared once the requirements have
        // loaded.
        assertEquals("Password policy\nYour new password needs:\nAt least 8 characters\n1 upper case letter\n1 number\n",
            screen.view<TextView>(R.id.password_requirements).text)

        screen.view<EditText>(R.id.current_pwd_edit).setText("not-my-password")
        screen.view<EditText>(R.id.new_pwd_edit).setText("Summer2026")
        screen.view<EditText>(R.id.verify_pwd_edit).setText("Summer2026")
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, screen.toolbar.menu.findItem(R.id.save))
        // The error has shown only when the error view is up and the progress view has gone.
        assertTrue(settle { screen.view<View>(R.id.error_view).visibility == View.VISIBLE && screen.view<View>(R.id.progress).visibility == View.GONE })
        assertEquals("Your current password is not right", screen.view<TextView>(R.id.error_text).text)
        // A refused change keeps the screen open so the password can be retyped.
        assertFalse(screen.isFinishing)

        screen.view<EditText>(R.id.current_pwd_edit).setText("ana-pass-1")
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, screen.toolbar.menu.findItem(R.id.save))
        assertTrue(settle { screen.isFinishing })
        // Logging in with the new password confirms the change reached the server.
        assertTrue(com.garlevio.dsapi.v1.DsApiUtilities.isSuccess(CategoryApi.login("ana@crew.example.com", "Summer2026")))
    }

    @Test
    fun displayAndContentLanguagesAreChosen() {
        val screen = launch(LanguageSettingActivity::class.java, settingsScreen(R.id.settings_language))
        assertEquals("English", screen.view<TextView>(R.id.display_language_value).text)
        assertEquals("English", screen.view<TextView>(R.id.content_language_value).text)

        screen.view<View>(R.id.display_language_row).performClick()
        // peek leaves the request in the queue; the intent is launched by hand and the child's
        // result code and intent are returned through receiveResult.
        val asked = shadowOf(screen).peekNextStartedActivityForResult().intent
        val display = launch(DisplayLanguageActivity::class.java, asked)
        val list = display.view<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("English (English)", "French (Français)"), texts(list))
        // Row 1 is French in the order checked above.
        list.getChildAt(1).performClick()
        shadowOf(screen).receiveResult(asked, shadowOf(display).resultCode, shadowOf(display).resultIntent)
        assertTrue(settle { screen.view<TextView>(R.id.display_language_value).text == "French" })
        // The display language is stored as its code.
        assertEquals("fr", CategoryApi.getCurrentUser(0).result.primaryLanguage)

        screen.view<View>(R.id.content_language_row).performClick()
        val contentAsked = shadowOf(screen).peekNextStartedActivityForResult().intent
        val content = launch(ContentLanguageActivity::class.java, contentAsked)
        val rows = content.view<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("English (English)", "French (Français)", "German (Deutsch)"), texts(rows))
        // Row 2 is German; unlike the display list, this screen is confirmed through action_done
        // before its result is returned.
        rows.getChildAt(2).performClick()
        content.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, content.toolbar.menu.findItem(R.id.action_done))
        shadowOf(screen).receiveResult(contentAsked, shadowOf(content).resultCode, shadowOf(content).resultIntent)
        // English stays chosen from when it was the display language, the forced one.
        assertTrue(settle { screen.view<TextView>(R.id.content_language_value).text == "French +2" })
        // The stored list keeps all three codes in order, en first.
        assertEquals(listOf("en", "fr", "de"), CategoryApi.getCurrentUser(0).result.languages)
    }

    @Test
    fun divisionIsChosenAndSaved() {
        signIn("ana@crew.example.com", "ana-pass-1")
        val home = startFromMain() as HomeActivity
        // Divisions are turned on before Settings is opened, so the divisions row is there to
        // click.
        communitySettings(home) { enableDivisions = true }
        val settings = launch(SettingsActivity::class.java, fromDrawer(home, "Settings"))
        // open() clicks the divisions row and launches the screen it starts, so the same steps
        // reopen the screen after saving.
        val open = {
            settings.view<View>(R.id.settings_divisions).performClick()
            launch(DivisionsActivity::class.java, started(settings)!!)
        }
        var screen = open()
        var list = screen.view<RecyclerView>(R.id.divisions_view)
        // rows reads list each time it is called, so reassigning list below points rows and ticked
        // at the reopened screen.
        val rows = { (0 until list.childCount).map { list.getChildAt(it) } }
        val ticked = { rows().filter { it.findViewById<CheckBox>(R.id.check_box).isChecked }.flatMap { texts(it) } }
        assertTrue(settle { texts(list) == listOf("Operations", "Field crew", "Finance") })
        assertEquals(listOf("Finance"), ticked())
        // The save control is an action view taken once; its enabled state is checked after each
        // tap.
        val save = screen.toolbar.menu.findItem(R.id.action_edit).actionView!!

        // A selection is required: the only ticked division stays ticked, and nothing is there to save.
        rows()[2].performClick()
        idle()
        assertEquals(listOf("Finance"), ticked())
        assertFalse(save.isEnabled)
        // Tapping another row moves the tick: Finance is cleared and Field crew alone is ticked,
        // which enables saving.
        rows()[1].performClick()
        idle()
        assertEquals(listOf("Field crew"), ticked())
        assertTrue(save.isEnabled)
        save.performClick()
        assertTrue(settle { screen.isFinishing })
        // The member now holds just one division id.
        assertEquals(listOf(32L), CategoryApi.getUser(501, 0).result.divisions!!.map { it.divisionId })

        screen = open()
        list = screen.view(R.id.divisions_view)
        // Reopened, the screen shows the saved division ticked.
        assertTrue(settle { ticked() == listOf("Field crew") })
    }
}
