/*
 * Base fragment that keeps a SurveyViewModel's per-post survey results in step with the posts it
 * receives. Subclasses pass posts or search results to handlePosts or handleSearchResults. Each
 * post that carries a survey either triggers a fetch of its results or gets placeholder results
 * saved. Posts that the view model's survey stream emits go through the same path. Submitting an
 * answer dismisses the survey and then sends the chosen option.
 */
package com.garlevio.android.voicestorm.feed

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import app.feed.category.SurveyViewModel
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSearchResult
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyResults

open class QuickPollEventHandler : ProgressFragment(), QuickPollView.AnswerListener {
    /**
     * Null entries are skipped, so a list with gaps is accepted.
     */
    protected fun handlePosts(posts: List<DsApiPost?>) {
        for (post in posts) {
            if (post != null) {
                processPost(post)
            }
        }
    }

    protected fun handleSearchResults(results: List<DsApiSearchResult>) {
        for (result in results) {
            val post = result.post
            if (post != null) {
                processPost(post)
            }
        }
    }

    /**
     * A post without a survey is ignored; one with a survey must have a non-null postId, or the !!
     * throws.
     */
    private fun processPost(post: DsApiPost) {
        val survey = post.survey
        if (survey != null) {
            if (QuickPollView.shouldShowResults(survey)) {
                quickPollViewModel.getSurveyResults(post.surveyId, post.postId!!)
            } else {
                // Placeholder results with participants and totalCompleted both set to -1, saved
                // for surveys that shouldShowResults rejects.
                val results = DsApiSurveyResults().apply {
                    participants = -1
                    totalCompleted = -1
                }
                quickPollViewModel.saveSurveyResults(post.postId!!, post.surveyId, results)
            }
        }
    }

    private lateinit var quickPollViewModel: SurveyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any handlePosts call, since processPost reads this lateinit field.
        quickPollViewModel = ViewModelProviders.of(this)[SurveyViewModel::class.java]
        quickPollViewModel.observeSurveys().observe(this) { onPostObserved(it) }
    }

    private fun onPostObserved(post: DsApiPost?) {
        handlePosts(listOf(post))
    }

    override fun onAnswerSubmitted(
        postId: String,
        surveyId: Long,
        questionId: Long,
        optionId: Long
    ) {
        // The survey is dismissed first, then a single answer holding only the chosen optionId is
        // submitted.
        quickPollViewModel.dismissSurvey(surveyId)
        val answer = DsApiSubmittedAnswer().apply { this.optionId = optionId }
        quickPollViewModel.submitSurveyAnswers(
            postId = postId,
            surveyId = surveyId,
            questionId = questionId,
            answers = listOf(answer)
        )
    }
}
