// Stands for the Adaptive Cards SDK renderer's element renderer base (io.adaptivecards.renderer.BaseCardElementRenderer).
package io.adaptivecards.renderer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.icons.ActionContext
import io.adaptivecards.objectmodel.BaseCardElement
import io.adaptivecards.objectmodel.HostConfig
import render.RenderContext

/** Renders one kind of card element into the view group and returns its view. */
abstract class BaseCardElementRenderer {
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
