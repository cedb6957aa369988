/*
 * A pressable button built as a horizontal LinearLayout that holds an optional start icon and a
 * single-line text. Its background, icon, text and text color are each picked from one of four
 * state lists, according to a single current state. Construction reads styled attributes into
 * fields, builds the lists from those fields and adds both child views. Afterwards, the text and
 * icon setters schedule applyState, and touch, enable and loading changes do so when the list
 * reports a new state; applyState then writes the chosen items into the views. While loading, a
 * drawable spins once per second over the center of the visible area, and the icon and text are
 * hidden.
 */
package com.garlevio.dscore.ui.components

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import app.state.ButtonStateList
import app.state.ItemStateList
import app.state.StateList
import app.state.StateSet

import res.DrawableIds
import res.StyleableAttrs

import util.ColorUtils2
import utils.TouchUtils

/**
 * Children are added in initAttributes with the icon first and the text second, so the icon sits
 * at the start side of the row.
 */
open class PrimaryButton @JvmOverloads constructor(
    context: Context, attrSet: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrSet, defStyleAttr) {

    private val iconView = AppCompatImageView(context)
    /**
     * Fake bold thickens the strokes on the paint itself, so the text looks bold whatever typeface
     * is set.
     */
    private val textView = AppCompatTextView(context).also {
        it.paint.isFakeBoldText = true
    }

    /**
     * These dp and sp values are read only during construction, to set the text size, padding,
     * maxHeight and icon margin. Assigning them later has no effect, so subclasses change them in
     * beforeInitAttributes or readExtraAttributes.
     */
    var textSizeInSp: Float = 15f
    var verticalPaddingInDp: Float = 10f
    var horizontalPaddingInDp: Float = 16f
    var maxHeightInDp: Float = 56f
    var drawableHorizontalMarginInDp: Float = 8f

    /**
     * These colors are baked into the background state list when initAttributes builds it, and
     * assigning them afterwards does not rebuild it. Matching XML attributes override them, using
     * the current values as fallbacks.
     */
    var backgroundColorDefault: Int = Color.parseColor("#FF1A1A1A")
    var backgroundColorDisabled: Int = Color.parseColor("#461A1A1A")
    var backgroundColorPressed: Int = Color.parseColor("#FF666666")
    open var textColorDefault: Int = Color.parseColor("#FFFFFFFF")

    /**
     * The lambda is kept as one instance so that removeCallbacks can cancel a pending post of it
     * before it is posted again.
     */
    private val stateRefresh = { this.applyState() }

    /**
     * This stays null until initAttributes builds it near the end of construction. The list calls
     * in the setters below therefore do nothing while attributes are read, and the create...States
     * methods pick those values up instead.
     */
    var stateList: ButtonStateList? = null
        private set

    var minHeight = ColorUtils2.dpToPx(context, 40f)
    /**
     * The initializer stores the field without running the setter. initAttributes assigns it again
     * so that both children also receive the max height.
     */
    var maxHeight = ColorUtils2.dpToPx(context, maxHeightInDp)
        set(value) {
            field = value
            textView.maxHeight = value
            iconView.maxHeight = value
        }

    var minWidth = -1

    /**
     * The setter reapplies the margin. During construction, however, the icon has not been added
     * yet, so applyIconMargin returns early and onAttachedToWindow applies the margin later.
     */
    var compoundDrawableHorizontalMargin = ColorUtils2.dpToPx(context, drawableHorizontalMarginInDp)
        set(value) {
            field = value
            applyIconMargin()
        }

    /**
     * This sets equal start and end margins on the icon. It does nothing while the icon has no
     * MarginLayoutParams, which is the case until addView gives it params from this LinearLayout.
     */
    private fun applyIconMargin() {
        val layoutParams = iconView.layoutParams
        val params = when {
            layoutParams is MarginLayoutParams -> layoutParams
            else -> null
        } ?: return

        params.marginStart = compoundDrawableHorizontalMargin
        params.marginEnd = compoundDrawableHorizontalMargin
    }

    /**
     * handle touch event.
     */
    var yAtActionDown = 0f
    /**
     * Only a real change goes on to recompute the state, so repeated events that report the same
     * pressed value do no work.
     */
    var pressing: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            updateStateListWith(currentButtonState, true)
        }

    /**
     * A disabled button is never shown as pressed. Otherwise the y of the down event is kept, and
     * every event is passed with that y to TouchUtils. A null answer leaves pressing as it was,
     * while true or false is stored.
     */
    private fun handleTouch(event: MotionEvent?) {
        // disabled schema without handle touch event.
        if (!isEnabled) {
            pressing = false
            return
        }

        event?.also {
            if (event.action == MotionEvent.ACTION_DOWN) {
                yAtActionDown = event.y
            }
            pressing = TouchUtils.shouldResetPressedStateIfNeed(event, yAtActionDown) ?: return@also
        }
    }

    /**
     * loading state.
     */
    var loading: Boolean = false
        set(value) {
            // Turning loading on also disables the view. Turning it off leaves isEnabled false,
            // and because currentButtonState checks loading first, the loading look wins even
            // while the view is disabled.
            if (field == value) return
            field = value
            if (field) isEnabled = false
            updateStateListWith(currentButtonState, true)
        }

    val minimumButtonRectF: RectF? = null

    /**
     * In edit mode, which is the layout preview, the refresh runs at once. Otherwise any pending
     * refresh is removed before posting, so several setter calls in one pass collapse into a
     * single applyState on the UI thread.
     */
    private fun refreshStateDeferred() {
        if (isInEditMode) {
            // run state refresh instantly if is in editMode
            stateRefresh.invoke()
        } else {
            removeCallbacks(stateRefresh)
            post(stateRefresh)
        }
    }

    /**
     * left icon drawable.
     */
    var leftIconDrawableForDefaultState: Drawable? = null
        set(value) {
            // The guard also lets null-to-null assignments through, so they still schedule a
            // refresh. The drawable goes into the icon list under the default state.
            if (field == null || field != value) {
                field = value
                stateList?.secondary?.putState(StateSet.defaultState(), field)
                refreshState()
            }
        }
    var leftIconDrawableForDisableState: Drawable? = null
        set(value) {
            if (field == null || field != value) {
                field = value
                stateList?.secondary?.putState(StateSet.disabled(), field)
                refreshState()
            }
        }

    var leftIconDrawableForLoadingState: Drawable? = null
        set(value) {
            if (field == null || field != value) {
                field = value
                stateList?.secondary?.putState(StateSet.loading(), field)
                refreshState()
            }
        }

    /**
     * left icon margin right.
     */
    var leftIconDrawableMarginRight: Int
        get() = (iconView.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0
        set(value) {
            (iconView.layoutParams as MarginLayoutParams).also {
                // Only the right margin changes. Left, top and bottom are read back from the
                // current params, so they keep their values.
                it.setMargins(
                    (iconView.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
                    (iconView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0,
                    value,
                    (iconView.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
                )
            }
        }


    /**
     * alias for the default-state left icon.
     */
    var leftIconDrawable: Drawable?
        get() = leftIconDrawableForDefaultState
        set(value) {
            leftIconDrawableForDefaultState = value
        }

    /**
     * text.
     */
    var textForDefaultState: CharSequence? = null
        set(value) {
            // Unlike the other text setters, this one replaces the list's default item. applyState
            // shows that item whenever the current state yields no item.
            if (field == null || field != value) {
                field = value
                stateList?.tertiary?.setDefaultItem(field)
                refreshState()
            }
        }

    var textForDisabledState: CharSequence? = null
        set(value) {
            if (field == null || field != value) {
                field = value
                stateList?.tertiary?.putState(StateSet.disabled(), field)
                refreshState()
            }
        }

    var textForLoadingState: CharSequence? = null
        set(value) {
            if (field == null || field != value) {
                field = value
                stateList?.tertiary?.putState(StateSet.loading(), field)
                refreshState()
            }
        }

    var textForPressedState: CharSequence? = null
        set(value) {
            if (field == null || field != value) {
                field = value
                stateList?.tertiary?.putState(StateSet.pressed(), field)
                refreshState()
            }
        }

    /**
     * alias for the default-state text.
     */
    var text: CharSequence?
        get() = textForDefaultState
        set(value) {
            textForDefaultState = value
        }

    /**
     * This writes straight into the text view and bypasses the text state list, so the next
     * applyState puts the state text back.
     */
    fun setText(text: CharSequence, type: TextView.BufferType?) {
        textView.setText(text, type)
    }

    var ellipsize: TextUtils.TruncateAt
        get() = textView.ellipsize
        set(value) {
            textView.ellipsize = value
        }

    var maxLines: Int
        get() = textView.maxLines
        set(value) {
            textView.maxLines = value
        }

    /**
     * state list.
     */
    val currentLeftIconDrawable: Drawable?
        get() = iconView.drawable

    val currentText: CharSequence?
        get() = textView.text

    val currentTextColor: Int
        get() = textView.currentTextColor

    /**
     * Priority runs loading, then pressed, then disabled, then default. For example, loading and
     * disabled together give loading, and a touch on an enabled button gives pressed.
     */
    open val currentButtonState: StateSet
        get() =
            when {
                loading -> StateSet.loading()
                pressing -> StateSet.pressed()
                !isEnabled -> StateSet.disabled()
                else -> StateSet.defaultState()
            }

    /**
     * helper for init.
     */

    protected open fun beforeInitAttributes() {

    }

    /**
     * The order matters. beforeInitAttributes runs before reading, so XML attributes can override
     * values set by a subclass there. readExtraAttributes runs after reading, and the dp values
     * are converted to pixels only after that, so changes from either hook reach maxHeight,
     * margins and padding. The lists are built from the final fields, and the children are added
     * before the first state is set.
     */
    private fun initAttributes(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) {
        beforeInitAttributes()
        // init from attributes
        context.theme.obtainStyledAttributes(attrSet, StyleableAttrs.primaryButton, defStyleAttr, 0).also {
            // sizes and colors.
            minWidth = it.getDimensionPixelSize(StyleableAttrs.minWidth, minWidth)
            minHeight = it.getDimensionPixelSize(StyleableAttrs.minHeight, minHeight)
            textColorDefault = it.getColor(StyleableAttrs.textColor, textColorDefault)

            backgroundColorDefault = it.getColor(StyleableAttrs.backgroundColorDefault, backgroundColorDefault)
            backgroundColorDisabled = it.getColor(StyleableAttrs.backgroundColorDisabled, backgroundColorDisabled)
            backgroundColorPressed = it.getColor(StyleableAttrs.backgroundColorPressed, backgroundColorPressed)

            /*
             * drawables.
             */
            leftIconDrawableForDefaultState = it.getDrawable(StyleableAttrs.iconLeft) ?: leftIconDrawableForDefaultState
            leftIconDrawableForLoadingState = it.getDrawable(StyleableAttrs.iconLeftLoading) ?: leftIconDrawableForLoadingState
            leftIconDrawableForDisableState = it.getDrawable(StyleableAttrs.iconLeftDisabled) ?: leftIconDrawableForDisableState

            /**
             * text.
             */
            textForDefaultState = it.getString(StyleableAttrs.text) ?: textForDefaultState
            textForDisabledState = it.getText(StyleableAttrs.textDisabled) ?: textForDisabledState
            textForLoadingState = it.getText(StyleableAttrs.textLoading) ?: textForLoadingState
            textForPressedState = it.getText(StyleableAttrs.textPressed) ?: textForPressedState

            // Both assignments go through the overriding setters. A true loading flag turns
            // enabled off, whatever the enabled attribute read just before said.
            isEnabled = it.getBoolean(StyleableAttrs.enabled, true)
            loading = it.getBoolean(StyleableAttrs.loading, false)
        }.recycle()

        readExtraAttributes(attrSet, defStyleAttr)

        // The value is assigned through the setter here so that both children receive it, and so
        // that a maxHeightInDp changed by a hook is used.
        maxHeight = ColorUtils2.dpToPx(context, maxHeightInDp)
        compoundDrawableHorizontalMargin = ColorUtils2.dpToPx(context, drawableHorizontalMarginInDp)

        // default styles
        setPaddingRelative(
            ColorUtils2.dpToPx(context, horizontalPaddingInDp),
            ColorUtils2.dpToPx(context, verticalPaddingInDp),
            ColorUtils2.dpToPx(context, horizontalPaddingInDp),
            ColorUtils2.dpToPx(context, verticalPaddingInDp)
        )
        // The sp size is converted to pixels here and passed as COMPLEX_UNIT_PX, so the text view
        // does not scale it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ColorUtils2.spToPx(context, textSizeInSp))
        textAlignment = TEXT_ALIGNMENT_CENTER
        isClickable = true
        setAllCaps(false)
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END

        // init view state list
        val backgroundStates = createBackgroundStates()
        val iconStates = createIconStates()
        val textStates = createTextStates()
        val colorStates = createColorStates()
        // Clearing the state list animator removes any elevation or press animation that the
        // platform would otherwise run on this view.
        stateListAnimator = null
        stateList = ButtonStateList(
            backgroundStates,
            iconStates,
            textStates, colorStates
        )

        gravity = Gravity.CENTER

        // init view
        this.addView(iconView)
        this.addView(textView)

        // This feeds the starting state into the lists. Through updateStateListWith, it schedules
        // a refresh only when setState reports true.
        updateStateListWith(currentButtonState)
    }

    /**
     * default states.
     */
    protected open fun createBackgroundStates(): ItemStateList {
        // The background drawable comes from resources and is wrapped per state by
        // createButtonStates, using the colors read above.
        return createButtonStates(
            ColorUtils2.getDrawable(context, DrawableIds.buttonBackground),
            backgroundColorDefault,
            backgroundColorDisabled,
            backgroundColorPressed
        )
    }

    protected open fun createIconStates(): ItemStateList {
        return StateList()
            .putState(StateSet.disabled(), leftIconDrawableForDisableState)
            .putState(StateSet.loading(), leftIconDrawableForLoadingState)
            .setDefaultItem(leftIconDrawableForDefaultState)
    }

    protected open fun createTextStates(): ItemStateList {
        return StateList()
            .addState(StateSet.disabled(), textForDisabledState)
            .addState(StateSet.pressed(), textForPressedState)
            .addState(StateSet.loading(), textForLoadingState)
            .setDefaultItem(textForDefaultState)
    }

    protected open fun createColorStates(): ItemStateList {
        return StateList()
            .setDefaultItem(textColorDefault)
    }

    /**
     * schedule applying the states.
     */
    protected open fun refreshState() {
        refreshStateDeferred()
    }

    /**
     * read extra attributes defined in subclass.
     *
     * @param attrSet   the source of attribute.
     * @param defStyle  the default style.
     */
    protected open fun readExtraAttributes(attrSet: AttributeSet?, defStyle: Int) {
        // should be implemented by subclasses.
    }

    /** Re-tints the icon after each applied state; subclasses with their own tint override it. */
    protected open fun updateIconTint() {
    }

    /** A list for a hover look; the plain button has none. */
    protected open fun createHoverStateStyle(): ItemStateList? = null

    private fun setTextColor(colorInt: Int) {
        textView.setTextColor(colorInt)
    }

    /**
     * apply states.
     */
    protected open fun applyState() {
        // Each list gives its current item, or its default when that item is null, so a state with
        // no value of its own shows the default. For example, with no disabled text set, the
        // default text stays while the button is disabled.
        val states = stateList ?: return

        val background = states.primary?.currentItem as Drawable? ?: states.primary?.default as Drawable?
        this.background = background

        val icon = states.secondary?.currentItem as Drawable? ?: states.secondary?.default as Drawable?
        iconView.setImageDrawable(icon)
        // Visibility follows content, so a missing icon or text takes no room in the row.
        iconView.visibility = if (iconView.drawable == null) GONE else VISIBLE

        val text = states.tertiary?.currentItem as CharSequence? ?: states.tertiary?.default as CharSequence?
        textView.text = text
        textView.visibility = if (textView.text == null) GONE else VISIBLE

        // One color tints both the text and the icon drawable. updateIconTint runs afterwards so
        // that a subclass can replace that tint.
        var colorInt = states.quaternary?.currentItem as Int? ?: states.quaternary?.default as Int?
        colorInt?.let {
            this.setTextColor(it)
            iconView.drawable?.setTint(it)
        }
        updateIconTint()

        // The spinner animator runs only while the button is loading and attached. Ending it in
        // every other case stops its per-frame invalidation.
        if (currentButtonState == StateSet.loading() && isAttachedToWindow) {
            angleAnimatorForLoadingState.start()
        } else {
            angleAnimatorForLoadingState.end()
        }
    }

    /**
     * update states.
     */
    protected open fun updateStateListWith(state: StateSet, didChangeState: Boolean = false) {
        // A refresh is scheduled only when the list reports that it took the new state.
        if (stateList?.setState(state) == true) {
            refreshState()
        }
    }

    companion object {
        /**
         * The content drawable is wrapped in a ripple of the given color. A ripple mask
         * contributes only its alpha, so the opaque white mask just bounds the ripple.
         */
        fun createRipple(drawable: Drawable?, color: Int): RippleDrawable {
            val colorList = ColorStateList.valueOf(color)
            val rippleMask = ColorDrawable(Color.WHITE)
            return RippleDrawable(colorList, drawable, rippleMask)
        }

        fun createButtonStates(
            drawable: Drawable?,
            colorDefault: Int,
            colorDisabled: Int,
            colorPressed: Int
        ): ItemStateList {

            // The pressed entry is a mutated copy of the ripple, so tinting it leaves the default
            // ripple untouched. The disabled entry copies the plain drawable without a ripple, and
            // it is null when drawable is null.
            val defaultRipple: RippleDrawable = createRipple(drawable, colorDefault)
            val pressedRipple: Drawable? =
                defaultRipple.constantState?.newDrawable()?.mutate()
            pressedRipple?.setTint(colorPressed)

            val disabledRipple: Drawable? = drawable?.constantState?.newDrawable()?.mutate()
            disabledRipple?.setTint(colorDisabled)

            return StateList()
                .putState(StateSet.pressed(), pressedRipple)
                .putState(StateSet.disabled(), disabledRipple)
                .setDefaultItem(defaultRipple)
        }
    }

    val typeface: Typeface
        get() {
            return textView.typeface
        }

    fun setAllCaps(value: Boolean) {
        textView.isAllCaps = value
    }

    val textSize: Float
        get() {
            return textView.textSize
        }

    fun setTextSize(unit: Int, size: Float) {
        textView.setTextSize(unit, size)
    }

    /**
     * Unchanged values are skipped, so setting the same flag again does not recompute the state.
     */
    override fun setEnabled(enabled: Boolean) {
        if (isEnabled != enabled) {
            super.setEnabled(enabled)
            updateStateListWith(currentButtonState, true)
        }
    }

    /**
     * The icon has layout params by now, so the margin skipped during init takes effect. A button
     * set to loading while detached starts its spinner here, because applyState starts it only
     * when the view is attached.
     */
    override fun onAttachedToWindow() {
        applyIconMargin()
        super.onAttachedToWindow()
        if (currentButtonState == StateSet.loading()) {
            angleAnimatorForLoadingState.start()
        }
    }

    /**
     * Ending the animator on detach stops its update listener from invalidating a view that is no
     * longer in a window.
     */
    override fun onDetachedFromWindow() {
        angleAnimatorForLoadingState.end()
        super.onDetachedFromWindow()
    }

    /**
     * A non-positive maxHeight turns clamping off. Otherwise heights from minHeight up to, but
     * excluding, maxHeight are kept. With minHeight 80 and maxHeight 112, a measured 120 is
     * measured again as AT_MOST 112 and 70 as EXACTLY 80, while exactly 112 matches neither branch
     * and is kept.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (maxHeight <= 0) {
            return
        }
        // remeasure only when the height falls outside [minHeight, maxHeight)
        if (measuredHeight in minHeight until maxHeight) {
            return
        }
        if (measuredHeight > maxHeight) {
            super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
            )
        } else if (measuredHeight < minHeight) {
            super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(minHeight, View.MeasureSpec.EXACTLY)
            )
        }
    }

    /**
     * Pressed tracking runs before LinearLayout handles the event. The superclass's result is
     * returned, so click handling is unchanged.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        handleTouch(event)
        return super.onTouchEvent(event)
    }

    /**
     * While loading, the spinner is drawn after the background, and the children are hidden on
     * every draw. This overrides the visibility that applyState sets from their content.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (this.loading) {
            // bg loading
            drawLoadingIndicator(canvas)

            // hide icon + text
            this.iconView.visibility = GONE
            this.textView.visibility = GONE
        }
    }

    /**
     * The alignment is also set on the text view, and the assignment in initAttributes goes
     * through this override.
     */
    override fun setTextAlignment(textAlignment: Int) {
        super.setTextAlignment(textAlignment)
        this.textView.textAlignment = textAlignment
    }

    /**
     * The canvas is rotated by the animator's current angle around the center of the visible rect.
     * It is then shifted so the drawable, whose bounds start at 0,0, is centered. For a 200 by 48
     * rect and a 24 by 24 drawable, the center is 100,24 and the shift is 88,12. Restoring to the
     * save count undoes both transforms.
     */
    private fun drawLoadingIndicator(canvas: Canvas) {
        val visibleRect = Rect()
        this.getLocalVisibleRect(visibleRect)

        val drawable = drawableForLoadingState ?: return
        val rotation = angleAnimatorForLoadingState.animatedValue as Float
        val saveCount = canvas.save()
        canvas.rotate(
            rotation,
            visibleRect.exactCenterX(),
            visibleRect.exactCenterY()
        )

        canvas.translate(
            visibleRect.exactCenterX() - (drawable.intrinsicWidth / 2.0f),
            visibleRect.exactCenterY() - (drawable.intrinsicHeight / 2.0f)
        )

        drawable.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    /**
     * The bounds are set once to the intrinsic size, so drawLoadingIndicator can center the
     * drawable from its intrinsic width and height alone. If the drawable is null, loading draws
     * no spinner.
     */
    protected open val drawableForLoadingState: Drawable? by lazy {
        ColorUtils2.getDrawable(context, DrawableIds.loadingIndicator)?.also {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        }
    }

    /**
     * The animator turns once every 1000 ms, linearly and forever, so the angle runs from 0 to 360
     * and restarts. Each update posts an invalidate, which runs onDraw again.
     */
    private val angleAnimatorForLoadingState by lazy {
        ValueAnimator.ofFloat(0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()

            startDelay = 0L
            duration = 1_000L

            addUpdateListener { this@PrimaryButton.postInvalidate() }
        }
    }

    /**
     * The init block is placed last so that every property above, including both child views, is
     * already initialized when attributes are applied.
     */
    init {
        initAttributes(context, attrSet, defStyleAttr)
    }
}
