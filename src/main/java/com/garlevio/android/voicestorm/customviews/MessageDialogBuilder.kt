package com.garlevio.android.voicestorm.customviews

import android.content.Context

/** The app's message dialog builder (themed, secure when screen capture is blocked). */
open class MessageDialogBuilder(context: Context) : ThemedDialogBuilder(context)
