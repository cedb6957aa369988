package com.garlevio.android.voicestorm.settings

import com.garlevio.android.voicestorm.activity.HelperActivity

/** The settings screen; its content (SettingsFragment's) comes with the settings area. */
class SettingsActivity : HelperActivity()
