/*
 * Shared login helpers: a factory for fragments' view model delegates, a check for whether a
 * NavController has a graph, and fragment accessors for a tag and the hosting LoginActivity.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import androidx.navigation.NavController
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.HelperFragment

var factory = LoginViewModelFactory(
    app = VoiceStormApp.instance,
    extras = Bundle()
)

/**
 * Reading graph throws when none has been set, so any exception is logged and reported as false.
 */
fun NavController.isGraphSet() = try {
    graph
    true
} catch (ex: Exception) {
    logger.logEvent { "isGraphSet() caught an exception." }
    ex.printStackTrace()
    false
}


fun HelperFragment.getFragmentTag() = this::class.simpleName + ".FRAGMENT_TAG"

fun HelperFragment.getLoginActivity() : LoginActivity? {
    return when (activity) {
        is LoginActivity -> activity as LoginActivity
        else -> null
    }
}
