/*
 * Builds a single-line text field as a ConstraintLayout holding five programmatically created
 * children: a background, an optional leading icon, an AppCompatEditText, a clear button and an
 * error line. The init block reads styled attributes, creates the children, then links them with
 * one ConstraintSet. currentState picks disabled, focused, error or default from the edit and
 * error views. updateState maps that state through two ItemStateLists to a background drawable and
 * a text and tint color. Focus changes, setEnabled and every error assignment call updateState,
 * and typing passes through ClearButtonTextWatcher, which clears the error.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.ViewCompat
import extensions.dpToPx
import extensions.getDrawableCompat
import extensions.hidden
import extensions.visible
import kotlin.math.roundToInt
import res.DrawableIds
import res.StyleableAttrs
import app.state.ItemStateList
import app.state.StateList
import app.state.StateSet

class TextInput(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * The shorter constructors pass defStyle 0; with null attrs, every attribute read in init
     * falls back to its default.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    internal val backgroundView: View
    internal val iconView: AppCompatImageView
    internal val textEdit: AppCompatEditText
    internal val clearBtn: AppCompatImageButton
    internal val errorView: AppCompatTextView

    /**
     * Maps the focused and customFirst states to their own drawables, with a default background
     * for the rest; built by createBackgroundStates.
     */
    private val backgroundStates: ItemStateList
    /**
     * One color from this list tints the text, the icon and the clear button.
     */
    private val colorStates: ItemStateList

    init {
        // margin is 8dp between children, padding is 16dp and serves as both the icon's side and
        // its start inset, and btnSize is the clear button's 32dp square.
        val margin = context.dpToPx(8f)
        val padding = context.dpToPx(16f)
        val btnSize = context.dpToPx(32f)

        val attributes = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.textInput, defStyle, 0)

        val iconBeforeText = attributes.getDrawable(StyleableAttrs.textInputIcon)
        val enabled = attributes.getBoolean(StyleableAttrs.textInputEnabled, true)
        val textHint = attributes.getString(StyleableAttrs.textInputHint)
        val defText = attributes.getString(StyleableAttrs.textInputText)
        // Without these attributes the edit gets IME_NULL and a plain TYPE_CLASS_TEXT input type.
        val imeAction = attributes.getInteger(StyleableAttrs.textInputImeOptions, EditorInfo.IME_NULL)
        val inputType = attributes.getInteger(StyleableAttrs.textInputInputType, InputType.TYPE_CLASS_TEXT)

        // Must follow the last attribute read, since a recycled TypedArray may not be used again.
        attributes.recycle()

        // Both state lists must exist before the isEnabled assignment at the end of init, which
        // reads them through updateState.
        backgroundStates = createBackgroundStates(context)
        colorStates = createColorStates()

        // BACKGROUND VIEW
        backgroundView = View(context)
        // Each child gets a generated id because the ConstraintSet below connects views only by
        // id.
        backgroundView.id = ViewCompat.generateViewId()
        backgroundView.isClickable = false
        backgroundView.isFocusable = false
        backgroundView.isFocusableInTouchMode = false

        // MATCH_CONSTRAINT on both axes lets the constraints size the background: full width, from
        // the top down to the edit's bottom, so it never reaches under the error line.
        addView(
            backgroundView,
            LayoutParams(
                /* width = */ LayoutParams.MATCH_CONSTRAINT,
                /* height = */ LayoutParams.MATCH_CONSTRAINT,
            ),
        )

        // ICON VIEW
        iconView = AppCompatImageView(context)
        iconView.id = ViewCompat.generateViewId()
        iconView.isClickable = false
        iconView.isFocusable = false
        iconView.isFocusableInTouchMode = false
        iconView.setBackgroundColor(Color.TRANSPARENT)
        iconView.setImageDrawable(iconBeforeText)
        iconView.visible(iconBeforeText != null)

        addView(
            iconView,
            LayoutParams(
                /* width = */ padding,
                /* height = */ padding,
            ),
        )

        // TEXT EDIT
        textEdit = AppCompatEditText(context)
        textEdit.id = ViewCompat.generateViewId()
        // Every focus change reruns updateState, then reports to onFocusListener.
        textEdit.setOnFocusChangeListener { view, hasFocus -> handleFocusChange(view, hasFocus) }
        textEdit.setBackgroundColor(Color.TRANSPARENT)
        textEdit.hint = textHint
        textEdit.inputType = inputType
        textEdit.typeface = Typeface.SANS_SERIF
        textEdit.maxLines = 1
        textEdit.gravity = Gravity.CENTER_VERTICAL
        textEdit.imeOptions = imeAction
        // The default text is set before any watcher is attached, so it neither clears the error
        // nor reaches callers' watchers.
        textEdit.setText(defText)

        addView(
            textEdit,
            LayoutParams(
                /* width = */ LayoutParams.MATCH_CONSTRAINT,
                /* height = */ LayoutParams.WRAP_CONTENT,
            ),
        )

        // CLEAR BUTTON
        clearBtn = AppCompatImageButton(context)
        clearBtn.id = ViewCompat.generateViewId()
        clearBtn.isFocusable = false
        clearBtn.isFocusableInTouchMode = false
        clearBtn.setBackgroundColor(Color.TRANSPARENT)
        clearBtn.setImageResource(DrawableIds.clearIcon)
        clearBtn.setOnClickListener { view -> clearText(view) }
        // hidden gets true unless the edit is focused and there is default text, the same rule
        // updateState applies later.
        clearBtn.hidden(!textEdit.isFocused || defText.isNullOrEmpty())

        addView(
            clearBtn,
            LayoutParams(
                /* width = */ btnSize,
                /* height = */ btnSize,
            ),
        )

        // ERROR VIEW
        errorView = AppCompatTextView(context)
        errorView.id = ViewCompat.generateViewId()
        errorView.isClickable = false
        errorView.isFocusable = false
        errorView.isFocusableInTouchMode = false
        errorView.setBackgroundColor(Color.TRANSPARENT)
        errorView.setTextColor(COLOR_ERROR)

        addView(
            errorView,
            LayoutParams(
                /* width = */ LayoutParams.MATCH_CONSTRAINT,
                /* height = */ LayoutParams.WRAP_CONTENT,
            ),
        )

        // clone must follow all addView calls so the set knows every child; applyTo then writes
        // the constraints onto them.
        ConstraintSet()
            .apply {
                clone(this@TextInput)

                connect(backgroundView.id, START, PARENT_ID, START, 0)
                connect(backgroundView.id, END, PARENT_ID, END, 0)
                connect(backgroundView.id, TOP, PARENT_ID, TOP, 0)
                connect(backgroundView.id, BOTTOM, textEdit.id, BOTTOM, 0)

                connect(iconView.id, START, PARENT_ID, START, padding)

                // With top and bottom both tied to the edit with 8dp margins, the 16dp icon is
                // centered vertically on the text row.
                connect(iconView.id, TOP, textEdit.id, TOP, margin)
                connect(iconView.id, BOTTOM, textEdit.id, BOTTOM, margin)

                connect(textEdit.id, START, iconView.id, END, margin)
                connect(textEdit.id, END, clearBtn.id, START, margin)
                connect(textEdit.id, TOP, PARENT_ID, TOP, 0)
                // The 8dp gap above the error line holds while errorView is visible; setGoneMargin
                // makes it 0 once errorView is GONE.
                connect(textEdit.id, BOTTOM, errorView.id, TOP, margin)
                setGoneMargin(textEdit.id, BOTTOM, 0)

                connect(clearBtn.id, END, PARENT_ID, END, margin)
                connect(clearBtn.id, TOP, textEdit.id, TOP, 0)
                connect(clearBtn.id, BOTTOM, textEdit.id, BOTTOM, 0)

                connect(errorView.id, START, PARENT_ID, START)
                connect(errorView.id, END, PARENT_ID, END)
                connect(errorView.id, BOTTOM, PARENT_ID, BOTTOM)
            }
            .applyTo(this)

        setBackgroundColor(Color.TRANSPARENT)
        // A tap anywhere on the container moves focus to the edit.
        setOnClickListener { view -> focusEdit(view) }

        // The container takes focus only when no child wants it.
        descendantFocusability = FOCUS_AFTER_DESCENDANTS

        // Added before any addOnTextChangedListener watcher, so those later watchers run after the
        // error has already been cleared.
        textEdit.addTextChangedListener(ClearButtonTextWatcher(textEdit, this))

        (colorStates.currentItem as Int?)?.let { applyCursorColor(textEdit, it) }
        // Goes through the overridden setEnabled, whose updateState call applies the first
        // background and colors.
        isEnabled = enabled
        // Runs the error setter once to set up the error line; onErrorStateChanged is still null
        // here, so no callback fires.
        apply { error = null }
    }

    // FUNCTIONS
    private fun handleFocusChange(view: View, hasFocus: Boolean) {
        // Listeners receive this TextInput, not the inner edit.
        updateState()
        onFocusListener?.invoke(this, hasFocus)
    }

    private fun clearText(view: View) {
        // Setting null text fires the watchers, which clears any error; refocusing keeps the field
        // in the focused state.
        textEdit.setText(null)
        textEdit.requestFocus()
    }

    private fun focusEdit(view: View) {
        textEdit.requestFocus()
    }

    /**
     * Tints the cursor, the selection handles and the highlight with one color; these TextView
     * accessors exist from API level 29.
     */
    private fun applyCursorColor(textView: TextView, defaultColor: Int) {
        // The current cursor drawable is tinted and assigned back; a null drawable stays null.
        textView.textCursorDrawable =
            textView.textCursorDrawable?.apply {
                setTint(defaultColor)
            }

        // Each handle is tinted and set again so the TextView uses the tinted drawable; missing
        // handles are skipped.
        textView.textSelectHandle?.also { handle ->
            handle.setTint(defaultColor)
            textView.setTextSelectHandle(handle)
        }

        textView.textSelectHandleLeft?.also { handle ->
            handle.setTint(defaultColor)
            textView.setTextSelectHandleLeft(handle)
        }

        textView.textSelectHandleRight?.also { handle ->
            handle.setTint(defaultColor)
            textView.setTextSelectHandleRight(handle)
        }

        // The highlight keeps the RGB and takes 40% of the alpha, rounded: for 0xFF1A1A1A the
        // alpha becomes 255 × 0.4 = 102, giving 0x661A1A1A.
        textView.highlightColor =
            Color.argb(
                (Color.alpha(defaultColor) * 0.4).roundToInt(),
                Color.red(defaultColor),
                Color.green(defaultColor),
                Color.blue(defaultColor),
            )
    }

    private fun updateState() {
        val state = currentState

        // Views change only when setState returns true; the background list's current item must be
        // a Drawable.
        if (backgroundStates.setState(state)) {
            ViewCompat.setBackground(backgroundView, backgroundStates.currentItem as Drawable)
        }

        if (colorStates.setState(state)) {
            // One color drives the text and, through a ColorStateList, the icon and clear button
            // tints.
            val color = colorStates.currentItem as Int
            val list = ColorStateList.valueOf(color)
            iconView.imageTintList = list
            textEdit.setTextColor(color)
            clearBtn.imageTintList = list
        }

        // Runs on every update: hidden gets true unless the edit is focused and holds text.
        clearBtn.hidden(
            !textEdit.isFocused || text.isNullOrEmpty(),
        )
    }

    val isTextEmpty: Boolean
        get() = textEdit.text.isNullOrEmpty()

    val hasText: Boolean
        get() = !isTextEmpty

    // LISTENERS
    var onFocusListener: ((TextInput, Boolean) -> Unit)? = null

    /**
     * Receives whether the error is non-empty; since ClearButtonTextWatcher assigns null on each
     * change, it also fires with false on every edit.
     */
    var onErrorStateChanged: ((TextInput, Boolean) -> Unit)? = null

    /**
     * Each call adds one more watcher and none is ever removed; the action gets the full current
     * text.
     */
    fun addOnTextChangedListener(action: TextInput.(CharSequence) -> Unit) {
        textEdit.addTextChangedListener(ActionTextWatcher(textEdit, action, this))
    }

    /**
     * Replaces any earlier editor action listener, because the edit keeps only one.
     */
    fun setOnEditorAction(action: TextInput.() -> Boolean) {
        textEdit.setOnEditorActionListener { view, actionId, event ->
            handleEditorAction(action, view, actionId, event)
        }
    }

    private fun handleEditorAction(
        action: TextInput.() -> Boolean,
        view: TextView,
        actionId: Int,
        event: KeyEvent?,
    ): Boolean {
        // Runs the action for IME_ACTION_GO or a hardware Enter key (on its key down only; the key
        // up is consumed). Any other action returns false so the editor keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_GO || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
            // The action's result becomes the listener's return value, so returning false leaves
            // the event to the editor's default handling.
            return if (event == null || event.action == KeyEvent.ACTION_DOWN) action(this) else true
        } else {
            return false
        }
    }

    // PROPERTIES/ATTRIBUTES
    var text: CharSequence?
        get() = textEdit.text as CharSequence
        set(value) {
            // Passes through the text watchers like typing does, so it also clears the error.
            textEdit.setText(value)
        }

    var hint: CharSequence?
        get() = textEdit.hint
        set(value) {
            textEdit.hint = value
        }

    fun selectAll() {
        textEdit.setSelection(0, textEdit.length())
    }

    var imeOptions: Int
        get() = textEdit.imeOptions
        set(value) {
            textEdit.imeOptions = value
        }

    var iconBeforeText: Drawable?
        get() = iconView.drawable
        set(value) {
            iconView.setImageDrawable(value)
            iconView.visible(value != null)
        }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The edit must be updated before updateState, because currentState reads
        // textEdit.isEnabled.
        textEdit.isEnabled = enabled
        updateState()
    }

    var error: CharSequence?
        get() = errorView.text
        set(value) {
            errorView.text = value
            // errorView.hidden gets true for null or blank text, while the callback below counts
            // only null or empty text as no error.
            errorView.hidden(value.isNullOrBlank())
            updateState()
            // The callback is cleared while it runs, so an error assignment inside it does not
            // call it again; afterwards it is restored.
            onErrorStateChanged?.also {
                onErrorStateChanged = null
                it.invoke(this, !value.isNullOrEmpty())
                onErrorStateChanged = it
            }
        }

    private val currentState: StateSet
        get() =
            when {
                // The order sets precedence: disabled, then focused, then error. A focused field
                // with an error reports focused, so the error background appears only after focus
                // leaves.
                !textEdit.isEnabled -> StateSet.disabled()
                textEdit.isFocused -> StateSet.focused()
                errorView.text.isNotEmpty() -> StateSet.customFirst()
                else -> StateSet.defaultState()
            }

    companion object {
        /**
         * The hex literal is a Long in Kotlin; toInt() gives the signed ARGB Int that setTextColor
         * takes.
         */
        private const val COLOR_ERROR = 0xFFCF4937.toInt()

        private fun createBackgroundStates(context: Context): ItemStateList {
            val defaultBackground = context.getDrawableCompat(DrawableIds.inputBackground)
            val focusedBackground = context.getDrawableCompat(DrawableIds.inputBackgroundFocused)
            val errorBackground = context.getDrawableCompat(DrawableIds.inputBackgroundError)

            // customFirst is the state currentState reports for a non-empty error, so it selects
            // the error background.
            return StateList()
                .putState(StateSet.focused(), focusedBackground)
                .putState(StateSet.customFirst(), errorBackground)
                .setDefaultItem(defaultBackground)
        }

        /**
         * Besides the default item, only the disabled state has its own color.
         */
        private fun createColorStates(): ItemStateList =
            StateList()
                .putState(StateSet.disabled(), 0xFF666666.toInt())
                .setDefaultItem(0xFF1A1A1A.toInt())
    }
}
