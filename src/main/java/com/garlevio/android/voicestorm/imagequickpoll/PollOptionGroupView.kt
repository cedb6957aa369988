package com.garlevio.android.voicestorm.imagequickpoll

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import util.ColorUtils2
import com.garlevio.dscore.ui.components.PollOptionView

/**
 * Wrapper for the PollOptionView to manage state.
 */
class PollOptionGroupView @JvmOverloads constructor(
	context: Context, attrSet: AttributeSet? = null, defstyle: Int = 0
) : LinearLayout(
	context, attrSet, defstyle
), View.OnClickListener,
	PollOptionView.OnSelectionChangedListener {
	/**
	 * Callbacks
	 */
	interface OnPollOptionSelectionChangedListener {
		fun onPollOptionSelectionChanged(pollOptionGroupView: PollOptionGroupView)
	}

	/**
	 * Called when the image of an option is clicked.
	 */
	interface OnPollOptionImageClickListener {
		fun onItemClick(
			pollOptionGroupView: PollOptionGroupView,
			optionId: Long,
			index: Int
		)
	}

	/**
	 * Changed only by bind and by selection callbacks from the child views.
	 */
	var selectedPollOptionView: PollOptionView? = null
		private set
	var imageQuickPollViewModel: ImageQuickPollViewModel? = null
	var onItemPollOptionImageClickLister: OnPollOptionImageClickListener? = null
	var onPollOptionSelectionChangedListener: OnPollOptionSelectionChangedListener? = null

	/**
	 * Apply the view model state to the poll option view.
	 * @param optionPostView A poll option to update.
	 */
	private fun setupPollOptionView(optionPostView: PollOptionView) {
		//Verify that we have a view model.
		val pollViewModel = imageQuickPollViewModel ?: return
		//Verify that we have what we need for the option.
		val optionPostModel = optionPostView.pollOptionModel ?: return
		//Update the options state.
		optionPostView.setSelected(pollViewModel.isOptionSelected(optionPostModel.optionId))
		optionPostView.shouldHideResult = !pollViewModel.shouldShowResults()
		// Options are locked once an answer is recorded or the poll has finished.
		optionPostView.submitted = pollViewModel.hasSelectedOption() || pollViewModel.isFinished()
		//Show the option's result percent.
		val count = pollViewModel.optionCounts.get(optionPostModel.optionId)
		var percent = 0
		if (count != null) {
			percent = count
		}
		optionPostView.setProgress(percent)
	}

	/**
	 * When the option view's selection changes, unselect the other views.
	 *
	 * @param pollOptionView An option view that has state changed.
	 */
	override fun onSelectionChanged(pollOptionView: PollOptionView) {
		// Single choice: a newly selected view becomes the selection and the others are turned
		// off. Any other change, including a deselect, leaves no selection.
		if (pollOptionView.isSelected() && pollOptionView != selectedPollOptionView) {
			selectedPollOptionView = pollOptionView
			val last = childCount
			var i = 0
			while (i <= last) {
				// The type check also skips the null returned for an index past the last child.
				val child = getChildAt(i)
				if (child is PollOptionView && child != selectedPollOptionView) {
					//Turn off the other views.
					child.setSelected(false)
				}
				i++
			}
		} else {
			selectedPollOptionView = null
		}
		//Notify the listener.
		if (onPollOptionSelectionChangedListener != null) {
			// Fires on every change, including when the selection is cleared.
			onPollOptionSelectionChangedListener!!.onPollOptionSelectionChanged(this)
		}
	}

	/**
	 * Build the child option views.
	 * @param pollViewModel The model to bind
	 */
	fun bind(pollViewModel: ImageQuickPollViewModel) {
		// Stored first because setupPollOptionView reads it for each child.
		imageQuickPollViewModel = pollViewModel
		//Remove any previous views.
		removeAllViews()
		//Clear the selection.
		selectedPollOptionView = null
		//Now add models as needed.
		val options = pollViewModel.options
		for (o in options) {
			//Verify that all fields are valid for the option.
			val optionText = o.text ?: continue
			val optionImages = o.images ?: continue
			//Build the pollOption view and add it as a child.
			val pollOptionView = PollOptionView(context)
			val layoutParams = ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			)
			//Set the margin below each view.
			layoutParams.bottomMargin = ColorUtils2.dpToPx(pollOptionView.getContext(), 8f)
			// 8dp bottom margin converted to pixels for the current display.
			pollOptionView.setLayoutParams(layoutParams)
			//Now we can add the view to the layout.
			addView(pollOptionView)
			//Set the listeners.
			pollOptionView.onClickImageListener = this
			// The group handles image clicks and selection changes for every option.
			pollOptionView.onSelectionChangedListener = this
			//Now set the values.
			pollOptionView.bind(
				PollOptionView.PollOptionModel(
					o.optionId, optionText, optionImages["Original"]?.url
					)
			)
			//Set the state of the view.
			setupPollOptionView(pollOptionView)
		}
	}

	/**
	 * Refresh the poll option views from the view model.
	 */
	fun refreshOptions() {
		//We want to update the state for all child options.
		val last = childCount
		// The range includes childCount, and getChildAt returns null there, which the type check
		// skips.
		for (i in 0..last) {
			val child = getChildAt(i)
			if (child is PollOptionView) {
				setupPollOptionView(child)
			}
		}
	}

	/**
	 * Called when any option wants a click.
	 * If it is an option view, send the click to the listener.
	 * @param view The clicked view.
	 */
	override fun onClick(view: View?) {
		// Clicks from anything but an option view are dropped.
		if (view !is PollOptionView) {
			return
		}
		if (onItemPollOptionImageClickLister != null) {
			val pollOptionModel = view.pollOptionModel
			// Sends -1 as the id when the view has no model. The index is the child position.
			onItemPollOptionImageClickLister!!.onItemClick(
				this, if (pollOptionModel != null) pollOptionModel.optionId else -1,
				indexOfChild(view)
			)
		}
	}

	/**
	 * Set up the view.
	 */
	private fun initView(context: Context, attrSet: AttributeSet?, defstyle: Int) {
		setOrientation(VERTICAL)
	}

	/**
	 * Constructor
	 */
	init {
		initView(context, attrSet, defstyle)
	}
}
