package com.garlevio.android.voicestorm.biometric

import android.content.Context
import android.hardware.biometrics.BiometricManager
import config.EncryptedKeys

/** The biometric lock of the app: whether the device can check the member and whether the lock is on. */
class BiometricHelper private constructor(private val context: Context) {
    /** The app is locked until unlocked with biometrics whenever the lock is on. */
    fun isLocked(): Boolean = EncryptedKeys.getBoolean(context, EncryptedKeys.BIOMETRIC)

    fun canAuthenticate(): Boolean =
        context.getSystemService(BiometricManager::class.java)?.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS

    fun enable() = EncryptedKeys.saveBiometricEnabled(context, true)

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = BiometricHelper(context.applicationContext)
    }
}
