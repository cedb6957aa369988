package app.submit.media

import androidx.lifecycle.ViewModel

/** Base of the post-submission view models. */
abstract class BaseViewModel : ViewModel()
