/*
 * Drives the web sign-in through the app's WebView, which Robolectric does not render.
 * signInOnPage reads the URL the view last loaded, fetches that page and posts the credentials to
 * it over HttpURLConnection. It then hands the redirect target to the view's WebViewClient as if
 * the page had navigated there. The two tests reach the page through the community's first-method
 * button and through the complete-registration step.
 */
package com.garlevio.android.voicestorm.login

import android.view.View
import android.webkit.WebView
import api.CategoryApi
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.activity.MainActivity
import com.garlevio.dscore.ui.components.PrimaryButton
import com.garlevio.dscore.ui.components.TextInput
import config.SessionManager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The web sign-in: the app's web view opens the stand-in sign-in page, which sends it back to the member URL. */
@RunWith(RobolectricTestRunner::class)
class WebSignInTest : StandIn() {
    /** Does what a browser does on the page: shows it, posts the form, follows the redirect into the web view. */
    private fun signInOnPage(a: LoginActivity, email: String, password: String) {
        assertTrue(settle { a.findViewById<WebView>(R.id.web_view) != null })
        val web = a.view<WebView>(R.id.web_view)
        val page = shadowOf(web).lastLoadedUrl
        // The page must come from the local test server's port; the URL is the failure message.
        assertTrue(page, page.startsWith("http://127.0.0.1:${server.port()}/Auth/LogIn?"))
        assertTrue(URL(page).readText().contains("<form method=post"))
        val post = URL(page).openConnection() as HttpURLConnection
        // Redirects are not followed, so the 302 and its Location header can be read and passed to
        // the web view client.
        post.instanceFollowRedirects = false
        post.doOutput = true
        post.outputStream.use { it.write("email=$email&password=$password".toByteArray()) }
        assertEquals(302, post.responseCode)
        // This call is how the app sees the redirect, and its handling must finish the login
        // screen.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, post.getHeaderField("Location"))
        assertTrue(settle { a.isFinishing })
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(SessionManager2.get(a).isLoggedIn)
    }

    @Test
    fun sso() {
        val a = findScreen()
        find(a, "CREW")
        assertEquals(a.getString(R.string.continue_with_sso, a.getString(R.string.login_default_sso_hint)), a.view<PrimaryButton>(R.id.first_method).text.toString())
        a.view<View>(R.id.first_method).performClick()
        signInOnPage(a, "ana@crew.example.com", "ana-pass-1")
    }

    @Test
    fun completeRegistration() {
        val a = signInScreen()
        a.view<TextInput>(R.id.login_sign_in_email_or_username).text = "ben@crew.example.com"
        a.view<TextInput>(R.id.login_sign_in_password).text = "ben-pass-2"
        a.view<View>(R.id.login_sign_in_submit).performClick()
        assertTrue(settle { a.page() is LoginCompleteRegistrationFragment })
        a.view<View>(R.id.register_button).performClick()
        settle()
        // The registration page URL carries the email URL-encoded, with @ as %40.
        assertTrue(shadowOf(a.view<WebView>(R.id.web_view)).lastLoadedUrl.contains("email=ben%40crew.example.com"))
        signInOnPage(a, "ben@crew.example.com", "ben-pass-2")
        // A fresh login through CategoryApi confirms that the server now marks the profile
        // completed.
        assertTrue(CategoryApi.login("ben@crew.example.com", "ben-pass-2").result.user!!.profileCompleted)
    }
}
