package app.state

import android.app.Application
import android.text.SpannedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Tests the state helpers. StateSet equality follows its state attributes in their given order.
 * StateList keeps one item per state set plus an optional default, and setState reports whether
 * the current item changed. ButtonStateList passes a state to each of its non-null lists.
 * SurrogateSafeLengthFilter is also checked at its length limit with a surrogate pair.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StateRulesTest {
    @Test
    fun stateSetsCompareByOrderedContent() {
        val checkedPressed = StateSet(android.R.attr.state_checked, android.R.attr.state_pressed)
        assertEquals(StateSet.checkedPressed(), checkedPressed)
        assertEquals(StateSet.checkedPressed().hashCode(), checkedPressed.hashCode())
        // The same two states in the other order make a different set.
        assertNotEquals(StateSet.checkedPressed(), StateSet(android.R.attr.state_pressed, android.R.attr.state_checked))
        // equals also accepts a lone state attribute that matches a one-state set, but not one
        // attribute of a two-state set.
        assertTrue(StateSet.pressed().equals(android.R.attr.state_pressed))
        assertFalse(StateSet.checkedPressed().equals(android.R.attr.state_checked))
        assertEquals("{state_checked, state_disabled, }", StateSet.checkedDisabled().toString())
        assertEquals("{state_selected, state_submitted, }", StateSet.selectedSubmitted().toString())
        // An attribute with no known name prints as null.
        assertEquals("{null, }", StateSet(12345).toString())
    }

    @Test
    fun stateListSelectsMatchingValueElseDefault() {
        val list = StateList()
        list.putState(StateSet.pressed(), "pressed")
        assertTrue(list.setState(StateSet.pressed()))
        assertEquals("pressed", list.currentItem)
        // Setting the state the list already has returns false.
        assertFalse(list.setState(StateSet.pressed()))
        // no match and no default: the old item stays
        assertFalse(list.setState(StateSet.focused()))
        assertEquals("pressed", list.currentItem)
        // a value stored for the current state takes effect at once
        list.putState(StateSet.focused(), "focused")
        assertEquals("focused", list.currentItem)
        list.setDefaultItem("default")
        assertTrue(list.setState(StateSet.selected()))
        assertEquals("default", list.currentItem)
        assertEquals(StateSet.defaultState(), list.currentState)
        list.addState(StateSet.loading(), null)
        // The count is 3: pressed, focused and loading. The null-valued state is included; the
        // default item is not.
        assertEquals(3, list.count())
    }

    @Test
    fun buttonStateListPassesStateToEveryList() {
        val first = StateList().putState(StateSet.pressed(), "a")
        val second = StateList().putState(StateSet.pressed(), "b")
        val buttons = ButtonStateList(first, null, second, null)
        // A null state changes nothing and returns false.
        assertFalse(buttons.setState(null))
        assertTrue(buttons.setState(StateSet.pressed()))
        assertEquals("a", first.currentItem)
        assertEquals("b", second.currentItem)
        // A newly built set equal to the current one counts as no change.
        assertFalse(buttons.setState(StateSet(android.R.attr.state_pressed)))
        // None of the lists holds a focused item or a default, so no item changes.
        assertFalse(buttons.setState(StateSet.focused()))
    }

    @Test
    fun lengthFilterKeepsSurrogatePairsWhole() {
        val filter = SurrogateSafeLengthFilter(3)
        val dest = SpannedString("ab")
        val emoji = "\uD83D\uDE00"
        // With dest "ab" and a maximum of 3 there is room for one char; the surrogate pair needs
        // two, so the emoji is dropped whole rather than split.
        assertEquals("", filter.filter(emoji, 0, 2, dest, 2, 2).toString())
        // null means the source is accepted as it is.
        assertNull(filter.filter("c", 0, 1, dest, 2, 2))
        // "c" fits in the two free chars, but the pair after it would make four, so only "c" is
        // kept.
        assertEquals("c", filter.filter("c$emoji", 0, 3, SpannedString("a"), 1, 1).toString())
        // A full dest accepts nothing.
        assertEquals("", filter.filter("x", 0, 1, SpannedString("abc"), 3, 3).toString())
    }
}
