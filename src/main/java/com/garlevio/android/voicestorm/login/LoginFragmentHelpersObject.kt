package com.garlevio.android.voicestorm.login

import androidx.navigation.NavController
import com.garlevio.android.voicestorm.activity.HelperFragment

/** The sign-in screens' shared helpers (LoginFragmentHelpers.kt), as the screens call them. */
object LoginFragmentHelpers {
    /** The factory of the sign-in screens' shared view model. */
    var factory: LoginViewModelFactory
        get() = com.garlevio.android.voicestorm.login.factory
        set(value) {
            com.garlevio.android.voicestorm.login.factory = value
        }

    fun getLoginActivity(fragment: HelperFragment): LoginActivity? = fragment.getLoginActivity()

    fun isGraphSet(navController: NavController): Boolean = navController.isGraphSet()
}
