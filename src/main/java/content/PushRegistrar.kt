package content

import api.ApiRequestor
import api.requests.MobileDeviceApi
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.google.firebase.messaging.FirebaseMessaging
import config.SessionManager2

/**
 * Registers this device for the community's push notifications: the push token FCM last gave the
 * device is sent for the signed-in member (MobileDeviceApi.registerMobileDevice). A new token or a
 * new session (another sign-in; logout removes the registration) counts as unregistered again.
 */
class PushRegistrar private constructor() {
    /** The push token and session token of the last registration the server took. */
    @Volatile
    private var registered: Pair<String, String?>? = null

    fun isRegistered(): Boolean = registered != null && registered == current()

    /** Sends the registration in the background; without a push token yet there is nothing to send. */
    fun register() {
        val key = current() ?: return
        val request = MobileDeviceApi.registerMobileDevice(DsApiEnums.MobileDeviceTypeEnum.Android, key.first, VoiceStormApp.instance.packageName)
        ApiRequestor.enqueue(request) {
            if (DsApiUtilities.isSuccess(response)) registered = key
        }
    }

    private fun current(): Pair<String, String?>? =
        FirebaseMessaging.getInstance().token?.let { it to SessionManager2.getInstance()?.session()?.token }

    companion object {
        private val instance = PushRegistrar()

        @JvmStatic
        fun getInstance(): PushRegistrar = instance
    }
}
