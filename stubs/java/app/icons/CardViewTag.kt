// Stands for the Adaptive Cards SDK renderer's view tag (TagContent), under the name the app's renderers use.
package app.icons

import bindings.CardElementBinding
import io.adaptivecards.objectmodel.BaseCardElement

/** Set as a rendered element's view tag: the element and its input binding. */
class CardViewTag(val element: BaseCardElement, val binding: CardElementBinding?)
