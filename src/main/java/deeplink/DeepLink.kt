package deeplink

import android.os.Bundle
import app.api.BundleBuilder
import com.garlevio.android.voicestorm.activity.ActivityNavigator

/** A parsed app link: the screen it opens, for which community and member, with the screen's arguments. */
class DeepLink(
    val url: String,
    val destination: ActivityNavigator.Destination,
    val sphereId: Long,
    val userId: Long,
    val arguments: Arguments,
) {
    /** A new builder holding the link's extras. */
    fun getBuilder(): BundleBuilder = BundleBuilder.wrap(arguments.toBundle())

    /** The extra named key (its full name); a Boolean when defaultValue is one; defaultValue when the link has none. */
    fun getExtra(key: String, defaultValue: Any?): Any? {
        val value = arguments.toBundle().getString(key) ?: return defaultValue
        return if (defaultValue is Boolean) value.toBoolean() else value
    }

    /** The link's other query parameters, as the screen's extras ("com.garlevio.android.voicestorm." + name). */
    class Arguments(private val values: Map<String, String>) {
        fun toBundle(): Bundle = Bundle().apply {
            for ((name, value) in values) putString("com.garlevio.android.voicestorm.$name", value)
        }
    }
}
