/*
 * Tests whether a DsApiPost is a survey with exactly one question, and whether that question's
 * first option carries images.
 */
@file:JvmName("PostExtensions")

package app.extensions

import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost

fun DsApiPost.isSingleQuestionSurvey() =
    postType == DsApiEnums.ArticleTypeEnum.Survey.name && survey?.questions?.size == 1

fun DsApiPost.hasImageSurveyOption() =
    isSingleQuestionSurvey() &&
        survey?.questions?.firstOrNull()?.options?.getOrNull(0)?.images != null
