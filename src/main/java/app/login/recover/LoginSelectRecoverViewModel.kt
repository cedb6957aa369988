package app.login.recover

import android.content.Context
import androidx.lifecycle.ViewModel

/** The view model of the screen that chooses how to recover a password. */
class LoginSelectRecoverViewModel(val context: Context) : ViewModel()
