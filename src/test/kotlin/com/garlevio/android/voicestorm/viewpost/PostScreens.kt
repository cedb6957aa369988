package com.garlevio.android.voicestorm.viewpost

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.customviews.PostView
import org.robolectric.Shadows

/** The views of class c under v, in layout order. */
fun <T> viewsOf(v: View, c: Class<T>): List<T> = when {
    c.isInstance(v) -> listOf(c.cast(v))
    v is ViewGroup -> (0 until v.childCount).flatMap { viewsOf(v.getChildAt(it), c) }
    else -> emptyList()
}

/** The non-empty texts under v that are shown (every view up to v visible), in layout order. */
fun shown(v: View): List<String> = when {
    v.visibility != View.VISIBLE -> emptyList()
    v is android.widget.TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
    v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
    else -> emptyList()
}

/** Starts the activity that from asked for last, as the system would, and returns it. */
fun StandIn.follow(from: Activity): Activity {
    val intent: Intent = Shadows.shadowOf(from).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
}

/** Scrolls home's feed down to the post with this title and taps it; returns the screen it opens. */
fun StandIn.openFromFeed(home: Activity, title: String): Activity {
    val root = home.window.decorView
    settle { viewsOf(root, PostView::class.java).isNotEmpty() }
    val feed = viewsOf(root, RecyclerView::class.java).first { it.adapter != null && it.adapter!!.itemCount > 1 }
    var post: PostView? = null
    for (i in 0 until 30) {
        post = viewsOf(root, PostView::class.java).firstOrNull { texts(it).contains(title) }
        if (post != null) break
        val rows = feed.adapter!!.itemCount
        // At the end of what is loaded, the next page is on its way.
        if (!feed.canScrollVertically(1)) settle { feed.adapter!!.itemCount > rows }
        feed.scrollBy(0, 300)
        settle { true }
    }
    post!!.findViewById<View>(R.id.post_container).performClick()
    return follow(home)
}
