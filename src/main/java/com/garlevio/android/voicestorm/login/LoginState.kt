package com.garlevio.android.voicestorm.login

import com.garlevio.android.voicestorm.VoiceStormApp
import config.EncryptedKeys
import config.SessionManager2

/** The member's sign-in state as the start screen sees it. */
class LoginState private constructor() {
    /** The outcome code of the last start-up or sign-in; null before one. */
    var loginResult: Int? = null

    /** Whether the app is unlocked with biometrics. */
    var isBiometricEnabled: Boolean
        get() = EncryptedKeys.getBoolean(VoiceStormApp.instance, EncryptedKeys.BIOMETRIC)
        set(value) = EncryptedKeys.saveBiometricEnabled(VoiceStormApp.instance, value)

    /** The stored session; null when no member is signed in. */
    val session: SessionManager2.Session?
        get() = SessionManager2.get(VoiceStormApp.instance).session().takeIf { it.isValid }

    val isSignedIn: Boolean
        get() = session != null

    companion object {
        private val instance = LoginState()

        @JvmStatic
        fun getInstance() = instance
    }
}
