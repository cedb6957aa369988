/*
 * Tests the user directory, both when reached from home's drawer and when built directly. The list
 * shows each member's name and email, ordered by last name. The tests narrow it by search and by
 * letter through quickScroll, which reads the letter from the tapped view's tag. They also check
 * that the letter bar still works after the activity is recreated.
 */
package com.garlevio.android.voicestorm.directory

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.profile.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The user directory from home's drawer: every member by last name, a search, a letter, and a member's profile. */
@RunWith(RobolectricTestRunner::class)
class UserDirectoryTest : StandIn() {
    @Test
    fun drawerRowListsAndSearchesMembers() {
        signIn("ana@crew.example.com", "ana-pass-1")
        val home = startFromMain()
        tapDrawer(home, "Directory")
        val directory = next(home) as UserDirectoryActivity
        val list = directory.findViewById<RecyclerView>(R.id.recycler_view)
        // Eight texts means four members, each with a name and an email.
        assertTrue(settle { texts(list).size == 8 })
        // Sorted by last name: Lima, Moreno, Ode, Reyes.
        assertEquals(listOf("Ana Lima", "ana@crew.example.com", "Cal Moreno", "cal@crew.example.com", "Ben Ode", "ben@crew.example.com",
            "Cai Reyes", "cai@crew.example.com"), texts(list))

        val search = directory.toolbar.menu.findItem(R.id.menu_directory_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("ben@", true)
        settle { texts(list) == listOf("Ben Ode", "ben@crew.example.com") }.let { assertTrue(texts(list).toString(), it) }
        (search.actionView as SearchView).setQuery("nobody", true)
        assertTrue(settle { directory.findViewById<View>(R.id.empty_state).visibility == View.VISIBLE })

        // Only the view's tag is read as the letter. "L" leaves only Ana Lima, whose last name
        // starts with L.
        directory.quickScroll(View(directory).apply { tag = "L" })
        settle { texts(list) == listOf("Ana Lima", "ana@crew.example.com") }.let { assertTrue(texts(list).toString(), it) }

        // The first row is Ana's, and her profile shows her role, Editor.
        list.getChildAt(0).performClick()
        val profile = next(directory) as ProfileActivity
        assertTrue(settle { texts(profile.window.decorView).containsAll(listOf("Ana Lima", "Editor")) })
    }

    /** The letter bar of a directory rotated after it showed its members (the letter's own page is drawerRowListsAndSearchesMembers'). */
    @Test
    fun aLetterAfterARotation() {
        signIn("ana@crew.example.com", "ana-pass-1")
        // setup() runs create, start and resume without the drawer.
        val screen = Robolectric.buildActivity(UserDirectoryActivity::class.java).setup()
        assertTrue(settle { texts(screen.get().findViewById(R.id.recycler_view)).size == 8 })
        // recreate() rebuilds the activity, as a configuration change would, before the letter "O"
        // is used.
        val directory = screen.recreate().get()
        directory.quickScroll(View(directory).apply { tag = "O" })
        assertTrue(settle { texts(directory.findViewById(R.id.recycler_view)).contains("Ben Ode") })
        // Ends the activity's lifecycle so it does not outlive the test.
        screen.pause().stop().destroy()
    }
}
