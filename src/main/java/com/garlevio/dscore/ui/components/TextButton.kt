/*
 * Turns PrimaryButton into a text-only button: it has no background except a color fill while
 * pressed, no padding, 13sp text, and text color from textColorDefault except when disabled. The
 * overrides change inherited fields after super has run. The state-list builders read those fields
 * whenever they are called.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import app.state.ItemStateList
import app.state.StateList
import app.state.StateSet
import utils.colorWithOpacity

class TextButton : PrimaryButton {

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
     * The default item is null, so only the pressed state draws a background.
     * backgroundColorPressed is read when this method runs, so the value set in
     * readExtraAttributes takes effect only if that method ran first.
     */
    override fun createBackgroundStates(): ItemStateList =
        StateList()
            .putState(StateSet.pressed(), ColorDrawable(backgroundColorPressed))
            .setDefaultItem(null)

    /**
     * Disabled uses a fixed color from the companion, and every other state uses textColorDefault
     * as it stands when this runs.
     */
    override fun createColorStates(): ItemStateList =
        StateList()
            .putState(StateSet.disabled(), disabledColor)
            .setDefaultItem(textColorDefault)

    override fun readExtraAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // The assignments come after super so they overwrite whatever values the superclass call
        // set.
        super.readExtraAttributes(attrs, defStyleAttr)
        textSizeInSp = 13f
        verticalPaddingInDp = 0f
        horizontalPaddingInDp = 0f
        backgroundColorPressed = pressedBackgroundColor
    }

    override fun beforeInitAttributes() {
        // The text color is assigned after super so it replaces the inherited default.
        super.beforeInitAttributes()
        textColorDefault = Color.parseColor("#FF3F46FF")
    }

    companion object {
        /**
         * Computed once and shared by every TextButton instance.
         */
        private val disabledColor = colorWithOpacity("#3F46FF", 30)
        private val pressedBackgroundColor = colorWithOpacity("#F2F2F2", 5)
    }
}
