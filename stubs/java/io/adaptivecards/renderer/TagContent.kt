// Stands for the Adaptive Cards SDK renderer's view tag (io.adaptivecards.renderer.TagContent).
package io.adaptivecards.renderer

import io.adaptivecards.objectmodel.BaseCardElement
import io.adaptivecards.renderer.inputhandler.IInputHandler

/** Set as a rendered element's view tag: the element and its input binding. */
class TagContent(val element: BaseCardElement, val binding: IInputHandler?)
