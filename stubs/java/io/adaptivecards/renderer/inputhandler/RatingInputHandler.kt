// Stands for the Adaptive Cards SDK renderer's Input.Rating handler (io.adaptivecards.renderer.inputhandler.RatingInputHandler).
package io.adaptivecards.renderer.inputhandler

import android.view.View
import app.icons.ActionContext
import io.adaptivecards.renderer.RenderArgs
import io.adaptivecards.objectmodel.RatingInput
import io.adaptivecards.renderer.layout.RatingStarInputView

/** The value of a rating input: the stars chosen; each change is told to the card's render context. */
class RatingInputHandler(
    private val ratingInput: RatingInput,
    private val renderedCard: ActionContext,
    private val renderArgs: RenderArgs
) : IInputHandler {
    private var view: RatingStarInputView? = null

    override fun setView(view: View) {
        val stars = view as RatingStarInputView
        this.view = stars
        stars.setOnRatingChangedListener { renderedCard.getRenderContext()?.onElementChanged(ratingInput, renderedCard) }
    }

    override fun getId(): String? = renderArgs.getCardElementId()

    override fun getInput(): String = view?.getValue()?.toString() ?: ratingInput.GetValue().toInt().toString()
}
