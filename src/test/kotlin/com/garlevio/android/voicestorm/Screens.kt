package com.garlevio.android.voicestorm

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.garlevio.android.voicestorm.activity.HelperActivity
import org.robolectric.Shadows.shadowOf

/** Opens the drawer of a screen that has one and taps the row titled title. */
fun StandIn.tapDrawerRow(activity: HelperActivity, title: String) {
    activity.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
    settle()
    val list = activity.findViewById<ListView>(R.id.list)
    val position = (0 until list.adapter.count).first { texts(list.adapter.getView(it, null, list)) == listOf(title) }
    list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
    settle()
}

/** The next activity a started that is of class cls (others it started on the way are passed over). */
fun StandIn.started(a: Activity, cls: Class<*>): Intent {
    var intent: Intent? = null
    settle {
        intent = generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
        intent != null
    }
    return intent ?: throw AssertionError("${cls.simpleName} was not started")
}

/** The views under v that pass the test. */
fun find(v: View, test: (View) -> Boolean): List<View> =
    listOf(v).filter(test) + if (v is ViewGroup) (0 until v.childCount).flatMap { find(v.getChildAt(it), test) } else emptyList()
