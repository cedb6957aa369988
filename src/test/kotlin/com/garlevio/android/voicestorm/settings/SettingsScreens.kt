package com.garlevio.android.voicestorm.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.feed.HomeActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Home of a signed-in member (Ana unless named). */
fun StandIn.home(email: String = "ana@crew.example.com", password: String = "ana-pass-1"): HomeActivity {
    signIn(email, password)
    return launch(HomeActivity::class.java)
}

/** Runs what the main looper has queued now (layout, menus), without waiting for the server. */
fun idle() = ShadowLooper.idleMainLooper()

/** The next screen the given activity started (its intent), or null; system requests (e.g. for a permission) are passed over. */
fun started(from: Activity): Intent? {
    while (true) {
        val next = shadowOf(from).nextStartedActivity ?: return null
        if (next.component != null) return next
    }
}

/** Taps the home drawer's row that shows text and answers the screen it starts. */
fun StandIn.fromDrawer(home: HomeActivity, text: String): Intent {
    home.view<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
    idle()
    val list = home.view<ListView>(R.id.list)
    val row = (0 until list.adapter.count).first { texts(list.adapter.getView(it, null, list)).contains(text) }
    list.performItemClick(list.adapter.getView(row, null, list), row, list.adapter.getItemId(row))
    return started(home)!!
}

/** Home, the drawer's Settings, then the settings row with the given id: the screen that row starts. */
fun StandIn.settingsScreen(row: Int, email: String = "ana@crew.example.com", password: String = "ana-pass-1"): Intent {
    val settings = launch(SettingsActivity::class.java, fromDrawer(home(email, password), "Settings"))
    settings.view<View>(row).performClick()
    return started(settings)!!
}
