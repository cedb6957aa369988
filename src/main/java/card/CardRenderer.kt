package card

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.icons.ActionContext
import io.adaptivecards.objectmodel.ActionType
import io.adaptivecards.objectmodel.AdaptiveCard
import io.adaptivecards.objectmodel.BaseActionElement
import io.adaptivecards.objectmodel.OpenUrlAction
import io.adaptivecards.objectmodel.ShowCardAction
import io.adaptivecards.objectmodel.SubmitAction
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import render.RenderContext

/**
 * Renders adaptive-card JSON as plain views: the text of its text blocks, then a button per
 * action. Button taps go to the render context.
 */
object CardRenderer {
    /** A rendered card, or why it could not be rendered. */
    class RenderResult(@JvmField val view: View?, private val error: String?) {
        fun isSuccess(): Boolean = view != null
        fun getError(): String? = error
    }

    /** An action that runs one of the community's scripts. */
    class CustomAction(private val scriptId: String) : BaseActionElement(ActionType.Custom) {
        fun getScriptId(): String = scriptId
    }

    @JvmStatic
    fun render(context: Context, json: String?, width: Int, renderContext: RenderContext): RenderResult {
        val card = try {
            JSONObject(json ?: return RenderResult(null, "No card"))
        } catch (e: JSONException) {
            return RenderResult(null, e.message)
        }
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        addText(layout, card.optJSONArray("body"))
        val actions = card.optJSONArray("actions") ?: JSONArray()
        for (i in 0 until actions.length()) {
            val action = actions.optJSONObject(i) ?: continue
            val element = toAction(action) ?: continue
            layout.addView(Button(context).apply {
                text = action.optString("title")
                setOnClickListener { renderContext.onAction(element, ActionContext(it)) }
            })
        }
        return RenderResult(layout, null)
    }

    private fun addText(layout: LinearLayout, body: JSONArray?) {
        for (i in 0 until (body?.length() ?: 0)) {
            val element = body!!.optJSONObject(i) ?: continue
            if (element.optString("type") == "TextBlock") {
                layout.addView(TextView(layout.context).apply { text = element.optString("text") })
            }
            addText(layout, element.optJSONArray("items"))
        }
    }

    private fun toAction(action: JSONObject): BaseActionElement? = when (action.optString("type")) {
        "Action.OpenUrl" -> OpenUrlAction(action.optString("url"))
        "Action.Submit" -> SubmitAction(action.optJSONObject("data")?.toString() ?: "{}")
        "Action.ShowCard" -> ShowCardAction(AdaptiveCard())
        "Action.Execute" -> CustomAction(action.optString("verb"))
        else -> null
    }
}
