package com.garlevio.android.voicestorm

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.ApiRequestor
import api.CategoryApi
import api.requests.CommunityApi
import api.requests.DirectorApi
import app.api.ContentCache
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings
import config.SessionManager2
import core.AppConfig
import environment.Environment
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

/** Base of the start and sign-in tests: the app from its manifest against a fresh stubs/server, signed out. */
abstract class StandIn {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        System.setProperty(Environment.LOCAL_URL_PROPERTY, "http://127.0.0.1:${server.port()}/v1")
        AppConfig.getInstance().environment = Environment.Local()
        AppConfig.getInstance().settings = DsApiCommunitySettings()
        AppConfig.getInstance().providers = emptyMap()
        AppConfig.getInstance().otherSharingOptionConfigs = emptyList()
        // An earlier test's feed selection and caches go, as in a fresh start.
        ContentCache.clearAll()
        // clearAll keeps notifications by id (the server's ids are never reused); each test's fresh server starts them over.
        (ContentCache::class.java.getDeclaredField("notificationsById").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        ContentCache.setUserSphere(0)
        SessionManager2.clearSession(RuntimeEnvironment.getApplication())
    }

    private val launched = mutableListOf<ActivityController<*>>()

    /** Starts an activity; it is finished and destroyed after the test (the member leaves it), so its view models stop listening and what it releases on leaving is released. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { launched += it }.setup().get()

    @After
    fun stopServer() {
        launched.forEach { runCatching { it.get().finish(); it.pause().stop().destroy() } }
        server.stop()
        // The next test's app registers its receivers anew; the local broadcast singleton would keep this app's.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper, letting server replies in, until done() holds (or about 5 s pass). */
    fun settle(done: () -> Boolean = { false }): Boolean {
        repeat(250) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun <T : android.view.View> Activity.view(id: Int): T = findViewById(id)

    /** The non-empty texts of the text views under v, in layout order. */
    fun texts(v: android.view.View): List<String> = when (v) {
        is android.widget.TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Launches MainActivity as the app starts, then the activity it goes on to (home for a signed-in member). */
    fun startFromMain(): Activity {
        val main = launch(com.garlevio.android.voicestorm.activity.MainActivity::class.java)
        var next: Intent? = null
        settle { org.robolectric.Shadows.shadowOf(main).nextStartedActivity?.also { next = it } != null }
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(next!!.component!!.className) as Class<Activity>, next)
    }

    /** Changes the community settings the app read at its start, once that start's settings reload has landed (it runs on the refresher's one thread, so a reload asked for now lands after it). */
    fun communitySettings(context: Activity, change: DsApiCommunitySettings.() -> Unit) {
        var reloaded = false
        sync.ConfigRefresher.refresh(context) { reloaded = true }
        check(settle { reloaded })
        AppConfig.getInstance().settings.change()
    }

    /** The activity that from started last, launched with its intent. */
    fun next(from: Activity): Activity {
        val started = org.robolectric.Shadows.shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(started.component!!.className) as Class<Activity>, started)
    }

    /** Opens home's drawer and taps its row showing text (null: the member's header row, the first). */
    fun tapDrawer(home: Activity, text: String?) {
        home.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer_layout).openDrawer(androidx.core.view.GravityCompat.START, false)
        val list = home.findViewById<android.widget.ListView>(R.id.list)
        val rowOf = { (0 until (list.adapter?.count ?: 0)).firstOrNull { texts(list.adapter.getView(it, null, list)) == listOf(text) } }
        settle { list.adapter != null && (text == null || rowOf() != null) }
        val row = if (text == null) 0 else rowOf()!!
        list.performItemClick(list.adapter.getView(row, null, list), row, list.adapter.getItemId(row))
    }

    /** Signs a member of the CREW community in as the sign-in flow does: what the app cached is cleared, the community and session kept. */
    fun signIn(email: String, password: String) {
        ContentCache.clearAll()
        AppConfig.getInstance().saveSphere(ApiRequestor.execute(DirectorApi.getSphereByCode("CREW")).result as DsApiAuthGetSphere)
        AppConfig.getInstance().saveCommunity(ApiRequestor.execute(CommunityApi.getCommunity(null)).result as DsApiCommunity)
        val login = CategoryApi.login(email, password).result
        SessionManager2.saveUser(VoiceStormApp.instance, login.token, login.expiration, login.refreshToken, login.deviceId, "EmailOrUserName")
    }
}
