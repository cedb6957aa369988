package listener

import android.view.View
import model.CategoryItem

/** A tap on a category row: the item, its adapter position and the row's view. */
typealias CategoryClickHandler = (CategoryItem, Int, View) -> Unit
