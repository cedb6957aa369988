/*
 * Checks in one run what the app switches on at start: crash collection and the DataDog provider's
 * weak instance, then a provider registered to record the class names of dispatched events. A
 * LoginActivity is taken through setup, pause and stop to see the app's foreground flag follow it
 * and the login dialog event recorded. A sign-in through the form then lets MainActivity start the
 * DataDog SDK.
 */
package app.analytics

import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.MainActivity
import com.garlevio.android.voicestorm.login.LoginActivity
import com.garlevio.android.voicestorm.login.signInScreen
import com.garlevio.android.voicestorm.R
import com.datadog.android.Datadog
import com.garlevio.dscore.ui.components.TextInput
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** What the app sets up at start: analytics providers (DataDog among them), crash reporting, lifecycle tracking. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest : StandIn() {
    @Test
    fun setUpAtStart() {
        val app = VoiceStormApp.instance
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)
        assertNotNull(DataDogAnalyticsProvider.getWeakInstance()?.get())
        // Only events dispatched after this registration are recorded, so it has to come before
        // the activity is built for the dialog event to be seen.
        val seen = mutableListOf<String>()
        AnalyticsDispatcher.registerProviders(object : AnalyticsProvider {
            override fun trackEvent(event: AnalyticsEvent) {
                seen += event.javaClass.simpleName
            }
        })

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        assertTrue(app.isInForeground)
        assertTrue("PerformanceLoginDialogShown" in seen)
        // Pausing and stopping the only started activity is what turns the foreground flag off in
        // the next check.
        login.pause().stop()
        assertFalse(app.isInForeground)
        login.destroy()

        // A signed-in start begins a session, which sets the DataDog SDK (stand-in) up when the community's settings (loaded at start) turn it on.
        val a = signInScreen()
        a.findViewById<TextInput>(R.id.login_sign_in_email_or_username).text = "ana@crew.example.com"
        a.findViewById<TextInput>(R.id.login_sign_in_password).text = "ana-pass-1"
        a.findViewById<android.view.View>(R.id.login_sign_in_submit).performClick()
        // settle runs the main looper until the sign-in screen finishes after the server's reply,
        // and returns false if that never happens within its limit.
        assertTrue(settle { a.isFinishing })
        launch(MainActivity::class.java)
        assertTrue(settle { Datadog.isInitialized() })
    }
}
