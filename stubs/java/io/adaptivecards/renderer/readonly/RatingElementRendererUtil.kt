// Stands for the Adaptive Cards SDK renderer's star rating helpers (io.adaptivecards.renderer.readonly.RatingElementRendererUtil).
package io.adaptivecards.renderer.readonly

import android.graphics.Color
import io.adaptivecards.renderer.RenderArgs
import io.adaptivecards.renderer.layout.RatingStarInputView

object RatingElementRendererUtil {
    /** Marigold stars are amber; any other colour name gives grey stars. */
    @JvmStatic
    fun style(view: RatingStarInputView, color: String?, renderArgs: RenderArgs) {
        view.setStarColor(if (color == "Marigold") Color.rgb(0xE8, 0xA3, 0x17) else Color.rgb(0x61, 0x61, 0x61))
    }
}
