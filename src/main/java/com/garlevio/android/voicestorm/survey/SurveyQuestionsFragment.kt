/*
 * Runs a survey as a swipeable pager of question pages with a row of progress indicators and a
 * next/finish button. It keeps one flag per question, `requiredUnanswered`, which marks required
 * questions still lacking an answer. The flags are rebuilt in bindSurvey, updated by
 * validateAndSaveAnswer and restored across recreation. Every move between pages first validates
 * and saves the answer on the page being left. goToQuestion and onPageSelected then keep the user
 * from moving past the first flagged question. Answers and whole-survey updates come back from
 * SurveyAnswersViewModel through LiveData observers, which rebind the survey, refresh a page's
 * answer views, or finish the activity after submission.
 */
package com.garlevio.android.voicestorm.survey

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import databinding.SurveyQuestionItemBinding
import databinding.SurveyQuestionsBinding
import viewmodel.AnswerChangeListener
import viewmodel.SurveyAnswersViewModel
import viewmodel.SurveyAnswerMatcher
import viewmodel.SurveyPresenter

class SurveyQuestionsFragment : HelperFragment(), ViewPager.OnPageChangeListener, AnswerChangeListener {
    /**
     * Nested bundle written by onSaveInstanceState: the current page index plus that page's
     * unsaved answers, read again by bindSurvey and onResume.
     */
    private var savedState: Bundle? = null
    /**
     * Indexed by question position; true means a required question still has no valid answer. Null
     * until restored in onCreate or built in bindSurvey, and most callers dereference it with
     * `!!`.
     */
    private var requiredUnanswered: BooleanArray? = null
    private var surveyId: Long = 0
    /**
     * Pixel gap between indicators, derived from containerWidth in buildIndicators; zero until
     * indicators are first built.
     */
    private var itemSpacing = 0
    /**
     * Measured width of the indicator scroll view; zero means the first layout has not happened
     * yet.
     */
    private var containerWidth = 0
    /**
     * Last scroll state seen by onPageScrollStateChanged, used to detect a drag turning into a
     * settle.
     */
    private var scrollState = 0
    /**
     * Page shown before the current swipe started; its answer is the one saved when the swipe
     * settles.
     */
    private var previousPage = 0
    private lateinit var binding: SurveyQuestionsBinding
    private lateinit var viewModel: SurveyAnswersViewModel

    /**
     * Read from the one-shot layout listener in updateIndicators, which checks whether another
     * listener already measured the width.
     */
    fun getContainerWidth(): Int {
        return containerWidth
    }

    fun setContainerWidth(containerWidth: Int) {
        this.containerWidth = containerWidth
    }

    /**
     * Going back saves the current answer but never submits. On the first page it cancels the
     * whole activity instead of moving.
     */
    fun goToPreviousQuestion() {
        viewModel.isSubmitting = false
        validateAndSaveAnswer(binding.questionPager.currentItem)
        val index = binding.questionPager.currentItem
        if (index > 0) {
            goToQuestion(index - 1)
            // Scrolls the indicator row by one step of itemSpacing + 20 pixels, the same step
            // buildIndicators uses for centering. For example, a spacing of 196 gives a scroll of
            // -216.
            binding.indicatorScroll.smoothScrollBy(-itemSpacing - 20, 0)
        } else if (index == 0) {
            activity?.setResult(Activity.RESULT_CANCELED, Intent())
            activity?.finish()
        }
    }

    private fun goToNextQuestion() {
        val survey = binding.survey ?: return
        val questions = survey.questions
        // Leaves the current page only when a later question exists; on the last page this does
        // nothing, because submission goes through enableSubmit.
        val index = binding.questionPager.currentItem + 1
        if (index < if (questions != null) questions.size else 0) {
            viewModel.isSubmitting = false
            validateAndSaveAnswer(binding.questionPager.currentItem)
            goToQuestion(index)
            binding.indicatorScroll.smoothScrollBy(itemSpacing + 20, 0)
        }
    }

    private fun enableNextButton() {
        // The image is replaced before tinting so the tint lands on the new drawable; reversing
        // the order would tint the drawable about to be discarded.
        binding.nextIcon.setImageResource(R.drawable.survey_next_enabled)
        // Both the icon and the label take the click, so either one advances.
        binding.nextIcon.setOnClickListener { goToNextQuestion() }
        binding.nextText.setOnClickListener { goToNextQuestion() }
        val accent = VoiceStormApp.instance.accentColor
        if (accent != null) {
            val accentColor = accent
            DrawableCompat.setTint(binding.nextIcon.drawable, accentColor)
            binding.nextText.setTextColor(accentColor)
        }
    }

    private fun disableNextButton() {
        binding.nextIcon.setImageResource(R.drawable.survey_next_disabled)
        // Fixed disabled color; clearing the listeners is what actually blocks navigation.
        binding.nextText.setTextColor(Color.parseColor("#9C9B9C"))
        binding.nextText.setOnClickListener(null)
        binding.nextIcon.setOnClickListener(null)
    }

    /**
     * Validates the visible page, then either shows the required-questions dialog or submits and
     * closes the activity with RESULT_OK.
     */
    private fun submitSurvey() {
        val survey = binding.survey ?: return
        viewModel.isSubmitting = true
        // Despite its name, `error` is true only when the answer was valid and saved. Submission
        // therefore happens only right after a successful save; an invalid result does nothing
        // further here.
        val error = validateAndSaveAnswer(binding.questionPager.currentItem)
        val requiredUnansweredCount = SurveyPresenter.countRequired(requiredUnanswered!!)
        if (requiredUnansweredCount > 0) {
            showRequiredDialog(requiredUnansweredCount)
        } else if (!error) {
            viewModel.submitSurvey(survey.id) {
                requireActivity().setResult(Activity.RESULT_OK, Intent())
                requireActivity().finish()
            }
        }
    }

    private fun enableSubmit() {
        val accent = VoiceStormApp.instance.accentColor
        if (accent != null) {
            val accentColor = accent
            binding.nextText.setTextColor(accentColor)
        }
        // Only the label is wired for submission, because showFinishLabel hides the icon on the
        // last page.
        binding.nextText.setOnClickListener { submitSurvey() }
    }

    private fun disableSubmitButton() {
        binding.nextText.setTextColor(Color.parseColor("#9C9B9C"))
        binding.nextText.setOnClickListener(null)
    }

    /**
     * Question pages are found by a view tag equal to the question id. Null comes back when no
     * such page view exists or the view carries no data binding.
     */
    private fun findQuestionBinding(questionId: Long): SurveyQuestionItemBinding? {
        val view = binding.questionPager.findViewWithTag<View>(questionId)
        return if (view != null) DataBindingUtil.getBinding(view) else null
    }

    /**
     * Reads the answers currently entered on the question's page through the adapter. It returns
     * null when that page view cannot be found.
     */
    private fun collectAnswers(question: DsApiQuestionWithOptions): List<DsApiAnswer>? {
        val adapter = binding.questionPager.adapter as SurveyQuestionsAdapter?
        val questionBinding = findQuestionBinding(question.id)
        return if (questionBinding != null) {
            adapter!!.readAnswers(questionBinding, question)
        } else null
    }

    private fun goToQuestion(index: Int) {
        // The target is accepted when no required question is unanswered (-1), or when it lies at
        // or before the first one. For example, with flags [false, true, false], index 2 is
        // refused and indices 0 and 1 are allowed.
        val firstIndex = SurveyPresenter.findFirstUnanswered(requiredUnanswered!!)
        if (firstIndex == -1 || index <= firstIndex) {
            // Keyboard, indicators and buttons are updated before the pager moves, so they already
            // match the target page.
            updateKeyboard(index)

            // Take care of indicator changes.
            updateIndicators(index)

            // Take care of button changes.
            updateNavigation(index)

            // Scroll the view pager.
            binding.questionPager.setCurrentItem(index)
        }
    }

    private fun showRequiredDialog(requiredUnanswered: Int) {
        // The count is passed twice: once to pick the plural form and once as the format argument.
        val message = resources.getQuantityString(
            R.plurals.SurveyQuestionsActivityMessageUnansweredQuestions,
            requiredUnanswered,
            requiredUnanswered,
        )
        GenericDialogFragment()
            .setMessage(message)
            .setPositiveButtonText(resources.getString(R.string.AppGenericOK))
            .setCallback(createCallback("onErrorMessage"))
            .show(parentFragmentManager, GenericDialogFragment.FRAGMENT_TAG)
    }

    /**
     * Runs after the required-questions dialog is dismissed and jumps to the first flagged
     * question. The dialog is shown only when the count is above zero, so that index is valid.
     */
    @CallbackKeep
    private fun onErrorMessage(args: Bundle?) {
        Log.w("SurveyQuestionsFragment", "onErrorMessage: args: $args")
        val firstIndex = SurveyPresenter.findFirstUnanswered(requiredUnanswered!!)
        goToQuestion(firstIndex)
    }

    private fun showNextLabel() {
        binding.nextIcon.visibility = View.VISIBLE
        binding.nextText.text = resources.getString(R.string.SurveyQuestionsActivityNextQuestion)
    }

    private fun showFinishLabel() {
        // INVISIBLE rather than GONE keeps the icon's space, so the label stays where it was.
        binding.nextIcon.visibility = View.INVISIBLE
        binding.nextText.text = resources.getString(R.string.SurveyQuestionsActivityFinish)
    }

    /**
     * Returns true only when the answer was valid and passed to saveAnswers. It returns false for
     * a missing survey, an index out of range, an unanswered required question, or an answer
     * rejected by isAnswerValid.
     */
    private fun validateAndSaveAnswer(index: Int): Boolean {
        val survey = binding.survey ?: return false
        val questions = survey.questions ?: emptyList()
        if (index < 0 || index >= questions.size) {
            return false
        }
        val question = questions[index]
        val answers = collectAnswers(question)

        // Cache what is answered in this question.
        if (requiredUnanswered != null) {
            // The flag is refreshed from what is on screen now, so clearing an answer marks the
            // question unanswered again.
            requiredUnanswered!![index] = viewModel.isRequiredUnanswered(question, answers)
        }

        // Save answers.
        return if (!requiredUnanswered!![index]) {
            val previous = viewModel.getAnswersFor(question.id, survey.answers)
            // The previously stored answers are passed so the view model can compare them with the
            // new ones before saving.
            if (viewModel.isAnswerValid(question.type, answers, previous)) {
                viewModel.saveAnswers(surveyId, question.id, answers!!)
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Rebinds the answer views of the given question with the updated answers.
     */
    private fun updateAnswerViews(
        question: DsApiQuestionWithOptions,
        answers: List<DsApiAnswer>,
        index: Int
    ) {
        val adapter = binding.questionPager.adapter as SurveyQuestionsAdapter?
        val questionBinding = findQuestionBinding(question.id)
        if (questionBinding != null) {
            adapter!!.bindAnswers(questionBinding, question, answers, index)
        }
    }

    /**
     * On the last page (index + 1 equals the question count) the submit action is enabled; on
     * other pages the next button is.
     */
    override fun onAnswerSet() {
        val index = binding.questionPager.currentItem
        // `requiredUnanswered` is not updated here; that happens only when validateAndSaveAnswer
        // runs on leaving the page.
        if (requiredUnanswered != null && index + 1 == requiredUnanswered!!.size) {
            enableSubmit()
        } else {
            enableNextButton()
        }
        updateIndicators(index)
    }

    override fun onAnswerCleared() {
        val index = binding.questionPager.currentItem
        if (requiredUnanswered != null && index + 1 == requiredUnanswered!!.size) {
            disableSubmitButton()
        } else {
            disableNextButton()
        }
        updateIndicators(index)
    }

    /**
     * Chooses between Next and Finish from the position, and enables the action unless the
     * question is flagged. Ranking questions keep the action enabled even when flagged.
     */
    private fun updateNavigation(index: Int) {
        val accent = VoiceStormApp.instance.accentColor
        if (accent != null) {
            val accentColor = accent
            DrawableCompat.setTint(binding.backIcon.drawable, accentColor)
        }
        val type = binding.survey?.questions?.get(index)?.type
        // Every index below the last shows Next; only the last shows Finish. For example, with 4
        // questions, indices 0 to 2 show Next and index 3 shows Finish.
        if (index + 1 < requiredUnanswered!!.size) {
            showNextLabel()
            if (requiredUnanswered!![index] && type != DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
                disableNextButton()
            } else {
                enableNextButton()
            }
        } else {
            showFinishLabel()
            if (requiredUnanswered!![index] && type != DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
                disableSubmitButton()
            } else {
                enableSubmit()
            }
        }
    }

    private fun updateIndicators(index: Int) {
        // Determine how long are the spacers (gap between indicators).
        if (containerWidth == 0) {
            // The listener removes itself on its first call. If several were added before layout,
            // only the first one to run sees a zero width and builds; the rest just detach.
            binding.indicatorScroll.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.indicatorScroll.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (getContainerWidth() == 0) {
                        // Container width is 0 until the first layout has happened.
                        setContainerWidth(binding.indicatorScroll.measuredWidth)
                        buildIndicators(index)
                    }
                }
            })
        } else {
            buildIndicators(index)
        }
    }

    private fun buildIndicators(index: Int) {
        // Room for five gaps after reserving 100 pixels. For example, a width of 1080 gives (1080
        // - 100) / 5 = 196.
        itemSpacing = (containerWidth - 100) / 5

        // Center the indicators when there are only 2-4 questions.
        val survey = binding.survey
        val count = survey?.questionCount!!
        // For 2 to 4 questions, the row is shifted by half the unused slots. For example, with 3
        // questions and a spacing of 196, the margin is (196 + 20) * 2 / 2 = 216. Five or more
        // questions keep the existing margin, and a single question never reaches here because
        // bindSurvey hides the bar.
        if (2 <= count && count < 5) {
            val params = binding.indicatorContainer.layoutParams as FrameLayout.LayoutParams
            params.marginStart =
                (itemSpacing + 20) * (5 - binding.survey?.questionCount!!) / 2
            binding.indicatorContainer.layoutParams = params
        }

        // Add spacers.
        binding.indicatorContainer.removeAllViews()
        // `current` becomes the question just before the first flagged one, or 0 if that is the
        // first question, or the last question when none are flagged. For example, flags [false,
        // false, true, false] give 1.
        var current = SurveyPresenter.findFirstUnanswered(requiredUnanswered)
        if (current != -1) {
            if (current == 0) current = 0 else current -= 1
        } else {
            current = requiredUnanswered!!.size - 1
        }

        // Add nodes.
        for (i in 0 until binding.survey?.questionCount!!) {
            val view = SurveyQuestionIndex(
                binding.root.context, i, index, current, itemSpacing, 10,
            )
            binding.indicatorContainer.addView(view)
            // Tapping an indicator is subject to the same limit as the buttons, because
            // goToQuestion refuses targets past the first flagged question.
            view.setOnClickListener { goToQuestion(i) }
        }
    }

    private fun isFreeFormQuestion(position: Int): Boolean {
        val survey = binding.survey
        val questions = (if (survey != null) survey.questions else null) ?: emptyList()
        // Out-of-range positions and a missing survey count as not free-form.
        return position < questions.size && questions[position].type == DsApiEnums.SurveyQuestionTypeEnum.FreeForm
    }

    private fun updateKeyboard(position: Int) {
        if (isFreeFormQuestion(position)) {
            helperActivity.showKeyboard(null)
        } else {
            helperActivity.hideKeyboard(null)
        }
    }

    /**
     * Can run more than once: from onCreateView with the cached survey, and again on each matching
     * survey update.
     */
    private fun bindSurvey(survey: DsApiSurveyWithAnswers) {
        var position = 0
        binding.survey = survey
        val questions = survey.questions ?: emptyList()
        helperActivity.setTitle(null)
        val answerMap = viewModel.buildAnswerMap(survey.answers)
        if (savedState != null) {
            // A saved position outside the question list keeps its value, but no answers are
            // restored for it.
            position = savedState!!.getInt(BUNDLE_QUESTION_CURRENT, 0)
            if (0 <= position && position < questions.size) {
                // Restore answer inserted by user but not yet saved.
                val question = questions[position]
                val optionIds = savedState!!.getLongArray(BUNDLE_ANSWERS_OPTION_IDS)
                val texts = savedState!!.getStringArray(BUNDLE_ANSWERS_TEXTS)
                if (optionIds != null && texts != null) {
                    // The saved option ids and texts are parallel arrays with one answer per slot,
                    // in the same order as onSaveInstanceState wrote them.
                    val answers: MutableList<DsApiAnswer> = ArrayList(optionIds.size)
                    for (i in optionIds.indices) {
                        val answer = DsApiAnswer()
                        answer.questionId = question.id
                        answer.displayOrder = i.toLong()
                        answer.optionId = optionIds[i]
                        answer.text = texts[i]
                        // An answer is treated as free-form exactly when it carries text.
                        answer.isFreeForm = answer.text != null
                        answers.add(answer)
                    }
                    // The restored answers replace any stored answers for this question, so text
                    // typed but not yet saved wins over the survey's copy.
                    answerMap.put(question.id, answers)
                }
            }
        }

        // Store information about answered questions.
        requiredUnanswered = viewModel.buildRequiredFlags(questions, answerMap)
        // Keeping every page alive lets findViewWithTag reach any question's view, which
        // collectAnswers and updateAnswerViews depend on.
        binding.questionPager.offscreenPageLimit = questions.size
        binding.questionPager.addOnPageChangeListener(this)
        val adapter = SurveyQuestionsAdapter(
            binding.root.context, questions, answerMap,
        )
        adapter.setListener(this)
        adapter.attachHelper(helperActivity)
        binding.questionPager.adapter = adapter
        // A single question needs no navigation bar, so indicators and buttons are not built.
        if (questions.size == 1) {
            binding.navContainer.visibility = View.GONE
        } else {
            binding.navContainer.visibility = View.VISIBLE
            updateIndicators(position)
            updateNavigation(position)
        }
    }

    private fun observeViewModel() {
        viewModel.errors.observe(viewLifecycleOwner) { error: DsApiError? ->
            handleApiErrors(
                true,
                getString(R.string.LoginActivityLoginFailure),
                null,
                error
            )
        }
        viewModel.surveyUpdates.observe(
            viewLifecycleOwner,
        ) { survey: DsApiSurveyWithAnswers ->
            if (survey.id == surveyId) {
                bindSurvey(survey)
            }
        }
        viewModel.answerUpdates.observe(
            viewLifecycleOwner,
        ) { answers: DsApiAnswers ->
            val index = binding.questionPager.currentItem
            val survey = viewModel.getSurvey(surveyId)
            val surveyQuestions = survey?.questions
            // On the last page, a saved answer can trigger the final submission when the view
            // model flags it as required; the page views are then left untouched.
            if (surveyQuestions != null && index == surveyQuestions.size - 1) {
                // On the last question the survey is submitted once the answer is saved.
                if (viewModel.isSubmitRequired) {
                    viewModel.submitSurvey(surveyId) {
                        requireActivity().setResult(Activity.RESULT_OK, Intent())
                        requireActivity().finish()
                    }
                    return@observe
                }
            }
            val latestSurvey = viewModel.getSurvey(surveyId)
            val question = latestSurvey?.questions?.get(index)
            // Only refreshes when the question's displayOrder equals the current page index, so it
            // assumes questions are listed in display order.
            if (question != null && question.displayOrder.toInt() == index) {
                // Only update the views of the question that is visible at the moment.
                if (SurveyAnswerMatcher.isAnswerable(answers, question)) {
                    val updatedAnswers = answers.answers
                    updateAnswerViews(
                        question,
                        updatedAnswers ?: emptyList(), index
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = args
        // A missing id leaves 0, which makes onCreateView return no view.
        surveyId = args.getLong("com.garlevio.android.voicestorm.SurveyId", 0)
        if (savedInstanceState != null) {
            requiredUnanswered =
                savedInstanceState.getBooleanArray(BUNDLE_REQUIRED_QUESTIONS_WITHOUT_ANSWERS)
            savedState = savedInstanceState.getBundle(BUNDLE_SAVED_STATE)
        }
        viewModel =
            ViewModelProviders.of(this)[SurveyAnswersViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // With no valid id, `binding` stays uninitialized, which is why onResume and
        // onSaveInstanceState check it.
        if (surveyId <= 0) {
            return null
        }
        binding = SurveyQuestionsBinding.inflate(inflater, container, false)
        binding.setFragment(this)
        // A survey already held by the view model is bound at once; otherwise binding waits for
        // surveyUpdates.
        val response = viewModel.getSurvey(surveyId)
        if (response != null) {
            bindSurvey(response)
        }
        observeViewModel()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (!this::binding.isInitialized) {
            return
        }

        // Sets the window's keyboard mode for the current page before selecting the restored
        // position.
        updateSoftInputMode(binding.questionPager.currentItem)

        // If we were recreated, select the saved question.
        var position = 0
        if (savedState != null) {
            position = savedState!!.getInt(BUNDLE_QUESTION_CURRENT, 0)
        }
        // This sets the position and applies the unanswered limit, but does not itself move the
        // pager to `position`.
        onPageSelected(position)
    }

    /**
     * Pulls the pager back to the first flagged question when the user lands past it. The
     * resulting page change calls this again with a position that passes the check.
     */
    override fun onPageSelected(position: Int) {
        binding.position = position
        val firstUnanswered = SurveyPresenter.findFirstUnanswered(requiredUnanswered)
        if (firstUnanswered != -1 && position > firstUnanswered) {
            binding.questionPager.currentItem = firstUnanswered
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, pixelsOffset: Int) {}
    /**
     * The answer is saved once per swipe: the page is recorded while idle or dragging, and saved
     * when dragging turns into settling. Settling from a programmatic setCurrentItem does not
     * follow dragging, so it does not save.
     */
    override fun onPageScrollStateChanged(state: Int) {
        // SCROLL_STATE_DRAGGING when user puts their finger on the screen and
        // starts swiping. SCROLL_STATE_SETTLING when user lifts their finger
        // once swipe is in motion until motion completes.
        if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
            previousPage = binding.questionPager.currentItem
        } else if (state == ViewPager.SCROLL_STATE_SETTLING && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            // Save previous page.
            viewModel.isSubmitting = false
            validateAndSaveAnswer(previousPage)
            // goToQuestion then updates indicators and buttons for the page the pager now reports,
            // or leaves them if that page is past the limit.
            goToQuestion(binding.questionPager.currentItem)
        }
        scrollState = state
    }

    private fun updateSoftInputMode(position: Int) {
        // Free-form pages open the keyboard and resize the window around it; every other page
        // keeps it hidden.
        val mode =
            if (isFreeFormQuestion(position)) WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE else WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        helperActivity.window.setSoftInputMode(mode)
    }

    /**
     * The adapter may report answers for pages that are not shown; only the visible page updates
     * the buttons and indicators.
     */
    override fun onAnswerSet(index: Int) {
        if (index == binding.questionPager.currentItem) {
            onAnswerSet()
        }
    }

    /**
     * Saves the flags and, when the view exists, the current page with its entered answers, so
     * bindSurvey can restore input that was never saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (requiredUnanswered != null) {
            outState.putBooleanArray(BUNDLE_REQUIRED_QUESTIONS_WITHOUT_ANSWERS, requiredUnanswered)
        }
        if (this::binding.isInitialized) {
            val survey = binding.survey
            val current = binding.currentIndex
            val bundle = Bundle()
            bundle.putInt(BUNDLE_QUESTION_CURRENT, current)
            val question = survey?.questions?.get(current)
            val answers = if (question != null) collectAnswers(question) else null
            // Empty or unreadable answers are not written, so bindSurvey finds no arrays and keeps
            // the stored answers.
            if (answers != null && answers.isNotEmpty()) {
                bundle.putLongArray(BUNDLE_ANSWERS_OPTION_IDS, viewModel.getOptionIds(answers))
                bundle.putStringArray(BUNDLE_ANSWERS_TEXTS, viewModel.getTexts(answers))
            }
            outState.putBundle(BUNDLE_SAVED_STATE, bundle)
        }
    }

    companion object {
        private const val BUNDLE_REQUIRED_QUESTIONS_WITHOUT_ANSWERS =
            "BUNDLE_REQUIRED_QUESTIONS_WITHOUT_ANSWERS"
        private const val BUNDLE_SAVED_STATE = "BUNDLE_SAVED_STATE"
        private const val BUNDLE_QUESTION_CURRENT = "BUNDLE_QUESTION_CURRENT"
        private const val BUNDLE_ANSWERS_OPTION_IDS = "BUNDLE_ANSWERS_OPTION_IDS"
        private const val BUNDLE_ANSWERS_TEXTS = "BUNDLE_ANSWERS_TEXTS"
        /**
         * Public tag for placing this fragment, built from the class name so it is unique to this
         * class.
         */
        val fragmentTag: String = SurveyQuestionsFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
