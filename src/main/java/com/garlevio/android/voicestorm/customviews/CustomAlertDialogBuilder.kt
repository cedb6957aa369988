package com.garlevio.android.voicestorm.customviews

import android.content.Context

/** The app's alert dialog builder (themed, secure when screen capture is blocked). */
open class CustomAlertDialogBuilder(context: Context) : ThemedDialogBuilder(context)
