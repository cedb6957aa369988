/*
 * Covers three ways of choosing a community before sign-in: by code, by email and by QR code. Each
 * path is judged by the current sphere id that AppConfig holds afterwards. The code path also
 * checks that an unknown code keeps the find screen open with an error.
 */
package com.garlevio.android.voicestorm.login

import android.app.Activity
import b2.CameraSource
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.dscore.ui.components.TextInput
import core.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FindCommunityTest : StandIn() {
    @Test
    fun byCodeAndByEmail() {
        val a = findScreen(false)
        find(a, "NOPE")
        assertTrue(a.page() is LoginFindCommunityByCodeFragment)
        assertTrue(a.view<TextInput>(R.id.domain).error!!.isNotEmpty())
        find(a, "CREW")
        assertEquals(1001L, AppConfig.getInstance().currentSphereId)
        // the earlier search's error was shown on the find screen, and only there
        byEmail(a)
        assertTrue(a.view<TextInput>(R.id.login_sign_in_password).error.isNullOrEmpty())

        val b = findScreen(true)
        assertTrue(b.page() is LoginFindCommunityByEmailFragment)
        // Forgetting sphere 1001 first means the later equality shows that the email lookup set it
        // again, not the earlier code search.
        AppConfig.getInstance().forgetSphere(1001)
        find(b, "ana@crew.example.com")
        assertTrue(b.page() is LoginChooseMethodFragment)
        assertEquals(1001L, AppConfig.getInstance().currentSphereId)
    }

    @Test
    fun byQrCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA")
        val scanner = launch(LoginQrCodeScanningActivity::class.java)
        // The scan result reaches the scanner through CameraSource. The screen must finish with
        // RESULT_OK and with sphere 1001 chosen.
        CameraSource.scan("https://crew.localhost/Link/1001")
        assertTrue(settle { scanner.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals(1001L, AppConfig.getInstance().currentSphereId)
    }
}
