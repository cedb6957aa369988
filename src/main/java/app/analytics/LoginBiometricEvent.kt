package app.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

/** The member unlocked the app with biometrics; loginResult is the start-up outcome code. */
class LoginBiometricEvent(val loginResult: Int?, val reason: DsApiEnums.UserActivityReasonEnum, val payload: String?) : AnalyticsEvent()
