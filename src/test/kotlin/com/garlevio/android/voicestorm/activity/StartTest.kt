package com.garlevio.android.voicestorm.activity

import api.ApiRequestor
import api.CategoryApi
import api.requests.DirectorApi
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import core.AppConfig
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.login.LoginActivity
import config.SessionManager2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest : StandIn() {
    private fun startsFromMain(): String? {
        val main = launch(MainActivity::class.java)
        var next: String? = null
        settle { shadowOf(main).nextStartedActivity?.component?.className?.also { next = it } != null }
        return next
    }

    @Test
    fun routesBySession() {
        assertEquals(VoiceStormApp::class.java, VoiceStormApp.instance.javaClass)
        assertEquals(LoginActivity::class.java.name, startsFromMain())

        AppConfig.getInstance().saveSphere(ApiRequestor.execute(DirectorApi.getSphereByCode("CREW")).result as DsApiAuthGetSphere)
        val login = CategoryApi.login("ana@crew.example.com", "ana-pass-1").result
        SessionManager2.saveUser(VoiceStormApp.instance, login.token, login.expiration, login.refreshToken, login.deviceId, "EmailOrUserName")
        assertEquals("com.garlevio.android.voicestorm.feed.HomeActivity", startsFromMain())
    }
}
