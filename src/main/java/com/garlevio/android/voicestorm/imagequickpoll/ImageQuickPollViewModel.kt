package com.garlevio.android.voicestorm.imagequickpoll

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Size
import app.api.ContentCache
import app.survey.SurveyRepository
import app.extensions.hasImageSurveyOption
import app.locale.DateFormatter
import util.ColorUtils2
import com.garlevio.android.voicestorm.R
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiOption
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiSurveySettings
import com.garlevio.dscore.ui.components.ImagePagerModel

/**
 * VM for image quick poll.
 * Maps the survey data of a post to the poll.
 */
class ImageQuickPollViewModel private constructor(
	private val postId: String,
	private val surveyId: Long,
	private val question: DsApiQuestionWithOptions,
	private val totalCompleted: Int,
	/**
	 * Should we get and use the results from the survey.
	 */
	private val showResultsAfterCompletion: Boolean,
	/**
	 * Quick polls are modeled using a survey
	 * Get the settings for the survey.
	 */
	private val settings: DsApiSurveySettings,
	/**
	 * The status of the survey.
	 */
	private var status: DsApiEnums.SurveyStatusEnum,
	/**
	 * The results may not exist.
	 */
	private var results: DsApiSurveyResults?,
	/**
	 * Keep track of the selected option.
	 */
	private var selectedOptionId: Long?
) {
	/**
	 * Keyed by optionId. Holds raw counts until votes exist, then whole percents, e.g. 2 of 3
	 * votes gives 66.
	 */
	val optionCounts = mutableMapOf<Long, Int>()
	/**
	 * The results total when results have votes, otherwise totalCompleted from the survey.
	 */
	private var totalVotes: Int

	private val surveyEndTime: Long
		/**
		 * The end time of a survey.
		 * @return DateTime of the end time as a long.
		 * If no end date exists, return a long that effectively says never ends.
		 */
		get() {
			val end = settings.surveyEndDate
			// Long.MAX_VALUE stands for no end, which getStatusText uses to skip the
			// remaining-time text.
			if (end != null) {
				return end.time
			}
			//No end date.
			//Just say it ends forever.
			return Long.MAX_VALUE
		}

	/**
	 * Calculate the percentages of each option.
	 * @param surveyResults The survey results.
	 */
	private fun applyResults(surveyResults: DsApiSurveyResults?) {
		//Always start by clearing the results.
		resetResults()
		//Now add any available results.
		surveyResults ?: return
		// Any missing level leaves the counts empty and totalVotes at totalCompleted.
		val questions = surveyResults.questions ?: return
		//Quick polls use the first question.
		val quickPollResults = questions.firstOrNull() ?: return
		val results = quickPollResults.answers ?: return
		//Count the total responses.
		var totalCompletedResponses = 0
		for (option in results) {
			optionCounts[option.optionId] = option.count
			totalCompletedResponses += option.count
		}
		//Without any votes, there is nothing to show.
		if (totalCompletedResponses < 1) {
			// With no votes the counts stay raw, which also avoids dividing by zero.
			return
		}
		//Now that we have the totals, calculate the percents.
		for (optionId in optionCounts.keys) {
			val optionCount = optionCounts.get(optionId)
			// Integer division truncates, so three options at 1 vote each show 33 and sum to 99.
			optionCounts[optionId] = if (optionCount != null) optionCount * 100 / totalCompletedResponses else 0
		}
		//We have results, set the completed to the results.
		totalVotes = totalCompletedResponses
	}

	/**
	 * Reset the results to their initial state.
	 */
	private fun resetResults() {
		//Just clear any results and set completed to the initial value.
		optionCounts.clear()
		totalVotes = totalCompleted
	}

	fun isFinished(): Boolean {
		// Both the end time must have passed and the status must be Finished. With no end date
		// this is never true.
		return surveyEndTime < System.currentTimeMillis() && status == DsApiEnums.SurveyStatusEnum.Finished
	}

	fun hasSelectedOption(): Boolean {
		return selectedOptionId != null
	}

	val options: List<DsApiOption>
		get() = question.options ?: emptyList()

	/**
	 * Vote buttons have images and text
	 * Only return options that have both.
	 * @param width Requested width for the images.
	 */
	fun getImageModels(width: Int): List<ImagePagerModel> {
		// Options lacking an image, an image url or a title are skipped.
		val models = mutableListOf<ImagePagerModel>()
		for (option in options) {
			val image = DsApiUtilities.getImageForWidth(option.images, width)
			val imageUrl = image?.url
			val optionTitle = option.text
			if (image == null || imageUrl == null || optionTitle == null) {
				continue
			}
			models.add(
				ImagePagerModel(
					imageUrl, optionTitle, Size(
						image.width, image.height
					)
				)
			)
		}
		return models
	}

	fun getPointsText(context: Context): String? {
		//If we don't have points, just return.
		if (settings.pointsAwarded == 0) {
			return null
		}
		//If the survey has been completed, show the points awarded.
		//If not, show the points the person can gain.
		if (hasSelectedOption()) {
			return context.getString(R.string.number_points_awarded, settings.pointsAwarded)
		}
		return context.getString(R.string.number_points_can_be_earned, settings.pointsAwarded)
	}

	fun shouldShowResults(): Boolean {
		return showResultsAfterCompletion
	}

	fun getStatusText(context: Context): CharSequence? {
		//Figure out what the status should show.
		//If the survey is finished, the data should show finished.
		var statusText: CharSequence? = null
		// Nothing is shown for a finished poll the user never answered. A finished poll with an
		// answer shows the finished text.
		if (!isFinished() || hasSelectedOption()) {
			if (isFinished()) {
				statusText = context.getString(R.string.status_finished)
			} else if (surveyEndTime - System.currentTimeMillis() < 60000L) {
				//Less than a minute is left.
				statusText = context.getString(R.string.status_almost_over)
			} else if (surveyEndTime < Long.MAX_VALUE) {
				//The status will indicate how long until the survey ends.
				//If it should end.
				statusText = DateFormatter.formatRemaining(context, surveyEndTime)
			}
		}
		return statusText
	}

	/**
	 * Get the icon for the left side of the submit button.
	 * This is a checkmark once an option has been submitted.
	 * @param context A local Context.
	 * @return A drawable of null if nothing should be shown.
	 */
	fun getLeftIconDrawable(context: Context): Drawable? {
		return if (hasSelectedOption()) {
			ColorUtils2.getDrawable(context, R.drawable.ic_action_check_circle)
		} else null
	}


	/**
	 * Get the text for the submit button.
	 * If the poll has been submitted, the button will show Change Answer.
	 * Otherwise, it will show Submit.
	 * @param context A local Context.
	 * @return A non-null string representing the button text.
	 */
	fun getSubmitText(context: Context): String {
		if (hasSelectedOption()) {
			return context.getString(R.string.change_answer)
		}
		return if (isFinished() && !hasSelectedOption()) {
			//Tell the user they ran out of time before voting.
			context.getString(R.string.survey_ended_before_answering)
		} else context.getString(R.string.submit)
	}

	val questionText: String?
		get() = question.text

	fun getVoteCountText(context: Context): String? {
		// The first-vote prompt shows only before answering, while open, with zero votes.
		if (!hasSelectedOption() && !isFinished() && totalVotes == 0) {
			return context.getString(R.string.be_the_first_to_vote)
		}
		// A negative total hides the view. Otherwise the plural form follows totalVotes.
		return if (totalVotes >= 0) context.resources.getQuantityString(
			R.plurals.number_of_votes, totalVotes, totalVotes
		) else null
	}

	fun isOptionSelected(optionId: Long?): Boolean {
		// A null id never matches, even when nothing is selected.
		return selectedOptionId != null && selectedOptionId == optionId
	}

	/**
	 * Apply any updates to the cached post to our values.
	 */
	fun refresh() {
		//Verify that we have the post, survey, status and results.
		//Without them, the update cannot occur as we lack the data.
		val post = ContentCache.getPost(postId) ?: return
		val survey = post.survey ?: return
		val surveyStatus = survey.statusEnum ?: return
		val surveyResults = SurveyRepository.getSurveyResults(surveyId, postId) ?: return
		status = surveyStatus
		results = surveyResults
		// Taken from the first recorded answer. No answers clears the selection.
		selectedOptionId = survey.answers?.firstOrNull()?.optionId
		if (showResultsAfterCompletion) {
			//Recalculate the results.
			applyResults(results)
		} else {
			// Without results only the vote total is updated, and optionCounts keeps its earlier
			// values.
			totalVotes = survey.totalCompleted
		}
	}

	fun submitVote(optionId: Long) {
		val answer = DsApiSubmittedAnswer()
		answer.optionId = optionId
		//Submit the options.
		SurveyRepository.prepareSubmit(surveyId)
		SurveyRepository.submitAnswers(
			surveyId, question.id, postId, listOf(answer)
		)
	}

	companion object {
		/**
		 * Create the view model for a post.
		 * @param post A post containing the survey.
		 * @return An initiated view model or null.
		 */
		fun create(post: DsApiPost): ImageQuickPollViewModel? {
			// Returns null for posts without an image survey option or missing id, survey,
			// settings or question. Only the first question is used.
			if (!post.hasImageSurveyOption()) return null
			val postId = post.postId ?: return null
			val survey = post.survey ?: return null
			val settings = survey.settings ?: return null
			val question = survey.questions?.firstOrNull() ?: return null
			// May be null; the model then shows no per-option results.
			val results = SurveyRepository.getSurveyResults(survey.id, postId)
			// A missing status is treated as Finished.
			return ImageQuickPollViewModel(
				postId, survey.id, question, survey.totalCompleted, survey.showResultsAfterCompletion,
				settings, survey.statusEnum ?: DsApiEnums.SurveyStatusEnum.Finished, results, survey.answers?.firstOrNull()?.optionId
			)
		}
	}

	/**
	 * Constructor
	 */
	init {
		// Gives totalVotes its start value; applyResults replaces it only when results have votes.
		totalVotes = totalCompleted
		applyResults(results)
	}
}
