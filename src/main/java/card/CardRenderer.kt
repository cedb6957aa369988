package card

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.icons.ActionContext
import app.render.rating.RatingInputRenderer
import io.adaptivecards.objectmodel.ActionType
import io.adaptivecards.objectmodel.AdaptiveCard
import io.adaptivecards.objectmodel.BaseActionElement
import io.adaptivecards.objectmodel.BaseCardElement
import io.adaptivecards.objectmodel.HostConfig
import io.adaptivecards.renderer.BaseCardElementRenderer
import io.adaptivecards.renderer.RenderArgs
import org.json.JSONException
import org.json.JSONObject
import render.RenderContext

/**
 * Renders adaptive cards as plain views: the text of its text blocks (containers' too), the
 * elements the app has a renderer for (star ratings), then a button per action. Button taps go to
 * the render context.
 */
object CardRenderer {
    /** A rendered card, or why it could not be rendered. */
    class RenderResult(@JvmField val view: View?, private val error: String?) {
        fun isSuccess(): Boolean = view != null
        fun getError(): String? = error
    }

    /** An action that runs one of the community's scripts. */
    class CustomAction(private val scriptId: String, title: String?) : BaseActionElement(ActionType.Custom, title) {
        fun getScriptId(): String = scriptId
    }

    /** The app's own renderers, by element type. */
    private val renderers: Map<String, BaseCardElementRenderer> = mapOf("Input.Rating" to RatingInputRenderer)

    private var hostConfig = HostConfig(false)

    /** Takes the host settings from the context: right to left when its layout is. */
    @JvmStatic
    fun initialize(context: Context) {
        hostConfig = HostConfig(context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL)
    }

    @JvmStatic
    fun render(context: Context, json: String?, width: Int, renderContext: RenderContext): RenderResult {
        val card = try {
            AdaptiveCard(JSONObject(json ?: return RenderResult(null, "No card")))
        } catch (e: JSONException) {
            return RenderResult(null, e.message)
        }
        return RenderResult(render(context, card, renderContext), null)
    }

    @JvmStatic
    fun render(context: Context, card: AdaptiveCard, renderContext: RenderContext): View {
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val renderedCard = ActionContext(layout, emptyMap(), hostConfig, renderContext)
        addElements(context, layout, card.GetBody(), renderedCard, renderContext)
        for (action in card.GetActions()) {
            val element = if (action.GetElementType() == ActionType.Custom) CustomAction(action.GetVerb(), action.GetTitle()) else action
            layout.addView(Button(context).apply {
                text = action.GetTitle()
                setOnClickListener { renderContext.onAction(element, ActionContext(it)) }
            })
        }
        return layout
    }

    private fun addElements(context: Context, layout: ViewGroup, body: List<BaseCardElement>, renderedCard: ActionContext, renderContext: RenderContext) {
        val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager
        for (element in body) {
            val renderer = renderers[element.GetElementTypeString()]
            when {
                renderer != null && fragmentManager != null ->
                    renderer.render(renderedCard, context, fragmentManager, layout, element, renderContext, hostConfig, RenderArgs(element.GetId()))
                element.GetElementTypeString() == "TextBlock" -> layout.addView(TextView(context).apply { text = element.GetText() })
                else -> addElements(context, layout, element.GetItems(), renderedCard, renderContext)
            }
        }
    }
}
