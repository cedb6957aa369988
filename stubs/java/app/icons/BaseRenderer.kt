// Stands for the Adaptive Cards SDK renderer's element renderer base (BaseCardElementRenderer), under the name the app's renderers use.
package app.icons

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import io.adaptivecards.objectmodel.BaseCardElement
import io.adaptivecards.objectmodel.HostConfig
import render.RenderContext

/** Renders one kind of card element into the view group and returns its view. */
abstract class BaseRenderer {
    abstract fun render(
        renderedCard: ActionContext,
        context: Context,
        fragmentManager: FragmentManager,
        viewGroup: ViewGroup,
        baseCardElement: BaseCardElement,
        renderContext: RenderContext?,
        hostConfig: HostConfig,
        renderArgs: RenderArgs
    ): View
}
