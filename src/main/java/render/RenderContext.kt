package render

import app.icons.ActionContext
import io.adaptivecards.objectmodel.BaseActionElement
import io.adaptivecards.objectmodel.BaseCardElement

/** Receives the taps, actions and input changes of rendered adaptive cards. */
interface RenderContext {
    fun onCardClicked(baseCardElement: BaseCardElement, actionContext: ActionContext)
    fun onCardLongClicked(baseCardElement: BaseCardElement, actionContext: ActionContext) {}
    fun onAction(baseActionElement: BaseActionElement, actionContext: ActionContext)
    /** An input of the card (a rating ...) changed its value. */
    fun onElementChanged(baseCardElement: BaseCardElement, actionContext: ActionContext) {}
}
