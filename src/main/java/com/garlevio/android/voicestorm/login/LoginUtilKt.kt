/*
 * Provides a lazily created Login action logger and a blank check on trimmed text.
 */
package com.garlevio.android.voicestorm.login

import common.ActionLogger
import app.locale.ViewUtils

private val loginLogger: Lazy<ActionLogger> = lazy { ActionLogger("Login") }
val logger: ActionLogger get() = loginLogger.value
fun CharSequence?.isBlankText() = !ViewUtils.hasText(this?.trim())
