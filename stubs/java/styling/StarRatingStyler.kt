// Stands for the Adaptive Cards SDK renderer's star rating styling, under the name the app's renderers use.
package styling

import android.graphics.Color
import io.adaptivecards.renderer.RenderArgs
import io.adaptivecards.renderer.layout.RatingStarInputView

object StarRatingStyler {
    /** Marigold stars are amber; any other colour name gives grey stars. */
    @JvmStatic
    fun style(view: RatingStarInputView, color: String?, renderArgs: RenderArgs) {
        view.setStarColor(if (color == "Marigold") Color.rgb(0xE8, 0xA3, 0x17) else Color.rgb(0x61, 0x61, 0x61))
    }
}
