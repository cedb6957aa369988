package com.garlevio.android.voicestorm.login

import android.view.View
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.dscore.ui.components.TextInput
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest : StandIn() {

    @Test
    fun signIn() {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        settle()
        a.view<View>(R.id.next_button).performClick()
        settle()
        a.view<TextInput>(R.id.domain).text = "CREW"
        a.view<View>(R.id.find_btn).performClick()
        settle { a.page() is LoginSignInFragment }
        val email = a.view<TextInput>(R.id.login_sign_in_email_or_username)
        val password = a.view<TextInput>(R.id.login_sign_in_password)
        val submit = a.view<View>(R.id.login_sign_in_submit)
        println("enabled empty: ${submit.isEnabled} email=${email.text}")
        email.text = "ana@crew.example.com"
        password.text = "nope"
        println("enabled: ${submit.isEnabled}")
        submit.performClick()
        settle { password.error != null }
        println("error: ${password.error} / ${email.error}")
        password.text = ""
        submit.performClick()
        settle()
        println("empty error: ${password.error} / ${email.error}")
        password.text = "ana-pass-1"
        submit.performClick()
        settle { shadowOf(a).nextStartedActivity?.also { println("started ${it.component}") } != null }
        println("finishing ${a.isFinishing}")
    }
}
