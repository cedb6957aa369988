/*
 * Classifies a DsApiError by comparing its code string against fixed values.
 */
@file:JvmName("ApiErrorExtensions")

package app.extensions

import com.garlevio.dsapi.v1.DsApiError

fun DsApiError.isNotFound(): Boolean =
    code == "not_found"

fun DsApiError.isServerError(): Boolean =
    code == "server_error"
