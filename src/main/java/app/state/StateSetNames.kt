/*
 * Maps state ids to readable names for StateSet.toString, which prints a set as a list in braces.
 * The table covers Android state attributes, the negated enabled id as disabled, the module's own
 * constants, and the sentinel ids.
 */
package app.state

import attrs.StateConstants

internal object StateSetNames {
    private val stateNames: HashMap<Int, String>

    init {
        // The sentinel keys are read from StateSet's own instances, so these names follow whatever
        // ids those instances hold.
        stateNames = hashMapOf(
            android.R.attr.state_focused to "state_focused",
            android.R.attr.state_window_focused to "state_window_focused",
            android.R.attr.state_checkable to "state_checkable",
            android.R.attr.state_checked to "state_checked",
            android.R.attr.state_selected to "state_selected",
            android.R.attr.state_activated to "state_activated",
            android.R.attr.state_active to "state_active",
            android.R.attr.state_single to "state_single",
            android.R.attr.state_first to "state_first",
            android.R.attr.state_middle to "state_middle",
            android.R.attr.state_last to "state_last",
            android.R.attr.state_accelerated to "state_accelerated",
            android.R.attr.state_hovered to "state_hovered",
            android.R.attr.state_drag_can_accept to "state_drag_can_accept",
            android.R.attr.state_pressed to "state_pressed",
            android.R.attr.state_enabled to "state_enabled",
            -android.R.attr.state_enabled to "state_disabled",
            StateConstants.STATE_LOADING to "state_loading",
            StateConstants.STATE_SUBMITTED to "state_submitted",
            StateSet.missing().getStates()[0] to "state_missing",
            StateSet.defaultState().getStates()[0] to "state_default",
            StateSet.none().getStates()[0] to "none"
        )
    }

    /**
     * Ids without an entry print as null, and every name, the last one too, is followed by a comma
     * and a space. For example, StateSet(state_checked, -state_enabled) gives {state_checked,
     * state_disabled, }, and customFirst() gives {null, }.
     */
    internal val StateSet.describe: String
        get() {
        var names = "{"
        getStates().forEach {intState ->
            names += "${stateNames[intState]}, "
        }
        names += "}"
        return names
    }
}
