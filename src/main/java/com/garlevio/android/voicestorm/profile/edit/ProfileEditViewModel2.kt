package com.garlevio.android.voicestorm.profile.edit

import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import repository.ProfileRepository
import ui.MainThreadExecutor
import ui.UiHandler
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Common view model base class for Profile and Affiliation question editing.
 *
 */
abstract class ProfileEditViewModel2 : ViewModel() {
    /**
     * The current question
     */
    protected var question = DsApiProfileQuestion()
        /**
         * Assigning a question triggers onQuestionChanged, so subclasses reload their answer state
         * for it.
         */
        protected set(value) {
            field = value
            onQuestionChanged()
        }

    /**
     * The callback
     */
    lateinit var callback: Callback2

    /**
     * The task executor
     */
    lateinit var executor: Executor

    /**
     * The data repository
     */
    lateinit var profileRepository: ProfileRepository

    /**
     * For success and error callbacks
     */
    lateinit var uiHandler: UiHandler

    /**
     * Indicates unsaved changes exist.
     */
    private var dirty = false

    /**
     * Default dependencies are installed at construction; injectDependencies can replace them
     * afterwards.
     */
    init {
        injectDependencies(DefaultDependencies())
    }

    /**
     * Save for the current question
     */
    abstract fun save()

    /**
     * Get whether the current question is valid
     *
     * @return true, if valid, false, otherwise
     */
    abstract fun isValid(): Boolean

    /**
     * Clear unsaved changes
     */
    open fun reset() {}

    /**
     * Load the current question
     */
    fun loadQuestion(questionId: Long) {
        // Reads through the ProfileRepository object directly, not through the injected
        // profileRepository.
        question = ProfileRepository.getProfileQuestion(questionId)
    }

    /**
     * Update the dirty state
     */
    protected fun updateDirty() {
        // The callback is notified only when the flag flips, so repeated calls with no change send
        // nothing.
        if (dirty != isValid()) {
            dirty = !dirty
            callback.onDirtyChanged(dirty)
        }
    }

    /**
     * Get whether this question has unsaved changes
     */
    abstract fun hasChanges(): Boolean

    /**
     * Called when the current question changes
     */
    protected open fun onQuestionChanged() {}
    override fun onCleared() {
        // Save results are posted back later from the executor. After clearing, they reach this
        // no-op callback instead of a finished screen.
        callback = NoOpCallback()
        (executor as? ExecutorService)?.shutdown()
        super.onCleared()
    }

    /**
     * Save the current question
     */
    fun saveQuestion() {
        callback.onQuestionSaved(question)
    }

    /**
     * Callback that ignores every event; installed once the view model is cleared.
     */
    open class NoOpCallback : Callback2 {
        override fun onSaved() {}

        override fun onDirtyChanged(dirty: Boolean) {}

        override fun onQuestionSaved(profileQuestion: DsApiProfileQuestion) {}

        override fun onError(
            errorResponse: DsApiResponse<*>,
            errorForThisTask: Runnable,
        ) {
        }

        override fun onSelectionChanged(answerIds: Set<Long>) {}
    }

    fun injectDependencies(dependencyProvider: DependencyProvider) {
        executor = dependencyProvider.createExecutor()
        profileRepository = dependencyProvider.createRepository()
        uiHandler = dependencyProvider.createUiHandler()
    }

    /**
     * Default wiring uses a single-thread executor, so saves run one at a time in submission
     * order. Results go through the main-thread handler.
     */
    class DefaultDependencies : DependencyProvider {
        override fun createUiHandler(): UiHandler {
            return MainThreadExecutor.getInstance()
        }

        override fun createExecutor(): Executor {
            return Executors.newSingleThreadExecutor()
        }

        override fun createRepository(): ProfileRepository {
            return ProfileRepository
        }
    }

    interface Callback2 {
        fun onSaved()
        fun onDirtyChanged(dirty: Boolean)
        fun onQuestionSaved(profileQuestion: DsApiProfileQuestion)
        fun onError(
            errorResponse: DsApiResponse<*>,
            errorForThisTask: Runnable,
        )

        fun onSelectionChanged(answerIds: Set<Long>)
    }

    interface DependencyProvider {
        fun createUiHandler(): UiHandler
        fun createExecutor(): Executor
        fun createRepository(): ProfileRepository
    }
}
