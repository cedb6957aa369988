/*
 * Walks up a view's parent chain to pick a container. The first CoordinatorLayout, or the
 * FrameLayout whose id is android.R.id.content, wins at once. Otherwise the outermost other
 * FrameLayout found is returned. A second helper builds a SnackbarPresenter for a view and applies
 * a builder block to it.
 */
package com.garlevio.dscore.ui.components

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

fun View?.findContentRoot(): ViewGroup? {
    return findContentRootView(this)
}

/**
 * Returns null for a null start view, or when the chain holds no FrameLayout or CoordinatorLayout.
 */
private fun findContentRootView(startView: View?): ViewGroup? {
    var outputView: ViewGroup? = null
    var currentView = startView

    do {
        when (currentView) {
            is CoordinatorLayout -> {
                // We've hit the CoordinatorLayout. Return immediately.
                return currentView
            }

            is FrameLayout -> {
                if (currentView.id == android.R.id.content) {
                    // We've hit android.R.id.content.  Return immediately.
                    return currentView
                } else {
                    // Save this instance as an outputView.
                    outputView = currentView
                }
            }
        }
        // The safe cast ends the loop at the view root, whose parent is not a View.
        currentView = currentView?.parent as? View
    } while (currentView != null)

    // Each FrameLayout met overwrites the last, so this is the one highest up the chain.
    return outputView
}

fun View.buildView(builder: SnackbarPresenter.() -> Unit): SnackbarPresenter {
    return SnackbarPresenter(this).apply(builder)
}
