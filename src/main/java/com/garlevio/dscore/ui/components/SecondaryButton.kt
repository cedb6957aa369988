/*
 * Restyles PrimaryButton with a stroke background drawable, its own text colors and a separate
 * loading icon. beforeInitAttributes replaces the inherited default colors after the superclass
 * has set its own. createBackgroundStates and createColorStates then build their state lists from
 * those fields whenever they are called.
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
import utils.colorWithOpacity
import utils.loadDrawable

class SecondaryButton : PrimaryButton {

    /**
     * Loaded once, on first access, and reused after that. Its bounds are set to the intrinsic
     * size so it can be drawn as is. It stays null if loadDrawable returns null.
     */
    private val loadingDrawable: Drawable? by lazy {
        loadDrawable(context, DrawableIds.ic_loading_dark)?.also {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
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

    override val drawableForLoadingState: Drawable? get() = loadingDrawable

    override fun createBackgroundStates(): ItemStateList =
        createButtonStates(
            loadDrawable(context, DrawableIds.button_stroke),
            backgroundColorDefault,
            backgroundColorDisabled,
            backgroundColorPressed
        )

    /**
     * Disabled gets a fixed color, and every other state uses textColorDefault as it stands at the
     * moment this method runs.
     */
    override fun createColorStates(): ItemStateList =
        StateList().putState(StateSet.disabled(), Color.parseColor("#461A1A1A"))
            .setDefaultItem(textColorDefault)

    override fun beforeInitAttributes() {
        // Calling super first means the four assignments below replace whatever defaults the
        // superclass set.
        super.beforeInitAttributes()
        backgroundColorDefault = Color.parseColor("#FF1A1A1A")
        backgroundColorDisabled = disabledBackgroundColor
        backgroundColorPressed = pressedBackgroundColor
        textColorDefault = Color.parseColor("#FF1A1A1A")
    }

    companion object {

        /**
         * Computed once and shared by every SecondaryButton instance.
         */
        private val disabledBackgroundColor = colorWithOpacity("#1A1A1A", 30)
        private val pressedBackgroundColor = colorWithOpacity("#1A1A1A", 80)

    }
}
