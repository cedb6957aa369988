package com.garlevio.android.voicestorm.profile.edit

import android.text.TextUtils
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import repository.ProfileRepository
import app.locale.ViewUtils

/**
 * View Model for Profile and Affiliation questions that can be fully appeased with a
 * text answer. When communicating with the repository,
 * the user is required to supply answer IDs (e.g. when calling
 * [ProfileRepository.saveTextAnswer]). This class assumes a single answer is
 * given for this question and handles these interactions.
 */
class TextProfileEditViewModel : ProfileEditViewModel2() {
    var answer: String? = null
    /**
     * Runs on the executor thread. It needs at least one answer on the question and a non-null
     * answer, and it always writes to the first answer's id.
     */
    private fun saveAnswer(viewModel: TextProfileEditViewModel) {
        val response =
            viewModel.profileRepository.saveTextAnswer(
                viewModel.question.question!!.questionId,
                viewModel.question.answers!![0].answerId,
                viewModel.answer!!,
            )
        // Result handling is posted to uiHandler so callbacks run there rather than on the
        // executor thread.
        viewModel.uiHandler.post(Runnable { handleSaveResponse(response, viewModel) })
    }

    private fun handleSaveResponse(
        response: DsApiResponse<*>,
        viewModel: TextProfileEditViewModel,
    ) {
        if (DsApiUtilities.isSuccess(response)) {
            // On success, answer is reloaded from the repository so hasChanges compares against
            // the stored text.
            viewModel.answer = ViewUtils.emptyIfNull(viewModel.loadDefaultAnswer())
            viewModel.callback.onSaved()
        } else {
            // The retry runnable handed to the callback reruns the whole save.
            viewModel.callback.onError(response, Runnable { viewModel.retrySave(viewModel) })
        }
    }

    private fun retrySave(viewModel: TextProfileEditViewModel) {
        viewModel.save()
    }

    private fun loadDefaultAnswer(): String? {
        return ProfileRepository.getFreeTextAnswer(question.question!!.questionId)
    }

    override fun save() {
        val viewModel: TextProfileEditViewModel = this
        executor.execute(Runnable { viewModel.saveAnswer(viewModel) })
    }

    override fun isValid(): Boolean {
        // Optional questions are always valid. Required ones need a non-empty answer, and null
        // counts as empty.
        return !question.question!!.required || !TextUtils.isEmpty(answer)
    }

    override fun hasChanges(): Boolean {
        val defaultValue = loadDefaultAnswer()
        return !ViewUtils.sameText(answer, defaultValue)
    }

    override fun onQuestionChanged() {
        super.onQuestionChanged()
        answer = ViewUtils.emptyIfNull(loadDefaultAnswer())
    }

    override fun reset() {
        super.reset()
        answer = ViewUtils.emptyIfNull(loadDefaultAnswer())
    }
}
