/*
 * Renders an Adaptive Cards RatingInput element as an interactive star view. The element is cast,
 * wrapped in a RatingInputHandler and a RatingStarInputView, and styled. The handler gets the view
 * before it is registered with the card and its watcher is updated. The view is then tagged with
 * the element and handler, added to the parent group and returned.
 */
package app.render.rating

import render.RenderContext
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.icons.ActionContext
import io.adaptivecards.objectmodel.BaseCardElement
import io.adaptivecards.objectmodel.HostConfig
import io.adaptivecards.objectmodel.RatingInput
import io.adaptivecards.renderer.BaseCardElementRenderer
import io.adaptivecards.renderer.RenderArgs
import io.adaptivecards.renderer.TagContent
import io.adaptivecards.renderer.Util
import io.adaptivecards.renderer.inputhandler.IInputHandler
import io.adaptivecards.renderer.inputhandler.InputUtils.updateInputHandlerInputWatcher
import io.adaptivecards.renderer.inputhandler.RatingInputHandler
import io.adaptivecards.renderer.layout.RatingStarInputView
import io.adaptivecards.renderer.readonly.RatingElementRendererUtil

object RatingInputRenderer : BaseCardElementRenderer() {
    override fun render(
        renderedCard: ActionContext,
        context: Context,
        fragmentManager: FragmentManager,
        viewGroup: ViewGroup,
        baseCardElement: BaseCardElement,
        renderContext: RenderContext?,
        hostConfig: HostConfig,
        renderArgs: RenderArgs
    ): View {
        // An element that is not a RatingInput gives null here, and the !! on the next line then
        // throws.
        val ratingInput = Util.tryCastTo(baseCardElement, RatingInput::class.java)
        val binding: IInputHandler = RatingInputHandler(ratingInput!!, renderedCard, renderArgs)
        val view = RatingStarInputView(context, hostConfig, ratingInput)

        RatingElementRendererUtil.style(view, ratingInput.f(), renderArgs)
        binding.setView(view)
        // The binding is registered under the element's id so the card can collect this input's
        // value.
        renderedCard.addBinding(binding, renderArgs.getCardElementId())
        binding.updateInputHandlerInputWatcher()

        // The tag pairs the element with its handler so code holding only the view can reach both.
        view.tag = TagContent(ratingInput, binding)
        viewGroup.addView(view)
        return view
    }
}
