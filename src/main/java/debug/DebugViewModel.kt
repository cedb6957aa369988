package debug

import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.VoiceStormApp
import core.AppConfig
import environment.Environment

/** Which server set (environment) the app talks to, and the others it knows. */
class DebugViewModel : ViewModel() {
    val usersEnvironmentSettings: Environment
        get() = AppConfig.getInstance().environment

    val environments: List<Environment> =
        listOf(Environment.Prod(), Environment.Stable(), Environment.Beta(), Environment.Dev(), Environment.Local())

    fun switchTo(environment: Environment) {
        AppConfig.getInstance().environment = environment
    }

    /** Remembers the chosen environment's name in the app's settings. */
    fun save() {
        VoiceStormApp.instance.getSharedPreferences("settings", 0).edit()
            .putString("environment", usersEnvironmentSettings.name).apply()
    }
}
