/*
 * Key made of an int array of state ids, in which a negated id marks that state as off. Equality
 * and hashing follow the array contents, so sets built separately match as HashMap keys. The
 * companion hands out shared instances for common states, and toString turns ids into names
 * through StateSetNames.
 */
package app.state

import attrs.StateConstants

class StateSet(vararg intStates: Int) {
    private val states = intStates

    /**
     * A single Int selects this overload instead of the vararg one, and it just wraps the value in
     * a one-element array.
     */
    constructor(intState: Int) : this(*intArrayOf(intState))

    /**
     * A StateSet with exactly one state also equals a bare Int, and any set equals an IntArray
     * with the same contents in the same order. For example, StateSet(5) equals 5 and
     * intArrayOf(5), but StateSet(5, 6) does not equal StateSet(6, 5).
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Int && states.size == 1)
            return states[0] == other
        else if (other is IntArray)
            return states contentEquals other
        else if (other is StateSet)
            return states contentEquals other.states
        else
            false
    }

    /**
     * Returns the backing array itself, so writing to it changes this set's equality and hash.
     */
    fun getStates() = states

    /**
     * Uses the array contents to agree with equals when two StateSet instances are compared.
     */
    override fun hashCode(): Int {
        return states.contentHashCode()
    }

    /**
     * The values -2, -1 and 0 serve as the missing, none and default markers, apart from the
     * positive android.R.attr ids. Negating an id, as disabledValue does, marks that state as off.
     */
    companion object {
        @JvmStatic
        private val missingValue = StateSet(-2)
        @JvmStatic
        private val noneValue = StateSet(-1)
        @JvmStatic
        private val defaultValue = StateSet(0)
        @JvmStatic
        private val customFirstValue = StateSet(StateConstants.STATE_CUSTOM)
        @JvmStatic
        private val loadingValue = StateSet(StateConstants.STATE_LOADING)
        @JvmStatic
        private val submittedValue = StateSet(StateConstants.STATE_SUBMITTED)
        @JvmStatic
        private val checkedValue = StateSet(android.R.attr.state_checked)
        @JvmStatic
        private val pressedValue = StateSet(android.R.attr.state_pressed)
        @JvmStatic
        private val focusedValue = StateSet(android.R.attr.state_focused)
        @JvmStatic
        private val enabledValue = StateSet(android.R.attr.state_enabled)
        @JvmStatic
        private val selectedValue = StateSet(android.R.attr.state_selected)
        @JvmStatic
        private val disabledValue = StateSet(-android.R.attr.state_enabled)
        /**
         * Order matters for equality, so this matches only checked followed by not-enabled.
         */
        @JvmStatic
        private val checkedDisabledValue =
            StateSet(android.R.attr.state_checked, -android.R.attr.state_enabled)

        @JvmStatic
        private val checkedPressedValue =
            StateSet(android.R.attr.state_checked, android.R.attr.state_pressed)

        @JvmStatic
        private val selectedSubmittedValue =
            StateSet(android.R.attr.state_selected, StateConstants.STATE_SUBMITTED)

        @JvmStatic
        private val selectedPressedValue =
            StateSet(android.R.attr.state_selected, android.R.attr.state_pressed)

        @JvmStatic
        fun checked() = checkedValue

        @JvmStatic
        fun checkedDisabled() = checkedDisabledValue

        @JvmStatic
        fun checkedPressed() = checkedPressedValue

        /**
         * Each accessor returns the same shared instance on every call, though equality does not
         * depend on identity.
         */
        @JvmStatic
        fun defaultState() = defaultValue

        @JvmStatic
        fun disabled() = disabledValue

        @JvmStatic
        fun customFirst() = customFirstValue

        @JvmStatic
        fun focused() = focusedValue

        @JvmStatic
        fun loading() = loadingValue

        @JvmStatic
        fun missing() = missingValue

        @JvmStatic
        fun none() = noneValue

        @JvmStatic
        fun pressed() = pressedValue

        @JvmStatic
        fun selected() = selectedValue

        @JvmStatic
        fun selectedPressed() = selectedPressedValue

        @JvmStatic
        fun selectedSubmitted() = selectedSubmittedValue

        @JvmStatic
        fun submitted() = submittedValue
    }

    /**
     * Delegates to the describe extension, which is only in scope inside StateSetNames.
     */
    override fun toString(): String {
        return with(StateSetNames) { describe }
    }
}
