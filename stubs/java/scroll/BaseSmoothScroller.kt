// Stands for RecyclerView's LinearSmoothScroller under the name the code uses.
package scroll

typealias BaseSmoothScroller = androidx.recyclerview.widget.LinearSmoothScroller
