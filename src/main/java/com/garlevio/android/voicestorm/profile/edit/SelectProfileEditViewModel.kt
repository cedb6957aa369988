package com.garlevio.android.voicestorm.profile.edit

import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import repository.ProfileRepository

class SelectProfileEditViewModel : ProfileEditViewModel2() {
    /**
     * Kept as a set, so selecting the same id twice stores it once.
     */
    private val selectedIds: MutableSet<Long> = HashSet()
    private var loadedQuestionId: Any? = null
    private fun saveSelections(viewModel: SelectProfileEditViewModel) {
        val answerIds: MutableList<Long> = ArrayList()
        // Ids are copied into a list before the blocking repository call on the executor thread.
        for (answerId in viewModel.selectedIds) {
            answerIds.add(answerId)
        }
        val response =
            viewModel.profileRepository.saveSelections(viewModel.question.question!!.questionId, answerIds)
        // Posted so callbacks run on uiHandler rather than the executor thread.
        viewModel.uiHandler.post(Runnable { handleSaveResponse(response, viewModel) })
    }

    private fun handleSaveResponse(
        response: DsApiResponse<*>,
        viewModel: SelectProfileEditViewModel,
    ) {
        if (DsApiUtilities.isSuccess(response)) {
            viewModel.callback.onSaved()
        } else {
            viewModel.callback.onError(response, Runnable { viewModel.retrySave(viewModel) })
        }
    }

    private fun retrySave(viewModel: SelectProfileEditViewModel) {
        viewModel.save()
    }

    private val defaultSelections: Set<Long>
        get() = ProfileRepository.getSelectedAnswerIds(question.question!!.questionId)

    /**
     * Select a single answer for the current question
     */
    fun selectAnswer(answerId: Long): Boolean {
        // For single-answer questions a new pick replaces the old one. Listeners are told of the
        // clear before the new id is added, e.g. {7} then selecting 9 gives {9}.
        if (question.question!!.questionType === DsApiEnums.ProfileQuestionTypeEnum.SingleAnswer &&
            selectedIds.size > 0
        ) {
            selectedIds.clear()
            callback.onSelectionChanged(selectedIds)
        }
        selectedIds.add(answerId)
        updateDirty()
        return true
    }

    fun isSelected(answerId: Long): Boolean {
        return selectedIds.contains(answerId)
    }

    fun deselectAnswer(answerId: Long): Boolean {
        // A required question keeps at least one selection: with {4}, deselecting 4 returns false.
        // It also returns false when the id was not selected.
        val canDeselect = !question.question!!.required || selectedIds.size > 1
        return if (canDeselect) {
            selectedIds.remove(answerId)
        } else {
            false
        }
    }

    /**
     * Save all selected answers
     */
    override fun save() {
        val answerIds: MutableList<Long> = ArrayList()
        for (answerId in selectedIds) {
            answerIds.add(answerId)
        }
        val viewModel: SelectProfileEditViewModel = this
        executor.execute(Runnable { viewModel.saveSelections(viewModel) })
    }

    /**
     * The selection is valid when the questions is not marked required, regardless of the current
     * answer
     * or when the question is required and there is at least one answer. The selection is also
     * invalid
     * when the question is single answer and there is more than one answer.
     */
    override fun isValid(): Boolean {
        if (question.question!!.required && selectedIds.size < 1) {
            return false
        }
        return if (question.question!!.questionType === DsApiEnums.ProfileQuestionTypeEnum.SingleAnswer &&
            selectedIds.size > 1
        ) {
            false
        } else true
    }

    /**
     * Compares the current selection to the repository selections.
     */
    override fun hasChanges(): Boolean {
        val defaultSelections: Set<Long> =
            ProfileRepository.getSelectedAnswerIds(question.question!!.questionId)
        // Changes exist if any stored id is unselected or the counts differ. Stored {1,2} vs
        // selected {1,3} fails on 2; stored {1} vs selected {1,3} differs in size.
        for (answerId in defaultSelections) {
            if (!selectedIds.contains(answerId)) {
                return true
            }
        }
        return selectedIds.size != ProfileRepository.getSelectedAnswerIds(question.question!!.questionId).size
    }

    override fun onQuestionChanged() {
        super.onQuestionChanged()
        // Selections are loaded once per question so edits survive a reload of the same question.
        val questionId: Any? = question.question!!.questionId
        if (questionId != loadedQuestionId) {
            loadedQuestionId = questionId
            selectedIds.clear()
            selectedIds.addAll(defaultSelections)
        }
    }

    override fun reset() {
        super.reset()
        // Cleared before re-adding so ids chosen since loading are dropped.
        selectedIds.clear()
        selectedIds.addAll(defaultSelections)
    }

    init {
        injectDependencies(DefaultDependencies())
    }
}
