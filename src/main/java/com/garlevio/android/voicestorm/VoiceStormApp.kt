/*
 * Sets up process-wide state when the app starts and keeps a few app-wide settings afterwards.
 * onCreate publishes the instance and then wires jobs, preferences, managed restrictions, an
 * urgent-notification receiver, the activity tracker, analytics, crash reporting and the text-view
 * copy rule, in that order. Work handed to runWhenActive either runs at once or waits in
 * pendingTasks until the tracker reports a return to the foreground, and a background-level memory
 * trim drops whatever is still waiting. Managed restrictions are read once at start and again on
 * each restrictions-changed broadcast, and are stored in AppRestrictions for other screens to
 * read.
 */
package com.garlevio.android.voicestorm

import android.content.BroadcastReceiver
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.RestrictionsManager
import android.util.Log
import android.util.SparseBooleanArray
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsDispatcher
import app.analytics.AnalyticsMode
import app.analytics.DataDogAnalyticsProvider
import app.analytics.LocalAnalyticsProvider
import app.analytics.NoOpAnalyticsProvider
import app.api.ActivityTracker
import app.api.AppLifecycleCallback
import app.api.BaseApplication
import app.api.ContentCache
import app.api.UrgentNotificationReceiver
import app.api.SchemeListenerRegistry
import app.api.UniqueList
import app.locale.ViewUtils
import app.analytics.AppLaunch
import com.garlevio.dscore.ui.components.DsTextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import api.ApiRequestor
import com.birbit.android.jobqueue.JobManager
import jobs.JobManagerHolder
import preferences.Preferences
import restrictions.AppRestrictions
import java.util.LinkedList

/**
 * Application entry point. It registers itself with its own ActivityTracker in initLifecycle, and
 * it is exposed app-wide through instance.
 */
open class VoiceStormApp : BaseApplication(), AppLifecycleCallback {
    /**
     * Created in initLifecycle; reading it before onCreate reaches that step throws, so
     * runWhenActive and isInForeground must not be called earlier.
     */
    lateinit var appLifecycle: ActivityTracker
        private set
    var appState: UniqueList<Any> = UniqueList<Any>()
        private set
    val preferences: SchemeListenerRegistry = SchemeListenerRegistry()

    /**
     * Tasks waiting for the foreground, kept in the order they were queued; every read and write
     * holds the list's own lock.
     */
    private val pendingTasks: MutableList<Runnable> = LinkedList<Runnable>()
    lateinit var jobManager: JobManager
        private set
    lateinit var appComponent: ApiRequestor

    /**
     * Java callers see the getter as getAppThemeResId; updateAccentColor switches it to the dark
     * theme when the accent is dark.
     */
    @get:JvmName("getAppThemeResId")
    var themeResId: Int = R.style.DsTheme
        private set

    var accentColor: Int? = null
        private set

    private var restrictionsReceiver: BroadcastReceiver? = null

    private var pendingFlags: SparseBooleanArray? = null

    protected fun configureTextViews() {
        // The provider is a lambda, so each text view asks AppRestrictions at call time and later
        // restriction broadcasts take effect without setting it again.
        DsTextView.defaultDisableCopyProvider = { AppRestrictions.isCopyPasteDisabled() }
    }

    protected open fun enableCrashReporting() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    /**
     * Runs the task on the calling thread when the tracker reports the foreground, otherwise
     * queues it for onForeground.
     */
    fun runWhenActive(task: Runnable) {
        if (this.appLifecycle.isInForeground) {
            task.run()
        } else {
            synchronized(this.pendingTasks) {
                this.pendingTasks.add(task)
            }
        }
    }

    val isInForeground: Boolean
        get() = this.appLifecycle.isInForeground

    /** Runs the tasks that runWhenActive queued while the app was in the background. */
    override fun onForeground() {
        // Copies and clears under the lock, then runs the copy outside it, so no task code runs
        // while the lock is held.
        val tasks = synchronized(this.pendingTasks) {
            ArrayList(this.pendingTasks).also { this.pendingTasks.clear() }
        }
        tasks.forEach { it.run() }
    }

    /**
     * Returns true only when a non-null color differs from the stored one. A dark color also
     * switches themeResId to the dark theme and stores ViewUtils.darken(color, 0.3f) instead of
     * the raw value; a light color is stored as given.
     */
    fun updateAccentColor(colorInt: Int?): Boolean {
        if (colorInt != null && colorInt != accentColor) {
            accentColor = colorInt
            if (ViewUtils.isDarkColor(colorInt)) {
                themeResId = R.style.DsDarkTheme
                accentColor = ViewUtils.darken(colorInt, 0.3f)
            }
            return true
        }
        return false
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that later steps, including the LocalBroadcastManager lookup, can read
        // instance.
        instance = this

        this.jobManager = JobManagerHolder.from(this).jobManager

        initPreferences()

        this.pendingFlags = SparseBooleanArray()

        this.restrictionsReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                applyRestrictions()
            }
        }
        // The receiver keeps AppRestrictions current on later changes; the direct call below loads
        // the values present at launch, because the broadcast only comes when they change.
        registerReceiver(
            this.restrictionsReceiver,
            IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED)
        )
        applyRestrictions()

        LocalBroadcastManager.getInstance(instance)
            .registerReceiver(UrgentNotificationReceiver(), IntentFilter(UrgentNotificationReceiver.ACTION))

        // From here on appLifecycle is set, so runWhenActive and isInForeground become usable.
        initLifecycle()

        initAnalytics()

        enableCrashReporting()

        configureTextViews()
    }

    override fun onTrimMemory(level: Int) {
        // At TRIM_MEMORY_BACKGROUND and above, queued tasks are dropped and never run; lower
        // levels keep them.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            synchronized(this.pendingTasks) {
                this.pendingTasks.clear()
            }
        }

        // Caches are trimmed at every level, not only the background ones.
        ContentCache.trimCaches(level)

        super.onTrimMemory(level)
    }

    /**
     * Registers the tracker for activity callbacks and adds this app as its listener, which is how
     * onForeground gets called.
     */
    open fun initLifecycle() {
        this.appLifecycle = ActivityTracker()
        registerActivityLifecycleCallbacks(this.appLifecycle)
        this.appLifecycle.addCallback(this)
    }

    protected open fun initAnalytics() {
        val analyticsDispatcher = AnalyticsDispatcher
        analyticsDispatcher.registerProviders(
            LocalAnalyticsProvider(),
            NoOpAnalyticsProvider(),
            AnalyticsMode.DEFAULT,
            DataDogAnalyticsProvider(this)
        )
        // AppLaunch is dispatched once per process start, after the providers are registered.
        analyticsDispatcher.dispatchEvent(AppLaunch())
    }

    protected open fun initPreferences() {
        Preferences.init(R.id.app_preferences)
    }

    protected open fun applyRestrictions() {
        val restrictionsManager =
            getSystemService(RESTRICTIONS_SERVICE) as? RestrictionsManager

        if (restrictionsManager != null) {
            // A missing service or a null bundle leaves AppRestrictions unchanged, and so does an
            // empty bundle, because both setters are skipped. With keys present, a missing
            // DSDisableCopyPaste reads as false and a missing DSEmailClientPackageName as null.
            val restrictions = restrictionsManager.applicationRestrictions ?: return
            Log.i("RestrictionManager", "Restriction count = " + restrictions.size())

            if (restrictions.size() > 0) {
                AppRestrictions.setCopyPasteDisabled(
                    restrictions.getBoolean("DSDisableCopyPaste", false)
                )
                AppRestrictions.setEmailClientPackageName(
                    restrictions.getString("DSEmailClientPackageName")
                )
            }
        }
    }

    companion object {
        lateinit var instance: VoiceStormApp
    }
}
