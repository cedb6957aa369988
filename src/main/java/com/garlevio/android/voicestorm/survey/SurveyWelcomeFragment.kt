/*
 * Reads the survey id from the arguments and gets a fragment-scoped SurveyAnswersViewModel in
 * onCreate, which must come before onCreateView, where both are used. onCreateView observes errors
 * and survey updates for the view's lifetime and binds a survey the model already has at once.
 * bindSurvey fills the page and wires the button to open the question screen for a result; an OK
 * result from that screen is passed to the host activity, which then finishes.
 */
package com.garlevio.android.voicestorm.survey

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import viewmodel.SurveyAnswersViewModel

/**
 * A survey's first page: its title, description, how many questions and points, whether answers
 * are anonymous, and a button to start (or continue, or edit) it, which opens its questions.
 */
class SurveyWelcomeFragment : HelperFragment() {
    /**
     * 0 when the argument is missing.
     */
    private var surveyId: Long = 0
    private lateinit var viewModel: SurveyAnswersViewModel
    /**
     * Set in onCreateView; bindSurvey runs only from there or from observers tied to the view, so
     * it is set by then.
     */
    private lateinit var root: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        surveyId = args.getLong("com.garlevio.android.voicestorm.SurveyId", 0)
        // Scoped to this fragment, so the model outlives configuration changes while the fragment
        // remains.
        viewModel = ViewModelProviders.of(this)[SurveyAnswersViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_survey_welcome, container, false)
        // Observing with viewLifecycleOwner removes these observers when the view goes, so they
        // never touch a stale root.
        viewModel.errors.observe(viewLifecycleOwner) { error: DsApiError? ->
            handleApiErrors(true, getString(R.string.LoginActivityLoginFailure), null, error)
        }
        // Updates for other surveys are ignored.
        viewModel.surveyUpdates.observe(viewLifecycleOwner) { survey -> if (survey.id == surveyId) bindSurvey(survey) }
        // When the model has no survey yet, the page stays empty until an update arrives.
        viewModel.getSurvey(surveyId)?.let { bindSurvey(it) }
        return root
    }

    private fun bindSurvey(survey: DsApiSurveyWithAnswers) {
        root.findViewById<TextView>(R.id.survey_title).text = survey.title
        root.findViewById<TextView>(R.id.survey_description).text = survey.description
        val details = ArrayList<String>()
        // The plural resource picks its wording by count, so 1 and 5 questions read differently.
        details.add(resources.getQuantityString(R.plurals.survey_question_count, survey.questionCount, survey.questionCount))
        // Missing settings count as 0 points, and then no points line is shown.
        val points = survey.settings?.pointsAwarded ?: 0
        if (points > 0) details.add(resources.getQuantityString(R.plurals.survey_points, points, points))
        if (survey.settings?.isAnonymous == true) details.add(getString(R.string.survey_anonymous))
        root.findViewById<TextView>(R.id.survey_details).text = details.joinToString("\n")
        val start = root.findViewById<Button>(R.id.survey_start)
        val completed = survey.userCompleteDate != null
        // A completed survey opens again only when it may be edited.
        start.visibility = if (!completed || survey.settings?.isEditableAfterComplete == true) View.VISIBLE else View.GONE
        // Completed gives edit, started gives continue, and anything else gives start.
        start.setText(if (completed) R.string.editSurvey else if (survey.userStartDate != null) R.string.continueSurvey else R.string.startSurvey)
        start.setOnClickListener {
            val extras = Bundle()
            extras.putLong("com.garlevio.android.voicestorm.SurveyId", surveyId)
            // Passes the same survey id on, under the key it was read from.
            startActivityForResult(ActivityNavigator.createIntent(requireContext(), ActivityNavigator.Destination.SurveyQuestion, extras), REQUEST_QUESTIONS)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A finished survey closes its welcome page too.
        if (requestCode == REQUEST_QUESTIONS && resultCode == Activity.RESULT_OK) {
            // The host hands OK on to its own caller with an empty Intent, then closes.
            requireActivity().setResult(Activity.RESULT_OK, Intent())
            requireActivity().finish()
        } else {
            // Other requests and results get the default handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * Only needs to be unique among this fragment's requests.
         */
        private const val REQUEST_QUESTIONS = 1

        @JvmStatic
        fun getFragmentTag(): String = SurveyWelcomeFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
