/*
 * Tests the email and password sign-in screen of one community. The first test tries a wrong
 * password, an empty one and the right one. It expects errors on the password field for the first
 * two. For the last, it expects the screen to finish into MainActivity with the session logged in.
 * The second test runs a QR scan to completion and destroys that activity before a wrong-password
 * sign-in, then expects the error to still reach the password field.
 */
package com.garlevio.android.voicestorm.login

import android.view.View
import b2.CameraSource
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.activity.MainActivity
import com.garlevio.dscore.ui.components.TextInput
import config.SessionManager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest : StandIn() {
    @Test
    fun emailAndPassword() {
        val a = signInScreen()
        val email = a.view<TextInput>(R.id.login_sign_in_email_or_username)
        val password = a.view<TextInput>(R.id.login_sign_in_password)
        val submit = a.view<View>(R.id.login_sign_in_submit)
        // Submit starts disabled while both fields are empty.
        assertFalse(submit.isEnabled)

        email.text = "ana@crew.example.com"
        password.text = "wrong"
        submit.performClick()
        assertTrue(settle { !password.error.isNullOrEmpty() })
        assertEquals("Invalid email, handle or password", password.error.toString())
        assertFalse(SessionManager2.get(a).isLoggedIn)

        // An empty password shows the string-resource error, not the server's text checked above.
        password.text = ""
        submit.performClick()
        settle()
        assertEquals(a.getString(R.string.error_password_invalid), password.error.toString())

        password.text = "ana-pass-1"
        submit.performClick()
        assertTrue(settle { a.isFinishing })
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(SessionManager2.get(a).isLoggedIn)
    }

    /** A QR scan earlier in the process (its screen gone) leaves no listener behind that takes the sign-in's result. */
    @Test
    fun wrongPasswordAfterQrScan() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA")
        val scanner = Robolectric.buildActivity(LoginQrCodeScanningActivity::class.java).setup()
        CameraSource.scan("https://crew.localhost/Link/1001")
        assertTrue(settle { scanner.get().isFinishing })
        // The scanner is taken through pause, stop and destroy, so its screen is gone before the
        // sign-in starts.
        scanner.pause().stop().destroy()

        val a = signInScreen()
        val password = a.view<TextInput>(R.id.login_sign_in_password)
        a.view<TextInput>(R.id.login_sign_in_email_or_username).text = "ana@crew.example.com"
        password.text = "wrong"
        a.view<View>(R.id.login_sign_in_submit).performClick()
        assertTrue(settle { !password.error.isNullOrEmpty() })
    }
}
