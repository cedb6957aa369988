// Stands for the Adaptive Cards SDK renderer's input handler (IInputHandler), under the name the app's renderers use.
package bindings

import android.view.View

/** Joins an input element of a card to its view: the value the member gives it. */
interface CardElementBinding {
    fun bind(view: View)
    fun getId(): String?
    fun getValue(): String
}
