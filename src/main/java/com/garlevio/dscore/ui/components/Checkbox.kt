/*
 * Turns PrimaryButton into a checkable control whose icon and text switch between a default and a
 * checked variant. beforeInitAttributes sets the defaults: black text, the unchecked and checked
 * icons, and a translucent disabled colour. XML attributes can override them in
 * readExtraAttributes, which also wires clicks to toggle. The checked flag feeds
 * currentButtonState, and setCheckedInternal passes that state to updateStateListWith whenever the
 * flag actually changes.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.Checkable
import res.DrawableIds
import res.StyleableAttrs
import app.state.ItemStateList
import app.state.StateList
import app.state.StateSet
import util.ColorUtils2

open class Checkbox : PrimaryButton, Checkable {

    interface OnCheckedChangeListener

    /**
     * The getter always returns null and the setter discards its value, so no listener is ever
     * stored or notified.
     */
    var onCheckedChangeListener: OnCheckedChangeListener?
        get() {
            return null
        }
        set(value) {
        }

    /**
     * Starts as 0 and is replaced by defaultColor in beforeInitAttributes; it is the text colour
     * for the disabled state.
     */
    private var disabledColor: Int? = 0
    private var checked = false
    private var checkedIconDrawable: Drawable? = null
    private var checkedText: CharSequence? = null

    var textForCheckedState: CharSequence?
        get() {
            return checkedText
        }
        set(value) {
            // Assigning the same non-null text again does nothing; a null value always passes
            // through and updates the state list.
            if (checkedText != null && checkedText == value) {
                return
            }

            checkedText = value
            // Keeps any existing tertiary list in step with checkedText before refreshState runs.
            stateList?.tertiary?.putState(StateSet.checked(), value)
            refreshState()
        }

    constructor(context: Context) : super(context) {
        initPadding(context, attrs = null, defStyleAttr = 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPadding(context, attrs, defStyleAttr = 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPadding(context, attrs, defStyleAttr)
    }

    private fun initPadding(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        setPaddingRelative(0, 0, 0, 0)
    }

    private fun setCheckedInternal(value: Boolean) {
        // An unchanged value returns early, so updateStateListWith runs only on a real flip.
        if (checked != value) {
            checked = value
            updateStateListWith(currentButtonState)
        }
    }

    private fun onClickToggle() {
        toggle()
    }

    // overrides
    override val currentButtonState: StateSet
        get() {
            // Checked takes priority over whatever state the parent reports, so a box that is both
            // checked and disabled still reports StateSet.checked().
            return if (isChecked) {
                StateSet.checked()
            } else {
                super.currentButtonState
            }
        }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun createHoverStateStyle(): ItemStateList? {
        // No hover style is created for checkboxes.
        return null
    }

    /**
     * The checked icon is used only in the checked state; every other state falls back to the
     * unchecked icon.
     */
    override fun createIconStates(): ItemStateList {
        return StateList()
            .putState(StateSet.checked(), checkedIconDrawable)
            .setDefaultItem(leftIconDrawableForDefaultState)
    }

    override fun createTextStates(): ItemStateList {
        return StateList()
            .putState(StateSet.checked(), checkedText)
            .setDefaultItem(textForDefaultState)
    }

    override fun createColorStates(): ItemStateList {
        return StateList()
            .putState(StateSet.disabled(), disabledColor)
            .setDefaultItem(textColorDefault)
    }

    override fun readExtraAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        super.readExtraAttributes(attrs, defStyleAttr)

        val a = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.checkbox, defStyleAttr, 0)

        // When an attribute is absent, the current value is kept: false for checked, and whatever
        // icon and text were already set.
        setChecked(a.getBoolean(StyleableAttrs.checked, false))
        checkedIconDrawable = a.getDrawable(StyleableAttrs.checkedIcon) ?: checkedIconDrawable
        textForCheckedState = a.getString(StyleableAttrs.checkedText) ?: checkedText
        a.recycle()

        // Replaces any earlier click listener, so each click flips checked through toggle.
        setOnClickListener { onClickToggle() }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bounds = minimumButtonRectF ?: return

        // Each draw copies the minimum button rect into the minimum sizes and drops any fraction,
        // so a width of 47.8 pixels becomes 47.
        minimumWidth = bounds.width().toInt()
        minimumHeight = bounds.height().toInt()

        minWidth = minimumWidth
        minHeight = minimumHeight
    }

    override fun beforeInitAttributes() {
        super.beforeInitAttributes()

        disabledColor = defaultColor

        textColorDefault = Color.parseColor("#000000")
        // readExtraAttributes keeps these defaults unless an attribute overrides them.
        leftIconDrawableForDefaultState = ColorUtils2.getDrawable(context, DrawableIds.checkboxUnchecked)
        checkedIconDrawable = ColorUtils2.getDrawable(context, DrawableIds.checkboxChecked)
    }

    override fun setChecked(value: Boolean) {
        setCheckedInternal(value)
    }

    override fun toggle() {
        setChecked(!checked)
    }

    companion object {
        private val defaultColor = ColorUtils2.colorWithAlpha("#1A1A1A", 30)
    }
}
