package app.extensions

import com.garlevio.dsapi.v1.type.DsApiImageInfo
import com.garlevio.dsapi.v1.type.DsApiOption
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Checks when a post counts as having an image survey option: a Survey post whose survey has
 * exactly one question, whose first option carries images. A Text post is also checked not to
 * count as a single-question survey.
 */
class PostExtensionsTest {
    /**
     * Builds a survey holding the given questions in order.
     */
    private fun survey(vararg questions: DsApiQuestionWithOptions) = DsApiSurveyWithAnswers(questions = questions.toList())

    @Test
    fun imageSurveyOptionNeedsOneQuestionSurveyWithAnImageOnItsFirstOption() {
        val image = DsApiOption(images = mapOf("Original" to DsApiImageInfo(url = "u")))
        val withImage = DsApiQuestionWithOptions(options = listOf(image))
        assertTrue(DsApiPost(postType = "Survey", survey = survey(withImage)).hasImageSurveyOption())
        assertFalse(DsApiPost(postType = "Text", survey = survey(withImage)).isSingleQuestionSurvey())
        assertFalse(DsApiPost(postType = "Survey", survey = survey(withImage, withImage)).hasImageSurveyOption())
        // An option without images and a question with no options at all both give false.
        assertFalse(DsApiPost(postType = "Survey", survey = survey(DsApiQuestionWithOptions(options = listOf(DsApiOption())))).hasImageSurveyOption())
        assertFalse(DsApiPost(postType = "Survey", survey = survey(DsApiQuestionWithOptions(options = emptyList()))).hasImageSurveyOption())
    }
}
