/*
 * Supplies login view models to ViewModelProvider. LoginViewModel gets the app, the extras and two
 * repositories, which default to their shared instances, while LoginViewModel2 gets only the app.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.CommunityRepository
import com.garlevio.android.voicestorm.VoiceStormApp

class LoginViewModelFactory(
    private val app: VoiceStormApp,
    private val extras: Bundle,
    private val communityRepository: CommunityRepository = CommunityRepository.instance,
    private val loginRepository: LoginRepository = LoginRepository.getInstance()
): ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Because isAssignableFrom is used, a request for a supertype of LoginViewModel is also
        // answered with a LoginViewModel. Any class that matches neither branch throws
        // IllegalArgumentException.
        return if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            LoginViewModel(app, extras, communityRepository, loginRepository) as T
        } else if (modelClass.isAssignableFrom(LoginViewModel2::class.java)) {
            LoginViewModel2(app) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
