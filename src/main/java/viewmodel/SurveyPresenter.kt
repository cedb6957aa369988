package viewmodel

import android.view.View
import app.locale.DateFormatter
import com.garlevio.android.voicestorm.R
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.google.android.material.snackbar.Snackbar

/** Reads the flags of a survey's questions: true where a required question has no answer yet. */
class SurveyPresenter {
    companion object {
        /** How many required questions are still unanswered. */
        fun countRequired(requiredUnanswered: BooleanArray): Int = requiredUnanswered.count { it }

        /** The first required question still unanswered; -1 when none is (or there are no flags). */
        fun findFirstUnanswered(requiredUnanswered: BooleanArray?): Int = requiredUnanswered?.indexOfFirst { it } ?: -1

        /** Tells the member on the view how the survey stands: completed on its date, or finished; nothing otherwise. */
        fun showResult(survey: DsApiSurveyWithAnswers, view: View?) {
            val context = view?.context ?: return
            val completed = survey.userCompleteDate
            val text = when {
                completed != null -> context.getString(R.string.survey_completed_on, DateFormatter.formatTimestamp(context, completed.time))
                survey.statusEnum == DsApiEnums.SurveyStatusEnum.Finished -> context.getString(R.string.survey_finished)
                else -> return
            }
            Snackbar.make(view, text, Snackbar.LENGTH_LONG).show()
        }
    }
}
