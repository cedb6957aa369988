package com.garlevio.android.voicestorm.login

import android.view.View
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.dscore.ui.components.TextInput

/** The screen (fragment) the sign-in flow shows. */
fun LoginActivity.page() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.lastOrNull()

/** From the welcome screen to the find-by-code screen, or from there on to find-by-email. */
fun StandIn.findScreen(byEmail: Boolean = false): LoginActivity {
    val a = launch(LoginActivity::class.java)
    settle { a.page()?.isResumed == true }
    a.view<View>(R.id.next_button).performClick()
    settle { (a.page() as? LoginFindCommunityByCodeFragment)?.isResumed == true }
    if (byEmail) a.view<View>(R.id.none_of_these).performClick().also { settle { (a.page() as? LoginFindCommunityByEmailFragment)?.isResumed == true } }
    return a
}

/** Enters the code or email on a find screen and waits for the community's choice of sign-in methods. */
fun StandIn.find(a: LoginActivity, term: String) {
    a.view<TextInput>(R.id.domain).text = term
    a.view<View>(R.id.find_btn).performClick()
    settle { a.page() is LoginChooseMethodFragment }
}

/** From the choice of methods, the email (or username) and password sign-in screen. */
fun StandIn.byEmail(a: LoginActivity) {
    a.view<View>(R.id.second_method).also { check(it.isShown) { "no email sign-in button" } }.performClick()
    settle { (a.page() as? LoginSignInFragment)?.isResumed == true }
}

/** The email and password sign-in screen of the CREW community. */
fun StandIn.signInScreen() = findScreen().also { find(it, "CREW"); byEmail(it) }
