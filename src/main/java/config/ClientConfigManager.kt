package config

import android.content.Context
import java.util.UUID

/** The client's settings tied to the signed-in member. */
class ClientConfigManager private constructor(private val context: Context) {
    /** The settings as they are now. */
    class ClientConfig(@JvmField val userId: Long)

    val clientConfig: ClientConfig
        get() = ClientConfig(SessionManager2.get(context).getUserId())

    companion object {
        @JvmStatic
        fun getInstance(context: Context): ClientConfigManager = ClientConfigManager(context.applicationContext)

        /** A new key for the stored settings. */
        @JvmStatic
        fun newKey(): String = UUID.randomUUID().toString()
    }
}
