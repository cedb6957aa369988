/*
 * Holds its own Hilt activity component. componentManager is created lazily, and
 * generatedComponent hands out that component. onCreate injects this activity through it before
 * anything else, then adds SettingsFragment on first creation.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import app.api.AppActivityComponent
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The settings screen (the drawer's Settings row): hosts SettingsFragment. It holds its Hilt
 * activity component, which the fragment's component (Hilt_SettingsFragment) is built from.
 */
class SettingsActivity : HelperActivity(), GeneratedComponentManagerHolder {
    /**
     * Lazy, so it is first built by the injection at the start of onCreate.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun getTitleResId() = R.string.action_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        (generatedComponent() as AppActivityComponent).injectSettingsActivity(this)
        // Injection runs before this call, so injected members are set before the base class's
        // onCreate runs and any fragments are restored.
        super.onCreate(savedInstanceState)
        // While the delegate is redirecting, no fragment is added.
        if (activityDelegate.isRedirecting) return
        // After recreation the fragment manager restores the existing fragment, and adding another
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, SettingsFragment()).commit()
        }
    }
}
