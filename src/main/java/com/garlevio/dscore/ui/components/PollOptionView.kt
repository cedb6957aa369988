/*
 * Shows one poll answer as a row with a radio button, an image, a title and a result bar, and
 * works out its look from three flags: submitted, selection and an in-progress press. Each flag
 * setter, like setSelected, skips an unchanged value and otherwise calls updateState. updateState
 * reads the derived currentState and sets the radio button, the bar's visibility and selection,
 * and the row background. Taps on the row toggle selection and notify onSelectionChangedListener
 * until the option is submitted, while taps on the image go to onClickImageListener instead. Touch
 * events feed a press detector that drives the pressing flag.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import extensions.detectUserIsPressing
import extensions.getDrawableCompat
import res.DrawableIds
import res.ViewIds
import res.LayoutResourceIds
import res.StyleableAttrs
import app.state.StateSet
import transformations.CornerRadiusTransformation
import transformations.CropTransformation

class PollOptionView : FrameLayout, View.OnClickListener {
    // region required init methods
    constructor(context: Context) : super (context) {
        init(context, null, 0)
    }
    constructor(context: Context, attrs: AttributeSet?) : super (context, attrs) {
        init(context, attrs, 0)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super (context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }
    // endregion

    // region data classes
    data class PollOptionModel(
        val optionId: Long,
        val title: String,
        val imageUri: String?,
    )
    // endregion

    // region constants
    private val selectedBackground = context.getDrawableCompat(DrawableIds.drawable_poll_option_bg_selected)
    private val unselectedBackground = context.getDrawableCompat(DrawableIds.drawable_poll_option_bg_unselected)
    // endregion

    // region views
    private lateinit var rootView: ViewGroup
    private lateinit var textView: TextView
    private lateinit var imageView: ImageView
    /**
     * ProgressBar here resolves to the component in this package, not android.widget.ProgressBar,
     * which is why it offers the three-argument setProgress used below.
     */
    private lateinit var progressBar: ProgressBar
    private lateinit var radioButton: RadioButton
    // endregion

    // region internal properties

    // hide/show results after voting
    var shouldHideResult: Boolean = true
        set(value) {
            // Skipping an unchanged value avoids a redundant updateState; the same guard sits on
            // every state setter in this class.
            if (field == value)
                return
            field = value
            updateState()
        }

    // indicate whether voting has been cast
    var submitted: Boolean = false
        set(value) {
            if (field == value)
                return
            field = value
            updateState()
        }

    // indicate drag/press
    private var pressing: Boolean = false
        set(value) {
            if (field == value)
                return
            field = value
            updateState()
        }

    /**
     * Backs pollOptionModel; bind also fills the title and image from it, while the public setter
     * only stores it without touching the views.
     */
    private var model: PollOptionModel? = null
    // end region

    private fun init(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) {
        val inflater = LayoutInflater.from(context)

        // the option root is taken out of the inflated layout and added to this view
        rootView = inflater.inflate(LayoutResourceIds.view_poll_option, this, false)
                .findViewById(ViewIds.poll_option_root)
        radioButton = rootView.findViewById(ViewIds.radio_button)
        imageView = rootView.findViewById(ViewIds.image_view)
        textView = rootView.findViewById(ViewIds.text_view)
        progressBar = rootView.findViewById(ViewIds.progress_bar)

        // The radio button is made non-clickable so taps on it fall through to this view's
        // listener; the image shares the same listener, and onClick tells the two apart by id.
        isClickable = true
        setOnClickListener(this)
        radioButton.isClickable = false
        imageView.setOnClickListener(this)

        addView(rootView)

        // Attributes are read only after the views are found, because each setter below runs
        // updateState, which touches them.
        val translatedAttributes = context.theme.obtainStyledAttributes(attrSet, StyleableAttrs.PollOptionView, defStyleAttr, 0)

        isSelected = translatedAttributes.getBoolean(StyleableAttrs.PollOptionView_poll_option_view_selected, false)
        submitted = translatedAttributes.getBoolean(StyleableAttrs.PollOptionView_poll_option_view_submitted, false)
        // The default true equals the field's starting value, so the setter returns early unless
        // the attribute is false; with submitted and hideResult both unset, neither setter redraws
        // anything.
        shouldHideResult = translatedAttributes.getBoolean(StyleableAttrs.PollOptionView_poll_option_view_hideResult, true)
        progressBar.progress = translatedAttributes.getInt(StyleableAttrs.PollOptionView_poll_option_view_progress, 0)
        translatedAttributes.recycle()

        // Needed since the setters return early when an attribute matches its field default, so
        // with no attributes nothing would have drawn the initial state yet.
        updateState()
    }

    private fun handleTouch(event: MotionEvent?) {
        // A disabled option ignores touches, so pressing keeps its current value.
        if (!isEnabled) return
        // The start Y is kept from ACTION_DOWN and passed with each later event; a null result
        // from detectUserIsPressing leaves pressing unchanged.
        if (event?.action == MotionEvent.ACTION_DOWN)
            touchEventStartY = event.y
        event?.run {
            this.detectUserIsPressing(touchEventStartY)?.also { value ->
                pressing = value
            }
        }
    }

    private var touchEventStartY: Float = 0F

    private fun toggleSelection() {
        if (submitted) { // once it's submitted then no more toggling
            return
        }
        // Flipping isSelected goes through setSelected, which redraws before the listener is
        // called, so the listener sees the new state.
        isSelected = !isSelected
        onSelectionChangedListener?.onSelectionChanged(this)
    }

    private fun updateState() {
        // The state is computed once here; the branch order mirrors the getter's priority, so
        // submitted plus selected always lands in the first branch whatever the press state.
        when (val currentState = currentState) {
            StateSet.selectedSubmitted() -> run {
                radioButton.isChecked = true
                radioButton.isEnabled = false
                progressBar.isSelected = true
                // Results show only after submission, and only when shouldHideResult is false.
                progressBar.visibility = if (shouldHideResult) View.GONE else View.VISIBLE
                rootView.background = selectedBackground

            }

            StateSet.submitted() -> run {
                radioButton.isChecked = false
                radioButton.isEnabled = false
                progressBar.isSelected = false
                progressBar.visibility = if (shouldHideResult) View.GONE else View.VISIBLE
                rootView.background = selectedBackground
            }

            // A selected option uses the unselected background for as long as the press lasts.
            StateSet.selectedPressed() -> run {
                radioButton.isChecked = true
                progressBar.visibility = View.GONE
                rootView.background = unselectedBackground
            }

            StateSet.selected() -> run {
                radioButton.isChecked = true
                progressBar.visibility = View.GONE
                rootView.background = selectedBackground
            }

            StateSet.pressed() -> run {
                progressBar.visibility = View.GONE
                rootView.background = unselectedBackground
            }

            else -> run {
                // The default state clears the check mark and the bar selection that an earlier
                // submitted state may have set.
                radioButton.isChecked = false
                progressBar.visibility = View.GONE
                progressBar.isSelected = false
                rootView.background = selectedBackground
            }
        }

        // note that pressing is different from Checkbox.isPressed
        radioButton.pressing = (currentState == StateSet.pressed())
    }

    // region public properties
    var currentState: StateSet = StateSet.none()
        get() = when {
            // Priority runs top to bottom: submitted=true, selected=false, pressing=true gives
            // submitted(), because both pressed cases either need selection or come later.
            submitted && isSelected ->
                StateSet.selectedSubmitted()
            isSelected && pressing ->
                StateSet.selectedPressed()
            submitted ->
                StateSet.submitted()
            isSelected ->
                StateSet.selected()
            pressing ->
                StateSet.pressed()
            else ->
                StateSet.defaultState()
        }
        set(value) {
            if (field == value)
                return
            field = value
            updateState()
        }

    /**
     * Reads the declared layout width, not the measured one.
     */
    val imageViewWidth: Int
        get() = imageView.layoutParams.width

    var onClickImageListener: OnClickListener? = null

    var onSelectionChangedListener: OnSelectionChangedListener? = null

    var pollOptionModel: PollOptionModel?
        get() = model
        set(value) {
            model = value
        }

    var progress: Int
        get() = progressBar.progress
        set(value) {
            progressBar.progress = value
        }

    /**
     * Lets callers set the value, its highlighted colour and an optional animation in one call;
     * selected defaults to this option's current selection.
     */
    fun setProgress(progress: Int, selected: Boolean = isSelected, animate: Boolean = false) {
        progressBar.setProgress(progress, selected, animate)
    }

    fun bind(model: PollOptionModel) {
        this.model = model
        textView.text = model.title
        // The image is cropped and given rounded corners before it is shown.
        Glide.with(context).load(model.imageUri)
                .transform(CropTransformation(), CornerRadiusTransformation(10))
                .into(imageView)
    }
    // endregion

    // region view click listeners
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            // The listener receives this option view, not the image view that was tapped.
            imageView.id -> onClickImageListener?.onClick(this)
            else -> toggleSelection()
        }
    }
    // endregion

    // region override methods
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Press tracking runs first and the event still goes to super, which produces the click
        // that reaches onClick.
        handleTouch(event)
        return super.onTouchEvent(event)
    }

    override fun setSelected(selected: Boolean) {
        // An unchanged selection returns early, so updateState runs only on a real change.
        if (isSelected == selected)
            return
        super.setSelected(selected)
        updateState()
    }
    // endregion

    // region internal interface & class
    interface OnSelectionChangedListener {
        fun onSelectionChanged(pollOptionView: PollOptionView)
    }
    // endregion
}
