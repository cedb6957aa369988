/*
 * Holds a tab's title, along with mutable badge, selection, position and tag state.
 */
package com.garlevio.dscore.ui.components

data class TabModel(
    val title: String,
    var showBadge: Boolean = false,
    var isSelected: Boolean = false,
    var adapterPosition: Int? = null,
    var tag: Any? = null,
)
