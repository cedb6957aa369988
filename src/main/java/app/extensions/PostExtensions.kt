@file:JvmName("PostExtensions")

package app.extensions

import Y7.q_2
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost

fun DsApiPost.isSingleQuestionSurvey() =
    postType == DsApiEnums.ArticleTypeEnum.Survey.name && survey?.questions?.size == 1

/**
 * False unless the post is a single-question survey; a missing survey, question or option also
 * gives false.
 */
fun DsApiPost.hasImageSurveyOption() =
    isSingleQuestionSurvey() &&
        survey?.questions?.let { q_2.f0(it) }?.options?.let { q_2.g0(it, 0) }?.images != null
