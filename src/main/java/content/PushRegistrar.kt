package content

/**
 * Registers this device for the community's push notifications. Push needs the Firebase service,
 * which this build has no stand-in token from, so there is nothing to register and the device
 * stays unregistered.
 */
class PushRegistrar private constructor() {
    fun isRegistered(): Boolean = false

    fun register() {
    }

    companion object {
        private val instance = PushRegistrar()

        @JvmStatic
        fun getInstance(): PushRegistrar = instance
    }
}
