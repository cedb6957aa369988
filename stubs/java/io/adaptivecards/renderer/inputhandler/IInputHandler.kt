// Stands for the Adaptive Cards SDK renderer's input handler (io.adaptivecards.renderer.inputhandler.IInputHandler).
package io.adaptivecards.renderer.inputhandler

import android.view.View

/** Joins an input element of a card to its view: the value the member gives it. */
interface IInputHandler {
    fun setView(view: View)
    fun getId(): String?
    fun getInput(): String
}
