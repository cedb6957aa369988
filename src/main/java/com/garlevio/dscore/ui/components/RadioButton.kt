/*
 * A radio-button variant of Checkbox that swaps in radio icons for each combination of checked,
 * pressed and disabled, and adds two combined states to the state lookup. currentButtonState picks
 * a StateSet and createIconStates supplies the drawable for that state. The color property tints
 * the drawables in stateList's secondary collection.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import res.DrawableIds
import app.state.ItemStateList
import app.state.StateList
import app.state.StateSet
import utils.loadDrawable

class RadioButton : Checkbox {

    /**
     * The initializer does not run the setter, so this starting value tints nothing until color is
     * later assigned a different value.
     */
    var color = Color.parseColor("#1A1A1A")
        set(value) {
            if (field != value) {
                field = value
                // Tints every drawable in the secondary collection when stateList and that
                // collection are both present, and does nothing otherwise.
                stateList?.secondary?.forEach {
                    (it as Drawable?)?.setTint(value)
                }
            }
        }

    constructor(context: Context) : super(context) {
        initAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs, defStyleAttr)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    }

    /**
     * Checked and disabled takes priority over checked and pressed, so a checked, disabled view
     * that is still pressing reports checkedDisabled. Every other combination is left to the
     * superclass.
     */
    override val currentButtonState: StateSet get() =
            if (isChecked && !isEnabled) StateSet.checkedDisabled()
            else if (isChecked && pressing) StateSet.checkedPressed()
            else super.currentButtonState

    /**
     * Both combined states returned by currentButtonState have their own entry here, next to the
     * single checked, disabled and pressed states.
     */
    override fun createIconStates(): ItemStateList =
            StateList()
                    .putState(StateSet.checked(), loadDrawable(context, DrawableIds.radiocheck_fill))
                    .putState(StateSet.checkedDisabled(), loadDrawable(context, DrawableIds.radiocheck_disabled))
                    .putState(StateSet.checkedPressed(), loadDrawable(context, DrawableIds.radiocheck_fill_pressed))
                    .putState(StateSet.disabled(), loadDrawable(context, DrawableIds.radiocheck_empty_disabled))
                    .putState(StateSet.pressed(), loadDrawable(context, DrawableIds.radiocheck_empty_pressed))
                    .setDefaultItem(loadDrawable(context, DrawableIds.radiocheck))

    companion object
}
