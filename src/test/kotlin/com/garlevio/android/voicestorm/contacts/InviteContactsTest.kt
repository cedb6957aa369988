/*
 * Runs the invite-colleagues flow against a contacts provider backed by an in-memory SQLite
 * database, with no real device contacts involved. DeviceContacts keeps contacts and their name
 * and email rows in two tables, and answers each query from the table named by the URI's last path
 * segment. The test seeds three contacts and signs in. It goes from home's drawer to the invite
 * screen and then to the contacts picker, picks both listed contacts and confirms. It then checks
 * the summary dialog and the invited list. The invite settings are switched on before each test
 * and reset after it, because AppConfig is one shared instance.
 */
package com.garlevio.android.voicestorm.contacts

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.feed.HomeActivity
import com.garlevio.android.voicestorm.started
import com.garlevio.android.voicestorm.tapDrawerRow
import core.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The device's contacts: the contacts and data tables, queried as ContactQueries does. */
class DeviceContacts : ContentProvider() {
    /**
     * SQLiteDatabase.create(null) opens a database held only in memory, so each provider instance
     * starts empty. The tables are named contacts and data so that a URI's last path segment
     * selects one of them directly.
     */
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE contacts (_id INTEGER, photo_id INTEGER, photo_file_id INTEGER, photo_uri TEXT, photo_thumb_uri TEXT)")
        execSQL("CREATE TABLE data (contact_id TEXT, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data5 TEXT)")
    }

    /**
     * Adds one contacts row, then a name row only when given is non-null, then one data row per
     * email. For example, add(3, null, null) leaves contact 3 with no data rows at all. contact_id
     * is stored as text.
     */
    fun add(id: Int, given: String?, family: String?, vararg emails: String) {
        db.execSQL("INSERT INTO contacts (_id) VALUES (?)", arrayOf(id))
        if (given != null) db.execSQL("INSERT INTO data (contact_id, mimetype, data2, data3) VALUES (?, ?, ?, ?)",
            arrayOf("$id", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, given, family))
        for (email in emails) db.execSQL("INSERT INTO data (contact_id, mimetype, data1) VALUES (?, ?, ?)",
            arrayOf("$id", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, email))
    }

    /**
     * Passes projection, selection and sort straight to SQLite, with no grouping or having. A URI
     * ending in "data" reads the data table.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        db.query(uri.lastPathSegment, projection, selection, args, null, null, sort)

    /**
     * The provider only answers queries: insert returns null, and delete and update report 0 rows
     * changed.
     */
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class InviteContactsTest : StandIn() {
    @Before
    fun invitesOn() {
        AppConfig.getInstance().settings.enableInviteContacts = true
        AppConfig.getInstance().settings.enableMobileApps = true
        AppConfig.getInstance().settings.whiteListDomains = listOf("crew.example.com")
    }

    @After
    fun invitesOff() {
        // AppConfig.getInstance() is shared across tests, so these values would otherwise carry
        // into the next test.
        AppConfig.getInstance().settings.enableInviteContacts = false
        AppConfig.getInstance().settings.enableMobileApps = false
        AppConfig.getInstance().settings.whiteListDomains = emptyList()
    }

    @Test
    fun pickedContactsAreInvitedAndListed() {
        // Registering under ContactsContract.AUTHORITY sends the app's contacts queries to this
        // provider.
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY).apply {
            add(1, "Cleo", "Dunn", "cleo@crew.example.com")
            add(2, "Dan", "Eze", "dan@elsewhere.example")
            // Contact 3 has neither a name nor an email, and the picker is expected to list only
            // the other two.
            add(3, null, null)
        }
        // The permission is granted on the shadow application, so the app's READ_CONTACTS checks
        // pass in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        signIn("ana@crew.example.com", "ana-pass-1")
        val home = launch(HomeActivity::class.java)
        tapDrawerRow(home, "Invite colleagues")
        val invite = launch(InviteActivity::class.java, started(home, InviteActivity::class.java))
        // The invite screen has to show the crew domain's downloads link before the contacts
        // button is used.
        assertTrue(settle { texts(invite.window.decorView).contains("https://crew.example.com/invite/CREW/downloads") })

        invite.findViewById<android.view.View>(R.id.invite_contacts_button).performClick()
        val contacts = launch(ContactsActivity::class.java, started(invite, ContactsActivity::class.java))
        val list = contacts.findViewById<RecyclerView>(R.id.listView)
        assertTrue(settle { list.adapter?.itemCount == 2 })
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind its rows. Without
        // this, findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        for (i in 0 until 2) list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        // Both picked contacts go to the confirm action. Only Cleo's address is in an allowed
        // domain, so the dialog reports 1 sent and 1 outside.
        shadowOf(contacts).clickMenuItem(R.id.contact_invite_confirm)

        assertTrue(settle { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        val done = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(texts(done.window!!.decorView).containsAll(listOf("1 invitation sent", "1 address is outside the community's domains and was not invited.")))
        assertEquals("Continue inviting", done.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())
        // The negative button, "Continue inviting", closes the dialog and leaves ContactsActivity
        // open.
        done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle()
        val invited = contacts.supportFragmentManager.findFragmentByTag(InvitedContactsFragment.FRAGMENT_TAG)!!.requireView()
        // Cleo, who was inside the domain, shows as INVITED; Dan, who was outside, shows as NOT
        // YET INVITED.
        assertTrue(settle { texts(invited).containsAll(listOf("Cleo Dunn", "cleo@crew.example.com", "INVITED", "Dan Eze", "NOT YET INVITED")) })
    }
}
