/*
 * A PagerAdapter that inflates one page per question, tags its root with the question's id, builds
 * that question's answer views by type and then binds the saved answers from answerMap onto them.
 * Every change on a page runs onChanged, which rereads the page through read and tells the
 * listener whether an answer is now set or cleared. Ranking pages keep their order in the rankings
 * map rather than in views, and buildAnswerViews, showRanking, read and bindAnswers all use that
 * shared map. Binding finds its views by looking them up, so buildAnswerViews must run first.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiOption
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import databinding.SurveyQuestionItemBinding
import viewmodel.AnswerChangeListener

/**
 * One page per survey question, tagged with the question's id: its text and the views that take
 * its answer by type (one choice, several choices, a scale, free text, or a ranking of its
 * options). Answers given on a page are told to the listener; readAnswers reads them back.
 */
class SurveyQuestionsAdapter(
    private val context: Context,
    private val questions: List<DsApiQuestionWithOptions>,
    private val answerMap: Map<Long, List<DsApiAnswer>>,
) : PagerAdapter() {
    /**
     * Calls use listener?., so changes made before setListener are not reported to anyone.
     */
    private var listener: AnswerChangeListener? = null
    /**
     * While null, the free-text editor action skips hiding the keyboard.
     */
    private var helper: HelperActivity? = null

    /** A ranking page's options, in the member's order. */
    private val rankings = HashMap<Long, MutableList<DsApiOption>>()

    fun setListener(listener: AnswerChangeListener) {
        this.listener = listener
    }

    /** The activity whose keyboard free-text pages use. */
    fun attachHelper(helper: HelperActivity?) {
        this.helper = helper
    }

    override fun getCount(): Int = questions.size

    /**
     * instantiateItem returns the page's root view as its key, so identity is the match.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val question = questions[position]
        val binding: SurveyQuestionItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.survey_question_layout, container, false)
        val root = binding.root
        // Lets a page be matched to its question by tag.
        root.tag = question.id
        root.findViewById<TextView>(R.id.question_text).text = question.text
        root.findViewById<View>(R.id.question_required).visibility = if (question.isRequired) View.VISIBLE else View.GONE
        // Builds the answer views first, because bindAnswers only looks up views that already
        // exist; a question missing from answerMap gets an empty list and keeps its default state.
        buildAnswerViews(root.findViewById(R.id.answers_container), question, position)
        bindAnswers(binding, question, answerMap[question.id].orEmpty(), position)
        // The root is both added and returned so isViewFromObject can pair them.
        container.addView(root)
        return root
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // The rankings entry outlives the view, but a rebuilt page resets it to option order in
        // buildAnswerViews before bindAnswers applies answerMap.
        container.removeView(item as View)
    }

    /**
     * Null options become an empty list, so each question type copes with having none.
     */
    private fun options(question: DsApiQuestionWithOptions): List<DsApiOption> = question.options.orEmpty()

    private fun buildAnswerViews(answers: LinearLayout, question: DsApiQuestionWithOptions, position: Int) {
        val changed = { onChanged(answers, question, position) }
        when (question.type) {
            // Each box is tagged with its option id; read and bindAnswers match boxes to options
            // by that tag.
            DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice -> options(question).forEach { option ->
                answers.addView(CheckBox(context).apply {
                    text = option.text
                    tag = option.optionId
                    setOnCheckedChangeListener { _, _ -> changed() }
                })
            }
            DsApiEnums.SurveyQuestionTypeEnum.Scale -> {
                val label = TextView(context)
                val seekBar = NoInitialValueSeekBar(context, null)
                // Progress is an index into the options: 5 options give 0..4, and no options give
                // a max of 0.
                seekBar.max = (options(question).size - 1).coerceAtLeast(0)
                answers.addView(label)
                answers.addView(seekBar)
                // The bar listens to itself for its no-value look; the page hears of changes after a touch ends or a value is bound.
                seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    // Forwarded to the bar's own handler first; getOrNull keeps the label empty
                    // for an index with no option.
                    override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                        seekBar.onProgressChanged(bar, progress, fromUser)
                        label.text = options(question).getOrNull(progress)?.text
                        // Only user moves report here, so each drag step reports and the touch end
                        // reports once more; progress set by bindAnswers does not pass this check.
                        if (fromUser) changed()
                    }

                    override fun onStartTrackingTouch(bar: SeekBar) = seekBar.onStartTrackingTouch(bar)

                    // Reports on every touch end, even when the value did not change.
                    override fun onStopTrackingTouch(bar: SeekBar) = changed()
                })
            }
            // Returning false leaves the action unconsumed, so its default handling still runs
            // after the keyboard is hidden.
            DsApiEnums.SurveyQuestionTypeEnum.FreeForm -> answers.addView(EditText(context).apply {
                setOnEditorActionListener { view, _, _ ->
                    helper?.hideKeyboard(view)
                    false
                }
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    // Each edit rereads the page; text that is blank reads as no answer and is
                    // reported as cleared.
                    override fun afterTextChanged(s: Editable?) = changed()
                })
            })
            DsApiEnums.SurveyQuestionTypeEnum.Ranking -> {
                // A ranking starts in the question's option order.
                rankings[question.id] = options(question).toMutableList()
                showRanking(answers, question, position)
            }
            else -> answers.addView(RadioGroup(context).apply {
                options(question).forEach { option ->
                    addView(RadioButton(context).apply {
                        text = option.text
                        tag = option.optionId
                        // RadioGroup.check works by view id, so each button needs a unique one for
                        // bindAnswers to select it.
                        id = View.generateViewId()
                    })
                }
                setOnCheckedChangeListener { _, _ -> changed() }
            })
        }
    }

    /** A ranking: its options in the member's order; a tap moves an option up one place. */
    private fun showRanking(answers: LinearLayout, question: DsApiQuestionWithOptions, position: Int) {
        // Without an entry nothing is drawn; entries come from buildAnswerViews or bindAnswers.
        val order = rankings[question.id] ?: return
        // The whole list is redrawn after each move, so every row's number and click index match
        // the current order.
        answers.removeAllViews()
        answers.addView(TextView(context).apply { setText(R.string.survey_rank_hint) })
        order.forEachIndexed { i, option ->
            answers.addView(TextView(context).apply {
                text = "${i + 1}. ${option.text}"
                textSize = 16f
                setPadding(0, 16, 0, 16)
                setOnClickListener {
                    if (i > 0) {
                        // order is the list stored in rankings, so the move changes it in place:
                        // from [A, B, C], tapping B (i = 1) gives [B, A, C]; the top row (i = 0)
                        // does nothing.
                        order.add(i - 1, order.removeAt(i))
                        // Redraws before notifying, and read takes the ranking from the map, so
                        // the listener sees the new order.
                        showRanking(answers, question, position)
                        onChanged(answers, question, position)
                    }
                }
            })
        }
    }

    private fun onChanged(answers: LinearLayout, question: DsApiQuestionWithOptions, position: Int) {
        // No answers means cleared; otherwise the page's position is reported.
        if (read(answers, question).isEmpty()) listener?.onAnswerCleared() else listener?.onAnswerSet(position)
    }

    /** The answers the question's page holds now. */
    fun readAnswers(binding: SurveyQuestionItemBinding, question: DsApiQuestionWithOptions): List<DsApiAnswer> =
        read(binding.root.findViewById(R.id.answers_container), question)

    /**
     * Each answer records the question id, the option id (0 when none matches), its text, its
     * place in the list (0, 1, 2, ...) and whether it is free text; for a ranking [B, A, C] the
     * places give B 0, A 1, C 2.
     */
    private fun read(answers: LinearLayout, question: DsApiQuestionWithOptions): List<DsApiAnswer> {
        val chosen = ArrayList<DsApiAnswer>()
        fun add(option: DsApiOption?, text: String?, freeForm: Boolean = false) {
            chosen.add(DsApiAnswer(question.id, option?.optionId ?: 0, text, chosen.size.toLong(), freeForm))
        }
        when (question.type) {
            // Checked boxes in view order; a box whose tag matches no option still yields an
            // answer, with option id 0 and the box's text.
            DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice -> children(answers).filterIsInstance<CheckBox>().filter { it.isChecked }
                .forEach { box -> add(options(question).firstOrNull { it.optionId == box.tag }, box.text.toString()) }
            // A bar still in its no-value state gives no answer; otherwise the option at its
            // progress.
            DsApiEnums.SurveyQuestionTypeEnum.Scale -> children(answers).filterIsInstance<NoInitialValueSeekBar>().firstOrNull()
                ?.takeIf { !it.getHasNoValue() }?.let { bar -> options(question).getOrNull(bar.progress)?.let { add(it, it.text) } }
            // Free text is attached to the question's first option when there is one, else to
            // option id 0.
            DsApiEnums.SurveyQuestionTypeEnum.FreeForm -> children(answers).filterIsInstance<EditText>().firstOrNull()
                ?.text?.toString()?.takeIf { it.isNotBlank() }?.let { add(options(question).firstOrNull(), it, true) }
            // Every option is listed, so a ranking with options never reads as empty and always
            // reports as set.
            DsApiEnums.SurveyQuestionTypeEnum.Ranking -> rankings[question.id].orEmpty().forEach { add(it, it.text) }
            else -> children(answers).filterIsInstance<RadioGroup>().firstOrNull()?.let { group ->
                children(group).filterIsInstance<RadioButton>().firstOrNull { it.isChecked }
                    ?.let { button -> add(options(question).firstOrNull { it.optionId == button.tag }, button.text.toString()) }
            }
        }
        return chosen
    }

    /** Shows the answers on the question's page. */
    fun bindAnswers(binding: SurveyQuestionItemBinding, question: DsApiQuestionWithOptions, answers: List<DsApiAnswer>, index: Int) {
        val container: LinearLayout = binding.root.findViewById(R.id.answers_container)
        // Only option ids are used to match choices; answer texts matter only for free text.
        val ids = answers.map { it.optionId }
        when (question.type) {
            DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice ->
                children(container).filterIsInstance<CheckBox>().forEach { it.isChecked = it.tag in ids }
            DsApiEnums.SurveyQuestionTypeEnum.Scale -> {
                // The first option whose id is among the answers: an answer for the third option
                // gives at = 2.
                val at = options(question).indexOfFirst { it.optionId in ids }
                val bar = children(container).filterIsInstance<NoInitialValueSeekBar>().firstOrNull()
                // When no option matches, the bar keeps its no-value state.
                if (bar != null && at >= 0) {
                    bar.progress = at
                    // read ignores a bar marked as having no value, so the mark is cleared after
                    // setting progress.
                    bar.setHasNoValue(false)
                    (container.getChildAt(0) as TextView).text = options(question)[at].text
                }
            }
            // Only the first answer's text is shown; equal text is skipped so the watcher does not
            // fire and the cursor does not move for nothing.
            DsApiEnums.SurveyQuestionTypeEnum.FreeForm -> answers.firstOrNull()?.text?.let { text ->
                children(container).filterIsInstance<EditText>().firstOrNull()?.takeIf { it.text.toString() != text }?.setText(text)
            }
            // With no answers, the option order set by buildAnswerViews stays.
            DsApiEnums.SurveyQuestionTypeEnum.Ranking -> if (answers.isNotEmpty()) {
                val byId = options(question).associateBy { it.optionId }
                // Answered options first in answer order, then the rest in option order: options
                // A(1), B(2), C(3) with answer ids [3, 1] give [C, A, B]; ids matching no option
                // are dropped.
                rankings[question.id] = (ids.mapNotNull { byId[it] } + options(question).filter { it.optionId !in ids }).toMutableList()
                showRanking(container, question, index)
            }
            else -> children(container).filterIsInstance<RadioGroup>().firstOrNull()?.let { group ->
                children(group).filterIsInstance<RadioButton>().firstOrNull { it.tag in ids }?.let { group.check(it.id) }
            }
        }
    }

    /**
     * A snapshot of the group's current children, taken in index order.
     */
    private fun children(group: ViewGroup): List<View> = (0 until group.childCount).map { group.getChildAt(it) }
}
