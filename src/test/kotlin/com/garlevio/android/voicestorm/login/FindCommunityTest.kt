package com.garlevio.android.voicestorm.login

import android.app.Activity
import android.view.View
import b2.MediaInfo
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.dscore.ui.components.TextInput
import core.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FindCommunityTest : StandIn() {
    /** From the welcome screen to the find-by-code screen, or from there on to find-by-email. */
    private fun findScreen(byEmail: Boolean): LoginActivity {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        settle()
        a.view<View>(R.id.next_button).performClick()
        settle()
        if (byEmail) a.view<View>(R.id.none_of_these).performClick().also { settle() }
        return a
    }

    private fun find(a: LoginActivity, term: String) {
        a.view<TextInput>(R.id.domain).text = term
        a.view<View>(R.id.find_btn).performClick()
        settle { a.page() is LoginSignInFragment }
    }

    @Test
    fun byCodeAndByEmail() {
        val a = findScreen(false)
        find(a, "NOPE")
        assertTrue(a.page() is LoginFindCommunityByCodeFragment)
        assertTrue(a.view<TextInput>(R.id.domain).error!!.isNotEmpty())
        find(a, "CREW")
        assertEquals(1001L, AppConfig.getInstance().currentSphereId)

        val b = findScreen(true)
        assertTrue(b.page() is LoginFindCommunityByEmailFragment)
        AppConfig.getInstance().forgetSphere(1001)
        find(b, "ana@crew.example.com")
        assertTrue(b.page() is LoginSignInFragment)
        assertEquals(1001L, AppConfig.getInstance().currentSphereId)
    }

    @Test
    fun byQrCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA")
        val scanner = Robolectric.buildActivity(LoginQrCodeScanningActivity::class.java).setup().get()
        MediaInfo.scan("https://crew.localhost/Link/1001")
        assertTrue(settle { scanner.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals(1001L, AppConfig.getInstance().currentSphereId)
    }
}

fun LoginActivity.page() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.lastOrNull()
