// Stands for the Adaptive Cards SDK renderer's view tag (io.adaptivecards.renderer.TagContent).
package io.adaptivecards.renderer

import bindings.CardElementBinding
import io.adaptivecards.objectmodel.BaseCardElement

/** Set as a rendered element's view tag: the element and its input binding. */
class TagContent(val element: BaseCardElement, val binding: CardElementBinding?)
