package catalog

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The view showing the adapter position, when it is laid out. */
fun RecyclerView.findViewAtPosition(position: Int): View? = findViewHolderForAdapterPosition(position)?.itemView
