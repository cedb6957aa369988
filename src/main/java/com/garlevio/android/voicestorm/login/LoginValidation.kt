/*
 * Email check for the sign-in inputs, handed to the shared validator.
 */
package com.garlevio.android.voicestorm.login

import util.Validators

fun CharSequence?.isValidEmail(): Boolean = Validators.isEmail(this)
