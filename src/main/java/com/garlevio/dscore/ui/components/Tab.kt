/*
 * A selectable, pressable tab view: a ConstraintLayout holding a centered single-line title, with
 * an optional badge placed just past the title's end edge. Touches update pressing and unhandled
 * clicks toggle tabSelected. Both feed currentState, which applyStateStyles uses to choose the
 * background drawable and the text color from two state lists. The color property then tints a
 * layer inside the selected backgrounds. bind copies a TabModel's title, badge flag and selection
 * into the view, and setupEditModePreview uses it to show a sample in the layout editor.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import res.ColorResourceIds
import res.DrawableIds
import res.ViewIds
import app.state.ItemStateList
import app.state.StateList
import app.state.StateSet
import app.state.SurrogateSafeLengthFilter
import utils.dpsToPixels
import utils.loadDrawable
import utils.setHorizontalPaddingInPixels
import utils.setVerticalPaddingInPixels
import utils.touchState

class Tab : ConstraintLayout {

    private val defaultTextSize = 13.0f

    // inactive tab
    private val inactiveTextColor = Color.parseColor("#999999")

    /**
     * Kept in dp so the setters below can record the current value. The starting 16 matches the
     * padding used while no badge is shown.
     */
    private var verticalPaddingInDp = 8f
    private var horizontalPaddingInDp = 16f

    /**
     * Read only in the constructor, so changing these later does not resize an existing tab.
     */
    var minHeightInDp = 37f
    var maxHeightInDp = 56f

    private val defaultColor: Int = context.getColor(ColorResourceIds.tab_color)
    /**
     * Only the selected and selected-pressed backgrounds get tinted. In other states the new value
     * is just stored and is applied by the next applyStateStyles that gets past its early return.
     */
    var color: Int = defaultColor
        set(value) {
            if (field != value) {
                field = value
                applyColorToBackground(value)
            }
        }

    var title: CharSequence?
        get() = textView.text
        set(value) {
            // Compares against lastTitle, the last value passed to this setter, not the TextView's
            // current text. Text changed directly on textView therefore does not cause an equal
            // title to be reassigned.
            if (lastTitle == null || lastTitle != value) {
                lastTitle = value
                textView.text = value
            }
        }
    private var lastTitle: CharSequence? = null

    var ellipsize: TextUtils.TruncateAt
        get() = textView.ellipsize
        set(value) {
            textView.ellipsize = value
        }

    var maxTextWidth: Int
        get() = textView.maxWidth
        set(value) {
            textView.maxWidth = value
        }

    /**
     * The value -1 means no length filter is installed. Negative assignments are ignored, and any
     * value of 0 or more replaces every existing filter on textView with one length filter.
     */
    var maxCharCount = -1
        set(value) {
            if (value >= 0) {
                field = value
                textView.filters = arrayOf<InputFilter>(SurrogateSafeLengthFilter(field))
            }
        }

    var backgroundStateList: ItemStateList
    var textColorStateList: ItemStateList
    private var tabSelected: Boolean = false
    private var pressing: Boolean = false
    internal var textView: AppCompatTextView
    internal var badgeView: AppCompatImageView

    // The listener is not stored
    var onTabSelectionChangedListener: OnTabSelectionChangedListener?
        get() = null
        set(value) {
        }
    var tabModel: TabModel? = null

    /**
     * Order of priority is selectedPressed, then selected, then pressed, then default. For
     * example, pressing=true with tabSelected=false yields pressed.
     */
    val currentState: StateSet
        get() = if (pressing && tabSelected) {
            StateSet.selectedPressed()
        } else if (tabSelected) {
            StateSet.selected()
        } else if (pressing) {
            StateSet.pressed()
        } else {
            StateSet.defaultState()
        }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Lets the base onTouchEvent handle the gesture so that a tap reaches performClick.
        isClickable = true

        maxHeight = dpsToPixels(context, maxHeightInDp)
        minHeight = dpsToPixels(context, minHeightInDp)
        setVerticalPaddingInPixels(dpsToPixels(context, verticalPaddingInDp))
        setHorizontalPaddingInPixels(dpsToPixels(context, horizontalPaddingInDp))

        // Both lists must exist before applyStateStyles runs near the end of this constructor.
        backgroundStateList = createBackgroundStateList(context)
        textColorStateList = createTextColorStateList()

        textView = AppCompatTextView(context)
        textView.apply {
            // Generated ids are required because ConstraintSet addresses its children by id.
            id = ViewCompat.generateViewId()
            isClickable = false
            isFocusable = false
            isFocusableInTouchMode = false
            gravity = Gravity.CENTER
            textSize = defaultTextSize
            maxLines = 1
            paint.isFakeBoldText = true
            letterSpacing = 0.03f
            setTextColor(inactiveTextColor)
            this@Tab.addView(this)
        }

        badgeView = AppCompatImageView(context)
        badgeView.apply {
            id = ViewCompat.generateViewId()
            isClickable = false
            isFocusable = false
            isFocusableInTouchMode = false
            setImageResource(DrawableIds.tabbadge)
            // showBadge is already false at this point, since property initializers run before
            // this constructor body, so the badge starts out hidden.
            visibility = if (showBadge) {
                View.VISIBLE
            } else {
                View.GONE
            }
            this@Tab.addView(this)
        }
        ConstraintSet().apply {
            // Must come after both addView calls so that the cloned set includes the new children.
            clone(this@Tab)

            connect(textView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            connect(textView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            connect(textView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            connect(textView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)

            setVerticalWeight(textView.id, 1f)

            connect(badgeView.id, ConstraintSet.TOP, textView.id, ConstraintSet.TOP, 0)
            // The badge shares the title's top edge and sits beside its end edge with a 2dp gap.
            connect(
                badgeView.id, ConstraintSet.START, textView.id, ConstraintSet.END,
                dpsToPixels(context, 2.0f)
            )

            applyTo(this@Tab)
        }

        // Don't set by default; draw background only in specific state
        setBackgroundColor(Color.TRANSPARENT)
        // Picks the starting background and text color. color is already initialized, so the tint
        // step inside this call works too.
        applyStateStyles()

        setupEditModePreview()
    }

    var yAtActionDown = 0f

    /**
     * Ignores touches while disabled, so pressing keeps whatever value it had. The y of
     * ACTION_DOWN is stored so touchState can compare the later events of the same gesture against
     * it.
     */
    private fun updatePressing(event: MotionEvent?) {
        if (!isEnabled) {
            return
        }

        if (event?.action == MotionEvent.ACTION_DOWN) {
            yAtActionDown = event.y
        }

        // Don't take away existing `pressing` state if no MotionEvent given
        event?.touchState(yAtActionDown)?.let {
            setPressing(it)
        }
    }

    var showBadge = false
        set(value) {
            if (field != value) {
                field = value
                if (value) {
                    badgeView.visibility = View.VISIBLE
                    // Padding shrinks from 16dp to 8dp while the badge shows and goes back to 16dp
                    // when it is hidden.
                    setHorizontalPaddingInDp(8.0f)
                } else {
                    badgeView.visibility = View.GONE
                    setHorizontalPaddingInDp(16.0f)
                }
            }
        }

    /**
     * Public, so callers can drive the pressed look directly. Styles are reapplied only on an
     * actual change.
     */
    fun setPressing(value: Boolean) {
        if (pressing != value) {
            pressing = value
            applyStateStyles()
        }
    }

    fun setTabSelected(value: Boolean) {
        if (tabSelected != value) {
            tabSelected = value
            applyStateStyles()
        }
    }

    private fun setupEditModePreview() {
        // Runs only in the layout editor preview. At runtime the tab starts empty and unselected.
        if (!isInEditMode) {
            return
        }
        bind(TabModel("Tab", true))
        setTabSelected(true)
    }

    /**
     * In both selected states the current background must be a LayerDrawable that holds a
     * GradientDrawable under tab_color_layer, or one of the casts throws. Other states leave the
     * drawable untouched.
     */
    private fun applyColorToBackground(@ColorInt color: Int) {
        val currentState = currentState
        if (currentState == StateSet.selected()) {
            val layerDrawable = backgroundStateList.currentItem as LayerDrawable
            val gradientDrawable = layerDrawable.findDrawableByLayerId(ViewIds.tab_color_layer) as GradientDrawable
            gradientDrawable.setColor(color)
        } else if (currentState == StateSet.selectedPressed()) {
            val layerDrawable = backgroundStateList.currentItem as LayerDrawable
            val gradientDrawable = layerDrawable.findDrawableByLayerId(ViewIds.tab_color_layer) as GradientDrawable
            gradientDrawable.setColor(color)
        }
    }

    private fun applyStateStyles() {
        // Styles are reapplied only when both setState calls return true. The text list's setState
        // is not called at all when the background list's call returns false.
        if (!backgroundStateList.setState(currentState) || !textColorStateList.setState(currentState)) {
            return
        }
        setBackground(backgroundStateList.currentItem as Drawable?)
        (textColorStateList.currentItem as Int?)?.let {
            textView.setTextColor(it)
        }

        // Runs after setBackground so the tint goes onto the drawable just chosen for the new
        // state.
        applyColorToBackground(this.color)
    }

    private fun setHorizontalPaddingInDp(paddingInDp: Float) {
        horizontalPaddingInDp = paddingInDp
        setHorizontalPaddingInPixels(dpsToPixels(context, horizontalPaddingInDp))
    }

    private fun setVerticalPaddingInDp(paddingInDp: Float) {
        verticalPaddingInDp = paddingInDp
        setVerticalPaddingInPixels(dpsToPixels(context, verticalPaddingInDp))
    }

    /**
     * Selection is applied last. Title and badge go through their own setters, and each of the
     * three restyles only when its value actually changes.
     */
    fun bind(newModel: TabModel) {
        tabModel = newModel
        title = newModel.title
        showBadge = newModel.showBadge
        setTabSelected(newModel.isSelected)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // know when the touch(es) is/are on us or not
        updatePressing(event)

        // default bubble-up behavior
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        // When super.performClick returns true, a click listener handled it and the selection is
        // left alone. Otherwise the click sound plays here and tabSelected flips, for example from
        // false to true. In both cases the click is reported as handled.
        if (!super.performClick()) {
            // no click listener handled it, so no sound was played yet
            playSoundEffect(android.view.SoundEffectConstants.CLICK)

            // Toggle the item's state
            setTabSelected(!tabSelected)
        }
        return true
    }

    interface OnTabSelectionChangedListener

    companion object {

        /**
         * No disabled entry is added, and currentState never produces a disabled state.
         */
        private fun createBackgroundStateList(context: Context): ItemStateList {
            val default = loadDrawable(context, DrawableIds.tab_background)
            val pressed = loadDrawable(context, DrawableIds.tab_background_pressed)
            val selected = loadDrawable(context, DrawableIds.tab_background_selected)
            val selectedPressed = loadDrawable(context, DrawableIds.tab_background_selected_pressed)

            return StateList()
                .putState(StateSet.pressed(), pressed)
                .putState(StateSet.selected(), selected)
                .putState(StateSet.selectedPressed(), selectedPressed)
                .setDefaultItem(default)
        }

        /**
         * Both selected states share one color and both unselected states share another, so
         * pressing never changes the text color; only selection does. The default item has the
         * same value as inactiveTextColor, which the constructor applies first.
         */
        private fun createTextColorStateList(): ItemStateList {
            return StateList()
                .putState(StateSet.selected(), Color.parseColor("#1A1A1A"))
                .putState(StateSet.selectedPressed(), Color.parseColor("#1A1A1A"))
                .putState(StateSet.pressed(), Color.parseColor("#999999"))
                .setDefaultItem(Color.parseColor("#999999"))
        }

    }
}
