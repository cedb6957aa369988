package com.garlevio.android.voicestorm.imagequickpoll

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.locale.ViewUtils2
import com.garlevio.android.voicestorm.R
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dscore.ui.components.PrimaryButton

/**
 * A view containing a Image Quick Poll Post.
 * Each option will contain a title and image.
 */
class ImageQuickPollView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
) : LinearLayout(
	context, attrs, defStyleAttr, defStyleRes
),
	PollOptionGroupView.OnPollOptionSelectionChangedListener, View.OnClickListener {
	private var pointsView: TextView
	private var questionView: TextView
	private var optionGroupView: PollOptionGroupView
	private var submitButton: PrimaryButton
	private var statusView: TextView
	private var voteCountView: TextView
	/**
	 * Set by bind; stays null until a post yields a model, and the callbacks below do nothing
	 * while it is null.
	 */
	var imageQuickPollViewModel: ImageQuickPollViewModel? = null
	var onItemPollOptionImageClickLister: PollOptionGroupView.OnPollOptionImageClickListener?
		get() = optionGroupView.onItemPollOptionImageClickLister
		set(onItemClickListener) {
			optionGroupView.onItemPollOptionImageClickLister = onItemClickListener
		}

	/**
	 * Constructors
	 */
	constructor(context: Context) : this(context, null, 0)
	constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
		context, attrs, defStyleAttr, 0
	)

	/**
	 * Configure the poll option group
	 * @param pollViewModel
	 */
	private fun bindOptionGroup(pollViewModel: ImageQuickPollViewModel) {
		optionGroupView.bind(pollViewModel)
		optionGroupView.onItemPollOptionImageClickLister = onItemPollOptionImageClickLister
		// Routes selection changes back here so the submit state follows the current choice.
		optionGroupView.onPollOptionSelectionChangedListener = this
	}

	/**
	 * Update the submit button state.
	 * @param pollViewModel The model to use to update the button state.
	 */
	private fun updateSubmitState(pollViewModel: ImageQuickPollViewModel) {
		//The submit button is enabled if The poll has not been submitted
		//and there is a selected option.
		val submitState = !pollViewModel.hasSelectedOption() && optionGroupView.selectedPollOptionView != null
		// Enabled only when no answer is recorded yet and an option view is currently selected.
		submitButton.setEnabled(submitState)
	}

	/**
	 * Update the views based on the current information.
	 * @param pollViewModel A quick poll view model.
	 */
	private fun updateViews(pollViewModel: ImageQuickPollViewModel) {
		ViewUtils2.setTextOrGone(questionView, pollViewModel.questionText)
		ViewUtils2.setTextOrGone(pointsView, pollViewModel.getPointsText(context))
		ViewUtils2.setTextOrGone(statusView, pollViewModel.getStatusText(context))
		ViewUtils2.setTextOrGone(voteCountView, pollViewModel.getVoteCountText(context))

		// Clears the loading state set in onClick, so the spinner stops on the next bind or
		// refresh.
		submitButton.loading = false
		submitButton.text = pollViewModel.getSubmitText(context)
		submitButton.leftIconDrawable = pollViewModel.getLeftIconDrawable(context)
		//Hide the button when it has no text.
		val buttonText = submitButton.text
		// Text comes from getSubmitText, so this hides the button only if a string resource is
		// empty.
		submitButton.setVisibility(if (!buttonText.isNullOrEmpty()) VISIBLE else GONE)
		updateSubmitState(pollViewModel)
	}

	/**
	 * Called when one poll option has been deselected and another has been selected.
	 * The submit button should only be enabled if there is an option selected.
	 * @param pollOptionGroupView The group containing the selected option.
	 */
	override fun onPollOptionSelectionChanged(pollOptionGroupView: PollOptionGroupView) {
		// Selection events that arrive before a model is bound are ignored.
		val localViewModel = imageQuickPollViewModel ?: return
		updateSubmitState(localViewModel)
	}

	fun bind(pollViewModel: ImageQuickPollViewModel) {
		imageQuickPollViewModel = pollViewModel
		// The option group is bound before updateViews because updateSubmitState reads its
		// selection, which bind clears, so the button starts disabled.
		bindOptionGroup(pollViewModel)
		updateViews(pollViewModel)
	}

	fun bindPost(post: DsApiPost) {
		// A post that does not produce a model is ignored, leaving any earlier binding in place.
		bind(ImageQuickPollViewModel.create(post) ?: return)
	}

	fun refresh() {
		//Update the view model from the cached post and survey results.
		val localViewModel = imageQuickPollViewModel ?: return
		localViewModel.refresh()
		//Refresh the views.
		updateViews(localViewModel)
		//Need to manually update the poll option views.
		optionGroupView.refreshOptions()
	}

	override fun onClick(v: View?) {
		// Only the submit button is handled here.
		if (v?.id != submitButton.id) {
			return
		}
		// Without a selected option with a model, nothing is submitted and no spinner is shown.
		val optionView = optionGroupView.selectedPollOptionView ?: return
		val model = optionView.pollOptionModel ?: return
		val optionId = model.optionId
		//Show the loading indicator and submit.
		submitButton.loading = true
		// The spinner stays on until a later updateViews call resets it.
		imageQuickPollViewModel?.submitVote(optionId)
	}

	/**
	 * Constructor
	 */
	init {
		orientation = VERTICAL
		//Inflate the content.
		val view = inflate(context, R.layout.view_image_quick_poll, this)
		pointsView = view.findViewById(R.id.image_quick_poll_points)
		questionView = view.findViewById(R.id.image_quick_poll_question)
		optionGroupView = view.findViewById(R.id.image_quick_poll_option_group)
		submitButton = view.findViewById(R.id.image_quick_poll_submit)
		statusView = view.findViewById(R.id.image_quick_poll_status)
		voteCountView = view.findViewById(R.id.image_quick_poll_vote_count)
		//The button stays disabled until an option is selected.
		submitButton.setEnabled(false)
		submitButton.setOnClickListener(this)
		// Initial text, shown until bind sets the model's text.
		submitButton.text = view.context.getString(R.string.submit)
	}
}
