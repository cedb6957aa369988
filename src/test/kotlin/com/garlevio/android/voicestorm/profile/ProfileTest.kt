/*
 * Checks a member's profile screen as home opens it: Ana's own from the drawer's header row, with
 * her fields, leaderboard ranks and awards, and another member's from a post author's creator
 * view, which has no edit menu. Leaderboard and award rows each start a further screen, reached
 * with next() and checked by its texts. The phone-sized qualifiers keep the feed's first posts
 * stacked so the post searched for is laid out.
 */
package com.garlevio.android.voicestorm.profile

import android.view.View
import android.view.ViewGroup
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.award.MemberAwardDetailActivity
import com.garlevio.android.voicestorm.customviews.CreatorView
import com.garlevio.android.voicestorm.feed.HomeActivity
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A member's profile as home opens it (the drawer's header row, a post's author), its ranking and its awards. */
@RunWith(RobolectricTestRunner::class)
// A phone screen: the feed shows its first posts one under the other.
@Config(qualifiers = "w360dp-h640dp")
class ProfileTest : StandIn() {
    /**
     * Depth-first list of a view and all its descendants, the view itself first.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /** Ana's own profile, opened from the header row of home's drawer. */
    private fun ownProfile(): ProfileActivity {
        signIn("ana@crew.example.com", "ana-pass-1")
        val home = startFromMain()
        tapDrawer(home, null)
        return next(home) as ProfileActivity
    }

    /** The row of the section (fields, leaderboards or awards) showing text. */
    private fun row(profile: ProfileActivity, section: Int, text: String): View {
        // section is the id of a ViewGroup whose direct children are its rows; first throws if no
        // row contains the text.
        val rows = profile.findViewById<ViewGroup>(section)
        return (0 until rows.childCount).map { rows.getChildAt(it) }.first { texts(it).contains(text) }
    }

    @Test
    fun drawerHeaderOpensTheMembersProfileWithDetailsAndRanks() {
        val profile = ownProfile()
        val root = profile.window.decorView
        assertTrue(settle { texts(root).containsAll(listOf("Ana Lima", "Editor", "Top commenters", "Team spirit")) })
        // Labels and values alternate in screen order, so a field that is missing, extra or moved
        // fails the equality below.
        val fields = listOf("Email", "ana@crew.example.com", "Phone", "+351 210 000 501", "Division", "Finance",
            "Favourite lunch", "Pizza", "About me", "I edit the crew newsletter.", "Office", "Lisbon", "Interests", "Music", "Time zone", "Lisbon")
        // settle's result is not asserted; the exact assertEquals that follows gives a failure
        // showing both lists.
        settle { texts(profile.findViewById(R.id.profile_fields)) == fields }
        assertEquals(fields, texts(profile.findViewById(R.id.profile_fields)))
        // Ranked from the server's posts, comments and likes: Ana leads the commenters, Ben the others.
        val ranks = listOf("Most active", "#2", "Top commenters", "#1", "Top posters", "#2")
        settle { texts(profile.findViewById(R.id.profile_leaderboards)) == ranks }
        assertEquals(ranks, texts(profile.findViewById(R.id.profile_leaderboards)))

        row(profile, R.id.profile_leaderboards, "Most active").performClick()
        val rank = next(profile) as LeaderBoardRankActivity
        val board = rank.window.decorView
        // Ben's 85 points are above Ana's 81, so she is ranked second; the index check confirms
        // Ben is listed above her.
        settle { texts(board).containsAll(listOf("Ben Ode", "85 points", "Ana Lima", "81 points")) }.let { assertTrue(texts(board).toString(), it) }
        assertTrue(texts(board).contains("You are ranked #2"))
        assertTrue(texts(board).indexOf("Ben Ode") < texts(board).indexOf("Ana Lima"))
    }

    @Test
    fun postAuthorOpensTheirProfileWithoutTheEditMenu() {
        signIn("ana@crew.example.com", "ana-pass-1")
        val home = startFromMain() as HomeActivity
        val root = home.window.decorView
        assertTrue(settle { texts(root).contains("New coffee machine") })
        // Only PostViews are matched, so the result is the post's own view and not a parent that
        // also holds its text.
        val post = all(root).first { it is com.garlevio.android.voicestorm.customviews.PostView && texts(it).contains("New coffee machine") }
        all(post).filterIsInstance<CreatorView>().single().performClick()
        val profile = next(home) as ProfileActivity
        val shown = profile.window.decorView
        settle { texts(shown).containsAll(listOf("Ben Ode", "Crew member", "Operations", "Manager", "Ana Lima", "Salad")) }.let { assertTrue(texts(shown).toString(), it) }
        // Finance is in Ana's fields; its absence shows her details are not shown on Ben's
        // profile.
        assertFalse(texts(shown).contains("Finance"))
        // findItem returns null when the menu has no edit item, which is what marks a profile that
        // is not one's own.
        assertEquals(null, profile.toolbar.menu.findItem(R.id.action_edit_profile))
    }

    @Test
    fun awardOpensItsDetailWithProgress() {
        val profile = ownProfile()
        assertTrue(settle { texts(profile.window.decorView).containsAll(listOf("Team spirit", "Conversation starter")) })

        row(profile, R.id.profile_awards, "Team spirit").performClick()
        val manual = (next(profile) as MemberAwardDetailActivity).window.decorView
        assertTrue(settle { texts(manual).containsAll(listOf("Team spirit", "Given by a manager for helping the crew.", "Earned 2 times", "Given by a manager")) })
        // Only the prefix is checked, since the date after it is not fixed here.
        assertTrue(texts(manual).any { it.startsWith("Last earned ") })

        row(profile, R.id.profile_awards, "Conversation starter").performClick()
        val engagement = (next(profile) as MemberAwardDetailActivity).window.decorView
        // An award not yet earned shows its progress as a count out of a target, 2 of 3 comments.
        assertTrue(settle { texts(engagement).containsAll(listOf("Conversation starter", "Not earned yet", "Earned for activity this year", "2 of 3 comments")) })
    }
}
