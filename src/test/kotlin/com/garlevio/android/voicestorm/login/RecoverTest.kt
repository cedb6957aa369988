/*
 * Goes from the sign-in screen to email recovery. A malformed address is refused on the same form
 * with an error. A well-formed one moves to the sent screen, which offers resending.
 */
package com.garlevio.android.voicestorm.login

import android.view.View
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.dscore.ui.components.TextInput
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecoverTest : StandIn() {
    @Test
    fun recoverByEmail() {
        val a = signInScreen()
        // The sign-up link leads to a choice of recovery methods.
        a.view<View>(R.id.login_sign_in_sign_up).performClick()
        settle()
        assertTrue(a.page() is LoginSelectRecoverFragment)
        a.view<View>(R.id.email_recover).performClick()
        settle()
        assertTrue(a.page() is LoginRecoverFragment)

        val email = a.view<TextInput>(R.id.email_input)
        email.text = "not an email"
        a.view<View>(R.id.submit_button).performClick()
        // Checked without waiting, and the page must still be the recover form.
        assertNotNull(email.error)
        assertTrue(a.page() is LoginRecoverFragment)

        email.text = "ana@crew.example.com"
        a.view<View>(R.id.submit_button).performClick()
        assertTrue(settle { a.page() is LoginRecoverSentFragment })
        assertNotNull(a.findViewById(R.id.resend_button))
    }
}
