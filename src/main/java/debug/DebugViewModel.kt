package debug

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.BR
import com.garlevio.android.voicestorm.VoiceStormApp
import core.AppConfig
import environment.Environment

/**
 * Which server set (environment) the app talks to, and the others it knows. The debug screen picks
 * one (selectEnvironment, announced as the usersEnvironmentSettings property) and applyChanges
 * switches to it.
 */
class DebugViewModel : ViewModel(), Observable {
    private val callbacks = PropertyChangeRegistry()

    val usersEnvironmentSettings: Environment
        get() = AppConfig.getInstance().environment

    val environments: List<Environment> =
        listOf(Environment.Prod(), Environment.Stable(), Environment.Beta(), Environment.Dev(), Environment.Local())

    /** The environment picked on the debug screen (one of [environments]); the current one at first. */
    var selectedEnvironment: Environment = environments.firstOrNull { it.name == usersEnvironmentSettings.name } ?: usersEnvironmentSettings
        private set

    /** Counts and text the debug screen shows when something posts them; nothing in the app does yet. */
    val count: LiveData<Int> = MutableLiveData()
    val debugText: LiveData<CharSequence> = MutableLiveData()

    fun selectEnvironment(environment: Environment) {
        selectedEnvironment = environment
        callbacks.notifyChange(this, BR.usersEnvironmentSettings)
    }

    /** Switches to the picked environment and keeps it; false when it is the current one. */
    fun applyChanges(): Boolean {
        if (selectedEnvironment.name == usersEnvironmentSettings.name) return false
        switchTo(selectedEnvironment)
        save()
        return true
    }

    fun switchTo(environment: Environment) {
        AppConfig.getInstance().environment = environment
    }

    /** Remembers the chosen environment's name in the app's settings. */
    fun save() {
        VoiceStormApp.instance.getSharedPreferences("settings", 0).edit()
            .putString("environment", usersEnvironmentSettings.name).apply()
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) = callbacks.add(callback)

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) = callbacks.remove(callback)
}
